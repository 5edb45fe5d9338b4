package com.beltedor.rancher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

/**
 * Draws and animates the laboratory's research monsters, one GameObject per ResearchMonster from
 * GameRule, laid out in two columns. While the view is attached to a window, UpdateHandler ticks
 * every 60 ms. On each tick, update advances every object by the elapsed time and keeps it inside
 * the view width, then postInvalidate leads to onDraw, which draws them. initializeMonsters
 * rebuilds the list when the size changes and when the activity asks for it. A touch inside an
 * object's bounds opens ResearchStatusActivity with that object's index.
 */
public class LaboratoryView extends View {

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  定数   ////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final long DELAY_MILLIS = 60L; //ミリ秒
	/**
	 * Supplies the long passed along with each shape in initializeMonsters.
	 */
	private static final Random mRandom = new Random(); 

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  メンバ変数   //////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private Handler mHandler       = new UpdateHandler(this);
	private boolean mIsAttached    = false;
	/**
	 * Uptime of the previous tick; 0 means no tick has run, so the first update sees an elapsed
	 * time of 0.
	 */
	private long    mLastTime      = 0;
	private final Collection<GameObject> mMonsters = new ArrayList<GameObject>();

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  オーバーライド   //////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	public LaboratoryView(Context context) {
		super(context);
	}

	public LaboratoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LaboratoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Viewに張り付いたときの処理
	 * ハンドラを動かして一定間隔でOnDrawにメッセージを送る
	 */
	@Override
	protected void onAttachedToWindow() {
		mIsAttached = true;
		// Starts the tick chain. Each message posts the next one, so a tick still pending from an
		// earlier attach is dropped first.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
		super.onAttachedToWindow();
	}

	/**
	 * Viewから外れた時の処理
	 * ハンドラの動きを止める
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the flag ends the tick chain: the next pending message is still handled but
		// posts no further tick.
		mIsAttached = false;

		super.onDetachedFromWindow();
	}

	/**
	 * 描画処理
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// モンスターを描画
		for( GameObject drawObject : mMonsters ) {
			drawObject.draw(canvas);
		}
	}

	/**
	 * Viewのサイズが変えられた時の処理
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// Layout needs the real width and height, so objects are placed here once the view has a
		// size, and only when GameRule has an instance.
		if(GameRule.getInstance() != null) {
			initializeMonsters();
		}
	}

	/**
	 * 画面タッチされたときの処理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){

		// タッチ時のアクション
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			int position = 0;
			for( GameObject obj : mMonsters ) {
				// Hit test against a box centred on the object's position, strict at the edges;
				// the first match in list order wins and ends the loop.
				if( x > obj.getPosition().x - obj.getWidth()  / 2  && x < obj.getPosition().x + obj.getWidth()  / 2 &&
					y > obj.getPosition().y - obj.getHeight() / 2  && y < obj.getPosition().y + obj.getHeight() / 2) {
					Intent intent = new Intent(getContext().getApplicationContext(), ResearchStatusActivity.class);
					// position is the index in mMonsters, which initializeMonsters fills in the
					// iteration order of getResearchMonsters.
					intent.putExtra("MONSTERS_POSITION",position);
					((Activity)getContext()).startActivityForResult(intent,LaboratoryActivity.REQUEST_CODE_INVALIDATE);
					break;
				}
				++position;
			}

			invalidate();
			break;

		// タッチした位置から指が外れた時
		case MotionEvent.ACTION_UP:

			// Routing ACTION_UP through performClick keeps click handling and accessibility events
			// consistent with this custom onTouchEvent.
			performClick();
			break;

		// その他
		default:
			break;
		}

		// Returning true for every action keeps the rest of the gesture, including ACTION_UP,
		// coming to this view after ACTION_DOWN.
		return true;
	}

	// クリックした時
	@Override
	public boolean performClick() {
		return super.performClick();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  関数   ////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	public void initializeMonsters() {
		// Rebuilds every object from GameRule. The monsters take the two columns in turn: with
		// width 720, x is 180, 540, 180 and so on.
		mMonsters.clear();

		Collection<ResearchMonster> monsters = GameRule.getInstance().getResearchMonsters();
		AssetManager assets = getResources().getAssets();
		// getWidth() / 2 is integer division before widening, so an odd width such as 721 gives
		// columns of 360.
		float columnSize = getWidth() / 2;
		int i = 0, j = 0;
		for( ResearchMonster monster : monsters ) {
			int id = monster.getMonsterId();

			GameObject newObject = new GameObject();
			try {
				InputStream is = assets.open(String.format("monster%02d.png",id));
				CellAnimation shape = new CellAnimation(BitmapFactory.decodeStream(is),new Rect[]{
						new Rect(  0,0,256,256),
						new Rect(256,0,512,256)
				},true);
				// If opening or decoding throws, the object is still added, without a shape.
				is.close();

				newObject.setShape(shape,mRandom.nextLong());
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Example with view height 1280, objects 256 high and three monsters: height is 1024,
			// hfactor 256, and y comes out as 384, 640 and 896, evenly spaced rows.
			final float x = columnSize * i + (columnSize / 2.0f);
			final float height = getHeight() - newObject.getHeight();
			final float hfactor = height / (monsters.size() + 1);
			final float y = hfactor * (j + 1) + (newObject.getHeight() / 2);
			newObject.setPosition(x,y);
			mMonsters.add(newObject);

			// i alternates between columns 0 and 1 while j only grows, so every monster gets its
			// own row.
			i = (i + 1) % 2; ++j;
		}
	}

	/**
	 * 描画オブジェクトを移動させる。
	 */
	private void update() {
		long curTime     = SystemClock.uptimeMillis(); // 起動からの経過時間(ミリ秒単位)
		if( mLastTime == 0 ) { mLastTime = curTime; }

		long elapsedTime = curTime - mLastTime;
		mLastTime        = curTime;

		for( GameObject obj : mMonsters ) {
			obj.update(curTime,elapsedTime);

			// An object that leaves the view sideways is pinned to that edge and switched to
			// standing.
			if( obj.getPosition().x < 0 ) {
				obj.setPositionX(0);
				obj.setMotion(GameObject.MotionType.Stand);
			}
			else if( obj.getPosition().x > getWidth() ) {
				obj.setPositionX(getWidth());
				obj.setMotion(GameObject.MotionType.Stand);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  内部クラス   //////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static class UpdateHandler extends Handler {
		LaboratoryView mLabView = null;

		public UpdateHandler(LaboratoryView labView) { mLabView = labView; }

		@Override
		public void handleMessage(Message msg) {
			// Once detached, ticks stop for good; only onAttachedToWindow starts a new chain.
			if( mLabView.mIsAttached ) {
				mLabView.update();
				mLabView.postInvalidate();          // onDraw()を呼び出す
				sendEmptyMessageDelayed(0, DELAY_MILLIS); // 指定ミリ秒後に再度呼び出す
			}
		}
	}
}
