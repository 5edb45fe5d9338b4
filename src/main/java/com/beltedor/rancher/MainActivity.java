package com.beltedor.rancher;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Runs the title screen: looping title music, a GameRule load, a four-second slide-in of the
 * background and an animation on the trainer image. When the background animation ends,
 * StartGameButtonListener reveals and animates the start button, which starts HomeActivity and
 * finishes this screen. Input is dropped until 750 ms after each resume, and onPause clears it
 * again. The music is stopped and re-prepared on pause and restarts from the beginning on resume.
 * onDestroy releases the player and strips images and backgrounds from the view tree with
 * cleanupView.
 */
public class MainActivity extends Activity {

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  定数   ////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final long INPUT_ENABLE_WAIT_TIME = 750;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  メンバ変数   //////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private MediaPlayer mMusicOnBackground = null;
	/**
	 * Starts false, so dispatchKeyEvent and dispatchTouchEvent drop everything until
	 * mOnSetClickableAllButtons runs.
	 */
	private       boolean      mInputEnable        = false;	//!< 入力を受け付けるか
	private final Handler      mHandler            = new Handler();

	// 背景のアニメーションが終了したときの処理
	private class StartGameButtonListener implements  Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs when the background slide ends; enabling here is what makes the start button
			// usable, because onCreate disables and hides it.
			ImageButton startButton = (ImageButton)findViewById(R.id.start_game_button);
			startButton.setEnabled(true);
			startButton.setVisibility(View.VISIBLE);

			Animation buttonAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.title_start_game_button);
			startButton.startAnimation(buttonAnimation);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {}
		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  関数   ////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * View内のメモリ破棄
	 */
    public static final void cleanupView(View view) {
        // ImageButton extends ImageView, so this branch must come first to catch buttons; buttons
        // only lose their drawable, while other ImageViews also get setImageBitmap(null).
        if(view instanceof ImageButton) {
            ImageButton button = (ImageButton)view;
            button.setImageDrawable(null);
        } else if(view instanceof ImageView) {
            ImageView imageview = (ImageView)view;
            imageview.setImageDrawable(null);
            imageview.setImageBitmap(null);
        }
        // Every view, of any type, loses its background before its children are visited
        // depth-first.
        view.setBackgroundDrawable(null);
        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            int size = viewGroup.getChildCount();
            for(int i = 0; i < size; i++) {
                cleanupView(viewGroup.getChildAt(i));
            }
        }
    }
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  オーバーライド   //////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	/* (非 Javadoc)
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While disabled, every key event is reported unhandled and never reaches the views, back
		// key included.
		return !mInputEnable ? false : super.dispatchKeyEvent(event);
	}
	

	/* (非 Javadoc)
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return !mInputEnable ? false : super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトル用音楽の用意
		mMusicOnBackground = MediaPlayer.create(this, R.raw.music_on_title);
		// Looping keeps the title music running until onPause stops it.
		mMusicOnBackground.setLooping(true);
		
		try {
			// Load failures are only printed; the screen still builds and the start button still
			// leads on.
			GameRule.load(getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.activity_main);

		// 背景を用意
		View backgroundView = findViewById(R.id.background);
		// Y runs from one parent height (RELATIVE_TO_PARENT 1.0) down to 0, so the background
		// starts a full parent height below its place and slides up, while X stays at 0.
		TranslateAnimation backgroundAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f
		);
		backgroundAnimation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
		backgroundAnimation.setDuration(4000);
		// Fill-after keeps the final position once the 4000 ms animation ends.
		backgroundAnimation.setFillEnabled(true);
		backgroundAnimation.setFillAfter(true);
		backgroundAnimation.setAnimationListener(new StartGameButtonListener());

		backgroundView.startAnimation(backgroundAnimation);

		// モンスタートレーナーを用意
		View monsterTrainerView = findViewById(R.id.monster_trainer);
		Animation monsterTrainerAnim = AnimationUtils.loadAnimation(this,R.anim.title_monster_trainer);
		monsterTrainerView.startAnimation(monsterTrainerAnim);


		ImageButton startButton = (ImageButton)findViewById(R.id.start_game_button);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MainActivity.this.getApplicationContext(), HomeActivity.class);
				MainActivity.this.startActivity(intent);
				// Finishing removes the title screen from the back stack, so going back from
				// HomeActivity does not return here.
				MainActivity.this.finish();
			}
		});

		// アニメーション実行後にボタンをクリッカブルにする
		startButton.setEnabled(false);
		startButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if( mMusicOnBackground != null ) {
			// reset before release returns the player to idle; nulling it makes the checks in
			// onPause and onResume skip it.
			mMusicOnBackground.reset();
			mMusicOnBackground.release();
			mMusicOnBackground = null;
		}

        cleanupView(findViewById(R.id.root));

        System.gc();
        Runtime.getRuntime().gc();
	}

	@Override
	protected void onPause() {
		super.onPause();

		mInputEnable = false;
		mHandler.removeCallbacks(mOnSetClickableAllButtons);

		if( mMusicOnBackground != null && mMusicOnBackground.isPlaying() ) {
			// A stopped MediaPlayer must be prepared again before start(), so it is re-prepared
			// here, and done before the next resume starts it.
			mMusicOnBackground.stop();
			try {
				mMusicOnBackground.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if( mMusicOnBackground != null && !mMusicOnBackground.isPlaying() ) {
			// seekTo(0) makes each resume restart the title track from its beginning.
			mMusicOnBackground.seekTo(0);
			mMusicOnBackground.start();
		}
		// onPause cancels any posted runnable, so only the delay from the latest resume enables
		// input.
		mHandler.postDelayed(mOnSetClickableAllButtons, INPUT_ENABLE_WAIT_TIME);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  内部クラス   //////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private final Runnable mOnSetClickableAllButtons = new Runnable(){
		@Override
		public void run() {
			mInputEnable = true;
		}
	};
}
