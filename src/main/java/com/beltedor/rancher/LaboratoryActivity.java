/*
 * Hosts the laboratory screen: a LaboratoryView of research monsters, a button that opens
 * ResearchActivity and a button that returns to the caller. The research list and the view's own
 * taps both start child screens with REQUEST_CODE_INVALIDATE. Every returned result reshows the
 * tips dialog through updateUI, and a research screen that returns RESULT_OK first makes the view
 * rebuild its monsters. Key and touch input is dropped while mInputEnable is false. onPause clears
 * that flag and cancels the pending enable, and each onResume schedules mOnSetClickableAllButtons
 * to set it again.
 */
package com.beltedor.rancher;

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

public class LaboratoryActivity extends FragmentActivity {
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  定数   ////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final long INPUT_ENABLE_WAIT_TIME = 750;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  リクエストコード   ////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	public static final int REQUEST_CODE_INVALIDATE = 1001;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  メンバ変数   //////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private boolean              mInputEnable;   //!< 入力を受け付けるか

	private final Handler        mHandler = new Handler();
	private       LaboratoryView mLabView;
	private       ImageButton    mResearchListButton;
	private       ImageButton    mReturnButton;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  オーバーライド   //////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
		// Input stays off for 750 ms after every resume, the first one included, until
		// mOnSetClickableAllButtons sets the flag.
		mHandler.postDelayed(mOnSetClickableAllButtons, INPUT_ENABLE_WAIT_TIME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mInputEnable = false;
		// Cancelling the runnable stops a delay posted before the pause from re-enabling input
		// while the activity is paused.
		mHandler.removeCallbacks(mOnSetClickableAllButtons);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false swallows every key, back included, without passing it to the views; the
		// flag starts false, so nothing gets through before the first resume delay ends.
		return !mInputEnable ? false : super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return !mInputEnable ? false : super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch( requestCode ) {
		case REQUEST_CODE_INVALIDATE:
			switch( resultCode ) {
			case RESULT_OK:
				// Rebuilding discards all current objects and their animation state and lays out
				// again whatever list GameRule now holds.
				mLabView.initializeMonsters();
				updateUI();
				break;
			default:
				updateUI();
				break;
			}
			break;
		default:
			updateUI();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laboratory);

		mReturnButton       = (ImageButton)findViewById(R.id.returnButton);
		mResearchListButton = (ImageButton)findViewById(R.id.researchListButton);
		mLabView            = (LaboratoryView)findViewById(R.id.LabView);

		// 研究一覧を表示
		mResearchListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view starts ResearchStatusActivity on this same activity with this request
				// code, so both child screens return through one onActivityResult branch.
				startActivityForResult(
						new Intent(LaboratoryActivity.this, ResearchActivity.class),
						REQUEST_CODE_INVALIDATE);
			}
		});

		// 戻る
		mReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the Intent that started this screen back to the caller with RESULT_OK.
				setResult(RESULT_OK,getIntent());
				finish();
			}
		});

		updateUI();
	}

	private void updateUI() {
		FragmentManager fm = getSupportFragmentManager();

		// Finding by the "TipsDialog" tag and removing in the same transaction as the add replaces
		// a dialog already shown, so repeated results do not stack copies.
		DialogFragment dialog = (DialogFragment)fm.findFragmentByTag("TipsDialog");
		FragmentTransaction ft = fm.beginTransaction();

		// コンテンツ変更
		if( dialog != null && dialog.isAdded() ) {
			ft.remove(dialog);
		}
		// Title, icon and text are fixed, so each call recreates the same dialog; it runs in
		// onCreate and after every returned child screen.
		dialog = TipsDialog.newInstance(
			"研究所に関して。",
			R.drawable.rabbiticon_01,
			"モンスターの生態を\n" +
	        "研究してもらえるの！\n" +
	        "研究ボタンから研究する\n" +
	        "モンスターを選択するの。\n\n" +
	        "研究中のモンスターはタッチして\n" +
	        "研究の進捗確認できるの！\n\n" +
	        "研究を完了すれば\n" +
	        "そのモンスターの仕入れが\n" +
	        "できるようになるの。"
		);
        ft.add(dialog,"TipsDialog");
        ft.commit();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  内部クラス   //////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private final Runnable mOnSetClickableAllButtons = new Runnable(){
		@Override
		public void run() {
			// Runs through mHandler, created with the activity on its thread, which is also where
			// the dispatch methods read the flag.
			mInputEnable = true;
		}
	};
}
