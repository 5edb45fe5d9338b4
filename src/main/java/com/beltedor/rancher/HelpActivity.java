/*
 * Shows a help screen with an image fitted to the screen width, a return button, and a reset
 * button that asks for confirmation in a dialog. Key and touch input is dropped from onPause until
 * 750 ms after the next onResume, gated by a flag that a delayed Runnable sets. Confirming the
 * dialog replaces the shared GameRule with a new game and ends the activity with RESULT_OK; the
 * return button ends it with RESULT_CANCELED. onDestroy detaches drawables from the whole view
 * tree.
 */
package com.beltedor.rancher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;

public class HelpActivity extends FragmentActivity {
	/**
	 * Gate for all input; it is false at start and after each onPause, and only
	 * mOnSetClickableAllButtons sets it true.
	 */
	private boolean mInputEnable = false;
	private static final long INPUT_ENABLE_WAIT_TIME = 750; // [ms]

	/**
	 * Created along with the activity, so it posts to the main looper and the flag is written on
	 * the same thread that reads it.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mOnSetClickableAllButtons = new Runnable() {
		@Override
		public void run() {
			mInputEnable = true;
		}
	};

	/**
	 * Walks the view tree depth first, dropping image and background drawables so the views no
	 * longer reference their bitmaps.
	 */
	public static final void cleanupView(View view) {
		if(view instanceof ImageButton) {
			ImageButton imageButton = (ImageButton)view;
			imageButton.setImageDrawable(null);
		}
		else if(view instanceof ImageView) {
			ImageView imageView = (ImageView)view;
			imageView.setImageDrawable(null);
		}
		
		view.setBackgroundDrawable(null);
		
		if(view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;
			int size = vg.getChildCount();
			for(int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(!mInputEnable) {
			// Returning false reports the event as unhandled and never passes it on to the views,
			// so nothing on screen reacts.
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(!mInputEnable) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Fits the image to the screen width minus the ImageView's side margins. For example, width
	 * 1080 with margins of 20 and 20 and a bitmap 520 wide gives 1040 / 520 = 2.0. The cast
	 * requires the ImageView to sit inside a LinearLayout.
	 */
	private float getBitmapScalingFactor(ImageView contents, Bitmap bitmap) {
		final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contents.getLayoutParams();
		int leftMargin = lp.leftMargin;
		int rightMargin = lp.rightMargin;
		final int imageWidth = screenWidth - (leftMargin + rightMargin);
		return (float) imageWidth / bitmap.getWidth();
	}
	
	final void onClickResetGameDataDialog() {
		// ゲームデータを初期化する
		try {
			// Replaces the shared GameRule with a new game in memory only; nothing here writes the
			// save file, and the activity finishes with RESULT_OK even after a printed
			// IOException.
			GameRule.initialize(getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);
		
		ImageButton button = (ImageButton)findViewById(R.id.returnButton);
		button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 戻るだけなので「RESULT_CANCELED」を返す
				setResult(RESULT_CANCELED);
				finish();
			}
		
		});
		
		Button resetGameDataButton = (Button)findViewById(R.id.resetGameDataButton);
		resetGameDataButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Any dialog already added under this tag is removed in the same transaction, so
				// at most one reset dialog is shown.
				DialogFragment dialog = (DialogFragment)fm.findFragmentByTag("ResetGameDataDialog");
				if(dialog != null && dialog.isAdded()) {
					ft.remove(dialog);
				}
				
				dialog = ResetGameDataDialog.newInstance();
				ft.add(dialog, "ResetGameDataDialog");
				ft.commit();
			}
		});

		// ヘルプ文章がある画像
		// 画面サイズに応じて画像を調整
		final BitmapDrawable contentsBitmapDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.help_contents);
		final Bitmap contentsBitmap = contentsBitmapDrawable.getBitmap();
		final ImageView contents = (ImageView)findViewById(R.id.contents);
		final float bmpScalingFactor = getBitmapScalingFactor(contents, contentsBitmap);
		// Both sides use the same factor, which keeps the aspect ratio; the int casts truncate
		// fractional pixels.
		final int bmpScaledHeight = (int)(contentsBitmap.getHeight() * bmpScalingFactor);
		final int bmpScaledWidth = (int)(contentsBitmap.getWidth() * bmpScalingFactor);
		final Bitmap scaledContentsBitmap = Bitmap.createScaledBitmap(contentsBitmap, bmpScaledWidth, bmpScaledHeight, true);

		contents.setImageBitmap(scaledContentsBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears drawables from the layout's root view downward.
		cleanupView(findViewById(R.id.root));
        System.gc();
        Runtime.getRuntime().gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	
		mInputEnable = false;
		// Cancelling the pending Runnable stops a quick resume-then-pause from enabling input
		// while the activity is paused.
		mHandler.removeCallbacks(mOnSetClickableAllButtons);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Input stays off for INPUT_ENABLE_WAIT_TIME after each resume.
		mHandler.postDelayed(mOnSetClickableAllButtons, INPUT_ENABLE_WAIT_TIME);
	}
	
	public static class ResetGameDataDialog extends DialogFragment {
		/**
		 * Private, so only HelpActivity creates the dialog, always as non-cancelable.
		 */
		private static ResetGameDataDialog newInstance() {
			ResetGameDataDialog retVal = new ResetGameDataDialog();
			retVal.setCancelable(false); // disable cancelable by KEYCODE_BACK, outside the boundry of dialog
			return retVal;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("ゲームデータのリセット");
			builder.setIcon(R.drawable.rabbiticon_04);
			builder.setMessage("これを押すとデータが初期化されちゃうなの。\n本当にしちゃうの？");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The cast assumes the dialog was added by a HelpActivity.
					HelpActivity activity = (HelpActivity)getActivity();
					activity.onClickResetGameDataDialog();
				}
			});
	        // A null listener only dismisses the dialog, leaving the game data unchanged.
	        builder.setNegativeButton("CANCEL", null);
	        return builder.create();
		}
	}
}
