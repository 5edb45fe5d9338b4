/*
 * Shows the state of one monster under research, chosen by the "MONSTERS_POSITION" int extra. The
 * screen shows its name and attribute, a two-frame animation cut from its image sheet, days done
 * over days needed, and the current assets. Every onCreate also adds a non-cancelable tips dialog.
 * The shipment button hands the monster over through MonsterLicense only once isCompletion holds,
 * and both buttons finish with RESULT_OK and the launching intent. Key and touch input is
 * swallowed from onPause until 750 ms after each onResume.
 */
package com.beltedor.rancher;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ResearchStatusActivity extends FragmentActivity {
	private static final long INPUT_ENABLE_WAIT_TIME = 750;
	
	private GameRule mGameRule;
	private ResearchMonster mMonster = null;
	/**
	 * Position of the monster in GameRule's research list. It is read from the intent and later
	 * passed to MonsterLicense, and it is -1 when no extra was given.
	 */
	private int mPosition = -1;

	private TextView mAssetsView;
	private TextView mNameView;
	
	private ImageView mMonsterImageView;
	
	private TextView mResearchDays;
	private ImageButton mShipmentButton;
	private ImageButton mReturnButton;
	
	public final static int REQUEST_CODE_INVALIDATE = 1001;
	/**
	 * Gate read by both dispatch methods. It is set true only by the delayed runnable and reset in
	 * onPause.
	 */
	private boolean mInputEnable = false;
	private final Handler mHandler = new Handler();
	private final Runnable mOnSetClickableAllButtons = new Runnable() {
		@Override
		public void run() {
			mInputEnable = true;
		}
	};
	
	/**
	 * Recursively clears image and background drawables in the view tree so their bitmaps can be
	 * freed when the activity is destroyed.
	 */
	public static final void cleanupView(View view) {
		if (view instanceof ImageButton) {
			ImageButton imageButton = (ImageButton) view;
			imageButton.setImageDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
		}
		view.setBackgroundDrawable(null);
		
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0, size = vg.getChildCount(); i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}
	
	/**
	 * While input is disabled, returning false drops the event before any view receives it.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!mInputEnable) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mInputEnable) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// セーブデータ読み込み

		mGameRule = GameRule.getInstance();
		// Falls back to loading the saved game with the application context. If that throws, only
		// a stack trace is printed and mGameRule stays null.
		if (mGameRule == null) {
			try {
				mGameRule = GameRule.load(getApplicationContext());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			// モンスターのリスト順番を受け取る
			mPosition = intent.getIntExtra("MONSTERS_POSITION", -1);
			// The monster is only looked up when the intent actually carried a position.
			if (mPosition != -1) {
				// 研究中モンスター取得
				mMonster = mGameRule.getResearchMonsterByPosition(mPosition);
			}
		}
		
		setContentView(R.layout.activity_researchstatus);

		mAssetsView = (TextView) findViewById(R.id.assets_text);
		mNameView = (TextView) findViewById(R.id.nameView);
		mMonsterImageView = (ImageView) findViewById(R.id.monsterImage);
		mResearchDays = (TextView) findViewById(R.id.researchdays_value);
		mShipmentButton = (ImageButton) findViewById(R.id.shipmentButton);
		mReturnButton = (ImageButton) findViewById(R.id.returnButton);

		mShipmentButton
			.setOnClickListener(new ShipmentButtonOnClickListener());
		mReturnButton
		.setOnClickListener(new ReturnButtonOnClickListener());
		
		// 名前表示
		mNameView.setText(mMonster.getName() + "(" + mMonster.getAttribute()
				+ ")");

		// イメージ表示
		AssetManager assets = this.getResources().getAssets();
		try {
			// Asset names pad the monster id to two digits, e.g. id 12 gives "monster12.png".
			InputStream is = assets.open(String.format("monster%02d.png", mMonster.getMonsterId()));
			Bitmap map = BitmapFactory.decodeStream(is);
			is.close();
			AnimationDrawable animation = new AnimationDrawable();
			// The first frame is the top-left 256x256 tile and the second is the tile to its right
			// (x 256), each shown for 1000 ms. The sheet must therefore be at least 512 pixels
			// wide.
			Bitmap monsterImage = Bitmap.createBitmap(map, 0, 0, 256,
					256);
			Drawable image = new BitmapDrawable(getResources(), monsterImage);
			animation.addFrame(image, 1000);
			monsterImage = Bitmap
					.createBitmap(map, 256, 0, 256, 256);
			image = new BitmapDrawable(getResources(), monsterImage);
			animation.addFrame(image, 1000);
			// The frames are separate bitmaps cut from the sheet, so only they stay referenced and
			// the sheet can be recycled.
			map.recycle();
			mMonsterImageView.setAdjustViewBounds(true);
			mMonsterImageView.setImageDrawable(animation);
		} catch (IOException e) {
			e.printStackTrace();
		}

		updateUI();
		
	}
	@Override
	protected void onResume() {
	  super.onResume();
	  // Input comes back only after the delay, so touches made while the screen is appearing are
	  // ignored.
	  mHandler.postDelayed(mOnSetClickableAllButtons, INPUT_ENABLE_WAIT_TIME);
	}
	
  @Override
	protected void onPause() {
	  super.onPause();
	  mInputEnable = false;
	  // Cancels a pending enable so it cannot fire while the activity is paused.
	  mHandler.removeCallbacks(mOnSetClickableAllButtons);
	}
  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the animation frames and button images held by the layout under R.id.root.
		cleanupView(findViewById(R.id.root));
    System.gc();
    Runtime.getRuntime().gc();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation is started here rather than in onCreate because an AnimationDrawable needs
		// its view attached to a window. setOneShot(false) makes the two frames loop.
		AnimationDrawable animation = (AnimationDrawable) mMonsterImageView.getDrawable();
		animation.setOneShot(false);
		animation.start();
	}

	// 表示データ更新
	private void updateUI() {
		// Whole days done over days required, e.g. "2/5", where the first number is the turn
		// counter divided by TURN_PER_DAY.
		mResearchDays.setText(String.format("%d/%d",mMonster.getResearchDays(), 
				mMonster.getResearch().getResearchDays()));
		mAssetsView.setText(String.format("%1$,3d", mGameRule.getAssets()));

		// ダイアログの表示
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// 前のアラートを消す.
		DialogFragment dialog = (DialogFragment) manager
				.findFragmentByTag("TipsDialog");
		// Any earlier TipsDialog, such as one restored after the activity was recreated, is
		// removed in the same transaction so only one copy is shown.
		if (dialog != null && dialog.isAdded()) {
			transaction.remove(dialog);
		}

		// 新しいダイアログを作る
		dialog = TipsDialog.newInstance(
				"研究ステータスに関して",R.drawable.rabbiticon_01,
				"ここでは、研究の進捗を確認できるの！\n研究完了日を超えていたら\n右下の出荷ボタンから出荷して、\nそのモンスターを飼育できるようになるの！");
		transaction.add(dialog, "TipsDialog");

		transaction.commit();
	}

	/**
	 * Ships the monster; the click does nothing and the screen stays open until the research is
	 * complete.
	 */
	private class ShipmentButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// 研究完了時のみ出荷
			if (mMonster.isCompletion()) {
				// The list position is passed here, not the research id.
				mGameRule.MonsterLicense(mPosition);

				setResult(RESULT_OK, getIntent());
				finish();

			}
		}
	}
	
	private class ReturnButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// 終了
			
			ResearchStatusActivity.this.setResult(RESULT_OK, getIntent());
			finish();
		}
	}
}
