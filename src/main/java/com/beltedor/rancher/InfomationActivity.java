/*
 * Read-only information screen that shows farm level, assets, monster limit, food cost and
 * next-level cost from the shared GameRule. It uses the same input lock as the home screen: input
 * opens 750 ms after each resume and closes on each pause. The return button finishes with
 * RESULT_OK, which makes the home screen reset its farm monsters before refreshing. Each updateUI
 * call also queues the screen's hint dialog.
 */
package com.beltedor.rancher;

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

public class InfomationActivity extends FragmentActivity {

    public static final int REQUEST_CODE_INVALIDATE = 1001;

    private GameRule mGameRule;

    private ImageButton mReturnButton;

    private TextView mFarmLevelValueView;
    private TextView mMaxBreedValueView;
    private TextView mAssetsValueView;
    private TextView mMaintenanceCostValueView;
    private TextView mNextLevelValueView;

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
            mInputEnable = true;
        }
    };

    /**
     * ダイアログ等の他のActivityから戻った時に呼び出されるメソッド
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Input opens 750 ms after each resume, so early taps on the return button are dropped.
        mHandler.postDelayed(mOnSetClickableAllButtons, INPUT_ENABLE_WAIT_TIME);
    }

    /**
     * ダイアログ等の他のActivityが開かれた時に呼び出されるメソッド
     */
    @Override
    protected void onPause() {

        super.onPause();

        // Cancelling the pending runnable stops input from opening while the screen is paused.
        mInputEnable = false;
        mHandler.removeCallbacks(mOnSetClickableAllButtons);
    }

    /**
     * ボタンのクリックイベントを制御するためのメソッド
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(!mInputEnable) return false;

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Returning false drops the touch without passing it to any view.
        if(!mInputEnable) return false;

        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomation);

        mFarmLevelValueView = (TextView)findViewById(R.id.FarmLevelValueView);      // 牧場レベル
        mAssetsValueView = (TextView)findViewById(R.id.AssetsValueView);            // 所有金額
        mMaxBreedValueView = (TextView)findViewById(R.id.MaxBreedValueView);        // 最大飼育数
        mMaintenanceCostValueView = (TextView)findViewById(R.id.MaintenanceCostValueView);  // メンテナンス費用
        mNextLevelValueView = (TextView)findViewById(R.id.NextLevelValueView);      // 次のレベルにかかる費用

        mReturnButton = (ImageButton)findViewById(R.id.returnButton);               // 戻るボタン

        mReturnButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // RESULT_OK makes HomeActivity reset the farm monsters and then refresh; leaving
                // by the back key keeps the default RESULT_CANCELED, so the home screen only
                // refreshes.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        updateUI();
    }

    private void updateUI(){

        // Same lookup as on the home screen: the shared instance first, then a load from storage
        // whose failure is only printed.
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

        mFarmLevelValueView.setText(String.valueOf(mGameRule.getLevel()));
        // Assets are shown as a plain number here, without the digit grouping the home screen
        // uses.
        mAssetsValueView.setText(String.valueOf(mGameRule.getAssets()));
        mMaxBreedValueView.setText(String.valueOf(mGameRule.getMonsterCountLimit()));
        mMaintenanceCostValueView.setText(String.valueOf(mGameRule.getFoodcost()));
        mNextLevelValueView.setText(String.valueOf(mGameRule.getNextLevelAssets()));

        //情報画面のヒントダイアログの表示
        FragmentManager fm = getSupportFragmentManager();
        DialogFragment tipsDialog = (DialogFragment)fm.findFragmentByTag("TipsDialog");

        FragmentTransaction ft = fm.beginTransaction();

        // The old hint is removed so that each refresh shows a single hint dialog.
        if( tipsDialog != null && tipsDialog.isAdded() ) {
            ft.remove( tipsDialog );
        }

        tipsDialog = TipsDialog.newInstance("情報に関して", R.drawable.rabbiticon_03, "牧場の情報が見れるの！\n目の穴かっぽじって\nよく見ておくの！");
        ft.add(tipsDialog, "TipsDialog");
        ft.commit();
    }
}
