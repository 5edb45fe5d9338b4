/*
 * Home screen of the farm game: it shows level, food cost, assets and day count from the shared
 * GameRule and sends the player to other screens or to confirmation dialogs. Screen buttons start
 * sub-activities with REQUEST_CODE_INVALIDATE, and onActivityResult refreshes the display when
 * they return. Dialog buttons call back into onClickGoNextLevelDialog or onClickGoNextTurnDialog.
 * Each updateUI call fetches GameRule again, rewrites the texts and queues exactly one hint or
 * reward dialog. Input is blocked from every pause until 750 ms after the next resume, and the
 * game is saved on every pause.
 */
package com.beltedor.rancher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public class HomeActivity extends FragmentActivity {
    /**
     * Request code for every sub-screen started here; onActivityResult switches on it to decide
     * whether the farm monsters are reset before the refresh.
     */
    public static final int REQUEST_CODE_INVALIDATE = 1001;
    public static final int REQUEST_CODE_DIALOG = 2001;

    /**
     * Reassigned on every updateUI call, from GameRule.getInstance() or, when that is null, from
     * GameRule.load.
     */
    private GameRule mGameRule;
    /**
     * Shipping reward returned by goNextTurn, kept until updateUI can show it. For example, if
     * goNextTurn returns 300 and no level-up notice takes priority, the next updateUI shows
     * SellDialog with 300 and sets this back to 0, so later refreshes do not show it again.
     */
    private int mReward;

    private ImageButton mSleepButton;
    private ImageButton mLevelupButton;
    private ImageButton mPurchaseButton;
    private ImageButton mResearchButton;
    private ImageButton mInformationButton;
    private ImageButton mHelpButton;

    private FarmView mFarmView;
    private TextView mLevelView;
    private TextView mFoodcostView;
    private TextView mAssetsView;
    private TextView mDaysView;

    /**
     * 0 until the first updateUI call has queued the greeting hint, then 1; it picks the greeting
     * over every other dialog.
     */
    private int mFirstCounter = 0;

    //ボタンタッチ操作制限解除待ち時間
    private static final long INPUT_ENABLE_WAIT_TIME = 750;
    //初期表示時のボタンクリックを無効にするためのフラグ
    private boolean mInputEnable = false;
    //タッチ操作無効解除時間用ハンドラ
    private final Handler mHandler = new Handler();
    //ボタンクリックリスナーをすべて有効にするためのRunnableオブジェクト
    private final Runnable mOnSetClickableAllButtons = new Runnable() {
        @Override
        public void run() {
            // Posted by onResume and cancelled by onPause, so input opens only if the screen
            // stayed resumed for the whole delay.
            mInputEnable = true;
        }
    };


    /**
     * DialogFragment 「次のレベル」でOKをクリックした時に呼び出すメソッド
     */
    final void onClickGoNextLevelDialog() {
        // The level-up runs before updateUI, so the refreshed labels show the new level and
        // updateUI can read the level-up flag to pick the level-up hint.
        mGameRule.levelUp();
        updateUI();
    }

    /**
     * DialogFragment 「次の日」でOKをクリックした時に呼び出すメソッド
     */
    final void onClickGoNextTurnDialog() {
        // Keeps the turn's reward for updateUI to turn into a SellDialog; the farm view's monsters
        // are reset only after the labels are refreshed.
        mReward = mGameRule.goNextTurn();
        updateUI();
        mFarmView.initializeMonsters();
    }

    /**
     * ダイアログ等の他のActivityから戻った時に呼び出されるメソッド
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Opens input 750 ms after each resume, so taps made while the screen is still coming back
        // are dropped.
        mHandler.postDelayed(mOnSetClickableAllButtons, INPUT_ENABLE_WAIT_TIME);
    }

    /**
     * ダイアログ等の他のActivityが開かれた時に呼び出されるメソッド
     */
    @Override
    protected void onPause() {

        super.onPause();

        // Closes input and cancels any pending re-enable; without the cancel, a pause within 750
        // ms of a resume would open input while another screen is in front.
        mInputEnable = false;
        mHandler.removeCallbacks(mOnSetClickableAllButtons);

        // 他の画面へ移る時・アプリを離れる時にゲームを保存する
        try {
            // A failed save is only printed; the pause carries on and the game state stays in
            // memory.
            mGameRule.save(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ボタンのクリックイベントを制御するためのメソッド
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning false reports the key as unhandled and stops it from reaching any view while
        // input is closed.
        if(!mInputEnable) return false;

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(!mInputEnable) return false;

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 他の画面から戻った時に呼び出されるメソッド
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For REQUEST_CODE_INVALIDATE with RESULT_OK the farm view's monsters are reset before the
        // refresh; any other result or request code only refreshes. Every path ends in updateUI,
        // so every return from a sub-screen queues a new dialog.
        switch (requestCode) {
            case REQUEST_CODE_INVALIDATE :
                switch (resultCode) {
                    case RESULT_OK :
                        mFarmView.initializeMonsters();
                        updateUI();
                        return;
                    default :
                        updateUI();
                        return;
                }
        }
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The lookups must follow setContentView, because the views exist only once the layout has
        // been inflated.
        mFarmView = (FarmView)findViewById(R.id.farmView);
        mDaysView = (TextView)findViewById(R.id.dayValueTextView);
        mAssetsView = (TextView)findViewById(R.id.assetsValue);
        mLevelView = (TextView)findViewById(R.id.levelValueTextView);
        mFoodcostView = (TextView)findViewById(R.id.foodcostValueTextView);
        mHelpButton = (ImageButton)findViewById(R.id.help_button);
        mResearchButton = (ImageButton)findViewById(R.id.research_button);
        mPurchaseButton = (ImageButton)findViewById(R.id.purchaseButton);
        mInformationButton = (ImageButton)findViewById(R.id.infomation_button);
        mLevelupButton = (ImageButton)findViewById(R.id.levelup_button);
        mSleepButton  = (ImageButton)findViewById(R.id.sleep_button);

        mHelpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(HomeActivity.this, HelpActivity.class), REQUEST_CODE_INVALIDATE);
            }
        });

        // Removes any earlier level-up dialog under either tag in the same transaction, so at most
        // one of the two is shown at a time.
        mLevelupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int cost = mGameRule.getNextLevelAssets();
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                DialogFragment goNextLevelDialog = (DialogFragment) fm.findFragmentByTag("GoNextLevelDialog");
                DialogFragment noNextLevelDialog = (DialogFragment) fm.findFragmentByTag("NoNextLevelDialog");


                if (goNextLevelDialog != null && goNextLevelDialog.isAdded()) {
                    ft.remove(goNextLevelDialog);
                }

                if (noNextLevelDialog != null && noNextLevelDialog.isAdded()) {
                    ft.remove(noNextLevelDialog);
                }

                // Assets must be strictly greater than the cost. For example, with cost 1000,
                // assets of 1000 get NoNextLevelDialog and assets of 1001 get GoNextLevelDialog.
                if (mGameRule.getAssets() > cost) {
                    goNextLevelDialog = GoNextLevelDialog.newInstance(cost);
                    ft.add(goNextLevelDialog, "GoNextLevelDialog");
                }
                else {
                    noNextLevelDialog = NoNextLevelDialog.newInstance(cost);
                    ft.add(noNextLevelDialog, "NoNextLevelDialog");
                }

                ft.commit();
            }
        });

        mResearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(HomeActivity.this, LaboratoryActivity.class), REQUEST_CODE_INVALIDATE);
            }
        });

        mPurchaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(HomeActivity.this, RequestActivity.class), REQUEST_CODE_INVALIDATE);
            }
        });

        mInformationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(HomeActivity.this, InfomationActivity.class), REQUEST_CODE_INVALIDATE);
            }
        });

        mSleepButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                // As with the level-up dialogs, an earlier copy is removed before the new one is
                // added, so repeated taps leave one sleep dialog.
                DialogFragment f = (DialogFragment) getSupportFragmentManager().findFragmentByTag("GoNextTurnDialog");

                if( f != null && f.isAdded() ){
                    ft.remove(f);
                }

                f = GoNextTurnDialog.newInstance();
                ft.add(f, "GoNextTurnDialog");
                ft.commit();
            }
        });

        // The first refresh finds mFirstCounter at 0 and so shows the greeting hint.
        updateUI();
    }

    private void updateUI(){

        // getInstance may return null, and then the game is loaded from storage; a load failure is
        // only printed.
        mGameRule = GameRule.getInstance();
        if ( mGameRule == null ) {
            try {
                mGameRule = GameRule.load(this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mLevelView.setText(String.valueOf(mGameRule.getLevel()));
        mFoodcostView.setText(String.valueOf(mGameRule.getFoodcost()));
        // "%1$,3d" groups thousands with the default locale's separator and pads to at least three
        // characters; for example, 12345 becomes "12,345" in an English locale.
        mAssetsView.setText(String.format(Locale.getDefault(), "%1$,3d", mGameRule.getAssets()));
        mDaysView.setText(String.valueOf(mGameRule.getDays()));

        //ゲーム開始時のチュートリアルダイアログの処理（以下）
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        DialogFragment tipsDialog = (DialogFragment)fm.findFragmentByTag("TipsDialog");
        DialogFragment sellDialog = (DialogFragment)fm.findFragmentByTag("SellDialog");


        // Earlier hint and sell dialogs are removed so that each refresh leaves only the dialog
        // chosen below.
        if( tipsDialog != null && tipsDialog.isAdded() ) {
            ft.remove( tipsDialog );
        }

        if( sellDialog != null && sellDialog.isAdded() ){
            ft.remove( sellDialog );
        }

        // Priority order: the greeting on the first call, then the level-up notice when the flag
        // is set, then a pending reward above 0, and otherwise the home-screen help hint. A reward
        // waiting behind a level-up notice stays in mReward for a later refresh.
        if ( mFirstCounter == 0 )  {

            tipsDialog = TipsDialog.newInstance("はじめまして！", R.drawable.rabbiticon_01, "こんにちは！\nわたちの名前はうさビー！\nよろしくなの！\nまずはモンスターを\n研究するの！");
            ft.add(tipsDialog, "TipsDialog");

            mFirstCounter=1;

        }
        //ゲーム開始時のチュートリアルダイアログの処理（以上）
        else {

            if (mGameRule.getLevelUpFrg()) {
                tipsDialog = TipsDialog.newInstance("レベルアップ！", R.drawable.rabbiticon_02, "牧場のレベルがあがったの！\n同時に飼育できる\nモンスターの種類が増えたの！");
                ft.add(tipsDialog, "TipsDialog");
                mGameRule.changeLevelUpFrg();
            } else {
                if (mReward > 0) {
                    sellDialog = SellDialog.newInstance(mReward);
                    ft.add(sellDialog, "SellDialog");

                    mReward = 0;
                }
                else {
                    tipsDialog = TipsDialog.newInstance("我が家に関して", R.drawable.rabbiticon_01, "ここでは、ボタンをタッチして、\n様々なことができるの。\n\n◇ボタンの説明なの！\n\n牧場\n   牧場に行くことができるの！\n研究\n   研究所に行くことができるの！\n仕入れ\n   モンスターを買って飼育できるの！\n拡張\n   牧場を大きくできるの！\n情報\n   牧場についての情報を見れるの！\n次の日\n   次の日に進められるの！");
                    ft.add(tipsDialog, "TipsDialog");
                }
            }
        }
        ft.commit();
    }

    /**
     * 次の日に進むかの選択肢を表示するダイアログ
     */
    public static class GoNextTurnDialog extends DialogFragment{
        /**
         * Not cancelable, so back or an outside tap does not dismiss it; only the two buttons
         * close it.
         */
        public static GoNextTurnDialog newInstance() {
            GoNextTurnDialog retVal = new GoNextTurnDialog();
            retVal.setCancelable(false);
            return retVal;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.rabbiticon_02);
            builder.setTitle("就寝");
            builder.setMessage("今日はここまでにして、\nおやすみなの？");
            builder.setPositiveButton("寝る", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The host is cast to HomeActivity, so this dialog works only when added by
                    // this activity; the negative button passes null and only dismisses.
                    HomeActivity activity = (HomeActivity)getActivity();
                    activity.onClickGoNextTurnDialog();
                }
            });
            builder.setNegativeButton("寝ない", null);
            return builder.create();
        }
    }

    /**
     * 牧場を拡大するかの選択肢を表示するダイアログ
     * @args cost : 次のレベルまでにいくらお金が必要か
     */
    public static class GoNextLevelDialog extends DialogFragment{
        /**
         * The cost goes into the arguments bundle, so it is still readable in onCreateDialog if
         * the fragment is recreated.
         */
        public static GoNextLevelDialog newInstance(int cost) {
            GoNextLevelDialog retVal = new GoNextLevelDialog();
            Bundle args = new Bundle();
            args.putInt("cost", cost);                  //  引数のcostをcostに代入
            retVal.setArguments(args);
            retVal.setCancelable(false);
            return retVal;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.rabbiticon_02);                           //  アイコンの設定
            builder.setTitle("牧場拡大");                                       //  タイトルの設定
            int cost = getArguments().getInt("cost");
            builder.setMessage(String.format(
                    "%dGを払えば、\n牧場を大きくできるの！\n拡大しちゃうなの？", cost));
            builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HomeActivity activity = (HomeActivity)getActivity();
                    activity.onClickGoNextLevelDialog();
                }
            });
            builder.setNegativeButton("いいえ", null);
            return builder.create();
        }
    }

    /**
     * お金が足りず牧場を拡大できないことを表示するダイアログ
     * @args cost : 次のレベルまでにいくらお金が必要か
     */
    public static class NoNextLevelDialog extends DialogFragment{
        public static NoNextLevelDialog newInstance(int cost) {
            NoNextLevelDialog retVal = new NoNextLevelDialog();
            Bundle args = new Bundle();
            args.putInt("cost", cost);
            retVal.setArguments(args);
            retVal.setCancelable(false);
            return retVal;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.rabbiticon_04);
            builder.setTitle("お金が・・・");
            int cost = getArguments().getInt("cost");
            builder.setMessage(String.format(
                    "%dGを払えば、\n牧場を大きくできるけど\nお金が足りないの・・・。\nお金が貯まったらまたここを\n押してね・・・。", cost));
                    // The only button passes null, so it just closes the notice and changes
                    // nothing.
                    builder.setPositiveButton("はい", null);
            return builder.create();
        }
    }

    /**
     * 出荷で獲得した報酬を表示するダイアログ
     */
    public static class SellDialog extends DialogFragment{
        /**
         * The reward travels in the arguments bundle, so onCreateDialog can read it even after the
         * fragment is recreated.
         */
        public static SellDialog newInstance(int reward) {
            SellDialog retVal = new SellDialog();
            Bundle args = new Bundle();
            args.putInt("reward", reward);
            retVal.setArguments(args);
            retVal.setCancelable(false);
            return retVal;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.rabbiticon_02);
            builder.setTitle("出荷完了");
            int reward = getArguments().getInt("reward");
            builder.setMessage(String.format(
                    "今日、期限になった\nモンスターを出荷したの！\n報酬「%d」もらえたの。", reward));
            builder.setPositiveButton("はい", null);
            return builder.create();
        }
    }
}
