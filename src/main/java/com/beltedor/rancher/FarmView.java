/*
 * Shows the training monsters as animated sprites and opens an information dialog when one is
 * touched. initializeMonsters builds one GameObject per training monster from a two-frame asset
 * image and places it in a grid. It runs from onSizeChanged, because the placement needs the
 * view's width and height. While the view is attached, UpdateHandler calls update roughly every 60
 * ms to advance animation and movement, clamps x to the view, and requests a redraw that onDraw
 * fulfils. The monster list is shared by layout, update, drawing and touch handling, and its order
 * decides which monster a touch selects.
 */
package com.beltedor.rancher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

/**
 * このクラスはゲームの画面を表示するためのビュークラスです。
 */
public class FarmView extends View {

    // ゲームの更新間隔（ミリ秒）
    private static final long DELAY_MILLIS = 60;

    // ハンドラ
    private Handler mHandler = new UpdateHandler(this);

    // アタッチされているかのフラグ
    private boolean mIsAttached = false;

    // 前回の更新時間
    private long mLastTime = 0;

    // アニメーションの初期経過時間を決める乱数発生器
    private static final Random mRandom = new Random();

    // モンスターの立ち絵や、動き情報を持つリスト
    private final Collection<GameObject> mMonsters = new ArrayList<GameObject>();

    public FarmView(Context context) {
        super(context);
    }

    public FarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FarmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 表示するモンスターの初期化処理を行います。
     */
    public void initializeMonsters() {
        // モンスターリストを初期化する
        mMonsters.clear();

        // 育成中のモンスターを取得する
        final Collection<TrainingMonster> monsters =
            GameRule.getInstance().getTrainingMonsters();

        // アセットマネージャを取得する
        final AssetManager assets = getResources().getAssets();

        // ビューのサイズから、モンスターを配置する列の幅を算出する
        final float columnSize = getWidth() / 2;
        // Monsters take the two columns in turn, and the row advances once per monster. With a
        // 720-pixel view, columnSize is 360, so monsters sit at x 180, 540, 180 and so on.
        // getWidth() / 2 is integer division done before the float conversion.
        int columnIndex = 0;
        // Counts the monsters placed so far, so each monster gets its own row.
        int rowIndex = 0;

        // モンスターリストの個数だけループし初期化する
        for (final TrainingMonster monster : monsters) {
            // モンスターのIDを取得する
            final int monsterId = monster.getMonsterId();

            // 新しい GameObject を生成する
            final GameObject gameObject = new GameObject();

            // GameObject の Cell 情報を設定する
            try {
                // ストリームからビットマップを生成する
                final InputStream is = assets.open(String.format("monster%02d.png", monsterId));
                // Each asset holds two 256x256 frames side by side. Passing true puts each frame's
                // center at its bitmap middle, so a monster's position marks the middle of the
                // drawn image.
                final CellAnimation shape = new CellAnimation(
                    BitmapFactory.decodeStream(is),
                    new Rect[] {
                        new Rect(0, 0, 256, 256),
                        new Rect(256, 0, 512, 256)
                    },
                    true);
                // The bitmap has already been decoded by this point, so the stream is no longer
                // needed.
                is.close();

                // アニメーションを設定し、初期経過時間を乱数で決める
                gameObject.setShape(shape, mRandom.nextLong());
            } catch (IOException e) {
                // 例外が発生した場合はスタックトレースを出力する
                e.printStackTrace();
            }

            // GameObject のビューでの表示位置を決定する
            final float x = (columnIndex * columnSize) + (columnSize / 2);
            // Rows share the view height minus one sprite height. With a 1000-pixel view,
            // 256-pixel sprites and 3 monsters, rowSize is 744 / 4 = 186, giving y values 314, 500
            // and 686.
            final float height = getHeight() - gameObject.getHeight();
            final float rowSize = height / (monsters.size() + 1);
            // Adding half the sprite height moves from the row line to the sprite's center,
            // because the position is the drawn center.
            final float y = (rowIndex + 1) * rowSize + gameObject.getHeight() / 2;
            gameObject.setPosition(x, y);

            // GameObject をリストに追加する
            mMonsters.add(gameObject);
            // Alternates between column 0 and column 1.
            columnIndex = (columnIndex + 1) % 2;
            ++rowIndex;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        mIsAttached = true;
        // Starts the update loop, which ends once mIsAttached is false. A message still pending
        // from an earlier attach is dropped, so only one loop runs.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag makes the next handler message skip rescheduling, which ends the
        // update loop.
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Monsters are drawn in list order, so later ones cover earlier ones where they overlap.
        for (GameObject monster : mMonsters) {
            monster.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilding the monsters on every size change discards their current positions and motion
        // states.
        if (GameRule.getInstance() != null)
            initializeMonsters();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:{
            float x=event.getX();
            float y=event.getY();
            // Holds the index of the monster being tested within mMonsters, which keeps the order
            // in which initializeMonsters read the training monsters. That index is passed to
            // getTrainingMonsterByPosition.
            int position=0;
            for (GameObject monster : mMonsters) {
                // Hit box centered on the position, extending half the current cell's size each
                // way, with strict bounds. A monster at x 180 with width 256 is hit for 52 < x <
                // 308.
                if(x>monster.getPosition().x-monster.getWidth()/2
                        &&x<monster.getPosition().x+monster.getWidth()/2
                        &&y>monster.getPosition().y-monster.getHeight()/2
                        &&y<monster.getPosition().y+monster.getHeight()/2){
                    // The view must be hosted in a HomeActivity, or this cast throws
                    // ClassCastException.
                    HomeActivity activity=(HomeActivity) getContext();
                    TrainingMonster currentMonster=GameRule.getInstance().getTrainingMonsterByPosition(position);


                    FragmentManager manager=activity.getSupportFragmentManager();
                    FragmentTransaction transaction=manager.beginTransaction();

                    // Any dialog already shown under this tag is removed in the same transaction
                    // as the add, so only one information dialog exists at a time.
                    MonsterInfomationDialog monsterDialog=(MonsterInfomationDialog) manager.findFragmentByTag("MonsterInfomationDialog");
                    if(monsterDialog!=null&&monsterDialog.isAdded()){
                        transaction.remove(monsterDialog);
                    }

                    // The third argument is the days left before shipping. For example, a training
                    // day of 30 and a breed day of 12 give 18.
                    monsterDialog=MonsterInfomationDialog.newInstance(
                            currentMonster.getName(),
                            currentMonster.getAttribute(),
                            currentMonster.getRequest().getTrainingDay()-currentMonster.getBreedday(),
                            currentMonster.getMonsterCount()
                            );
                    transaction.add(monsterDialog, "MonsterInfomationDialog");
                    transaction.commit();
                    // Stops at the first hit in list order, even where a later monster is drawn on
                    // top of it.
                    break;
                }
                ++position;
            }
            invalidate();
            break;
        }
        case MotionEvent.ACTION_UP:
            // Calling performClick on release lets accessibility services treat the touch as a
            // click.
            performClick();
            break;
        }
        // Returning true for every event keeps the gesture stream coming, so ACTION_UP arrives
        // after ACTION_DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 情報ダイアログ
     */
    public static class MonsterInfomationDialog extends DialogFragment {

        /**
         * ダイアログのインスタンスを生成します。
         * @param name
         * 名前
         * @param attribute
         * 属性
         * @param breedday
         * 出荷までの日数
         * @param monsterCount
         * 育て中のモンスターの数
         * @return
         * ダイアログのインスタンス
         */
        public static MonsterInfomationDialog newInstance(String name, String attribute, int breedday, int monsterCount) {
            // Values travel in the arguments Bundle, so a fragment recreated by the system can
            // still read them in onCreateDialog.
            MonsterInfomationDialog retVal = new MonsterInfomationDialog();

            Bundle args = new Bundle();
            args.putString("name", name);
            args.putString("attribute", attribute);
            args.putInt("breedday", breedday);
            args.putInt("monsterCount", monsterCount);

            retVal.setArguments(args);
            // Not cancelable, so back or an outside tap does not close it and only the button
            // does.
            retVal.setCancelable(false);

            return retVal;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // 受け取ったデータを読み出す
            String name = getArguments().getString("name");
            String attribute = getArguments().getString("attribute");
            int breedday = getArguments().getInt("breedday");
            int monsterCount = getArguments().getInt("monsterCount");

            // ダイアログの構築
            builder.setIcon(R.drawable.rabbiticon_02);
            builder.setTitle(String.format("%s(%s)", name, attribute));
            // Shows the monster count first, then the remaining days.
            builder.setMessage(String.format("%d匹飼っていて、\n残り%d日で出荷なの！", monsterCount, breedday));
            // A null listener means the button only closes the dialog.
            builder.setPositiveButton("はい", null);

            return builder.create();
        }
    }

    /**
     * このクラスはゲーム状態を更新するためのハンドラです。
     */
    private static class UpdateHandler extends Handler {
        // FarmView インスタンス
        FarmView mFarmView = null;

        // コンストラクタ
        public UpdateHandler(FarmView farmView) {
            mFarmView = farmView;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message runs one update, posts a redraw and schedules the next message, so
            // frames are about DELAY_MILLIS apart plus the time the work takes.
            if (mFarmView.mIsAttached) {
                mFarmView.update();
                mFarmView.postInvalidate();
                sendEmptyMessageDelayed(0, DELAY_MILLIS);
            }
        }
    }

    /**
     * ゲーム状態を更新します。
     */
    private void update() {
        // 起動からの時間をミリ秒単位で取得します
        final long time = SystemClock.uptimeMillis();

        // 初回時は前回の更新時間をこのフレームの時間に初期化します
        if (mLastTime == 0)
            mLastTime = time;

        // 前回のフレームから今回のフレームまでの時間で経過時間を求めます
        final long elapsedTime = time - mLastTime;
        // mLastTime is not reset on detach, so the first update after reattaching counts the whole
        // detached interval as elapsed time.
        mLastTime = time;

        // モンスターの状態を更新します
        for (GameObject monster : mMonsters) {
            monster.update(time, elapsedTime);

            // 画面外に移動しないようにします
            if (monster.getPosition().x < 0) {
                // Clamping only x keeps the monster's center inside the view horizontally; up to
                // half the sprite can still extend past the edge. Switching to Stand zeroes the
                // velocity so it stops pushing outward.
                monster.setPositionX(0);
                monster.setMotion(GameObject.MotionType.Stand);
            }
            else if (monster.getPosition().x > getWidth()) {
                monster.setPositionX(getWidth());
                monster.setMotion(GameObject.MotionType.Stand);
            }
        }
    }
}
