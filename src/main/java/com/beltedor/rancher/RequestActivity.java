/*
 * Lists the requests that GameRule currently offers and lets the user pick one and a breed count,
 * showing the prices for that choice. Choosing an item or changing the count calls updateUI, which
 * redraws the monster image and the price fields from the checked RequestInfo. The decision button
 * passes the checked list position and the count to GameRule.acceptRequest, then finishes with
 * RESULT_OK. Touch and key input is ignored until INPUT_ENABLE_WAIT_TIME after each onResume;
 * onPause turns it off again.
 */
package com.beltedor.rancher;

import android.app.ListActivity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ListActivity whose list rows are RequestInfo objects built from GameRule's current request
 * ids, in the order the collection iterates them.
 */
public class RequestActivity extends ListActivity {
	/** 入力可能状態に移行するまでの待ち時間 */
	private static final long INPUT_ENABLE_WAIT_TIME = 750L;

	/** ビューのリソースを解放するユーティリティ関数 */
	public static final void cleanupView(View view) {
		// ImageButton is tested first because it is also an ImageView. Both branches drop the
		// foreground drawable, and every view loses its background, so the view tree no longer
		// holds the bitmaps.
		if (view instanceof ImageButton) {
			ImageButton imageButton = (ImageButton) view;
			imageButton.setImageDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
		}
		view.setBackgroundDrawable(null);

		// Walks child views depth-first, so one call on the root clears the whole layout.
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int nChildren = viewGroup.getChildCount();
			for (int i = 0; i < nChildren; ++i) {
				cleanupView(viewGroup.getChildAt(i));
			}
		}
	}

	/** 現在選択しているブリードカウントのカウンタ変数 */
	private int mBreedCounter = 1;
	/** ゲームルールクラスへの参照 */
	private GameRule mGameRule;
	/** 資産金額表示エリアへの参照 */
	private TextView mAssetView;
	/** モンスター画像表示エリアへの参照 */
	private ImageView mMonsterImageView;
	/** 仕入れ価格表示エリアへの参照 */
	private TextView mPurchasePraiceValue;
	/** 餌代表示エリアへの参照 */
	private TextView mFoodCostValue;
	/** ブリード日数表示エリアへの参照 */
	private TextView mPeriodValue;
	/** 売却価格表示エリアへの参照 */
	private TextView mSellPriceValue;
	/** 投資価格合計表示エリアへの参照 */
	private TextView mTotalPriceValue;
	/** ブリードカウント表示エリアへの参照 */
	private TextView mBreedCountValue;
	/** ブリードカウントマイナスボタンへの参照 */
	private Button mBreedCountMinusButton;
	/** ブリードカウントプラスボタンへの参照 */
	private Button mBreedCountPlusButton;
	/** 発注決定ボタンへの参照 */
	private ImageButton mDecisionButton;
	/** 戻るボタンへの参照 */
	private ImageButton mReturnButton;

	/** ユーザがボタンなどのウィジットを操作可能かどうかのフラグ */
	private boolean mInputEnable = false;
	/** 遅延実行ユーティリティ用変数 */
	private final Handler mHandler = new Handler();

	/** ユーザが一定時間経たないとボタンを押すことが出来ないようにする。 */
	private final Runnable mOnSetClickableAllButtons = new Runnable() {
		// Posted by onResume with a 750 ms delay. onPause removes it, so a pending run cannot
		// re-enable input after the screen has paused.
		@Override
		public void run() {
			mInputEnable = true;
		}
	};

	/**
	 * 指定時間経たないとユーザのキーイベントを処理をしないようにします。
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false reports the event as unhandled, and it is not passed on to any widget.
		if (!mInputEnable) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 指定時間経たないとユーザのタッチイベントを処理をしないようにします。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mInputEnable) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * アクティビティ生成時の処理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the shared instance if one exists; otherwise it reads the saved game. A failed load
		// only prints the exception.
		mGameRule = GameRule.getInstance();
		if (mGameRule == null) {
			try {
				mGameRule = GameRule.load(this);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setContentView(R.layout.activity_request);

		mAssetView = (TextView) findViewById(R.id.assets_text);
		mMonsterImageView = (ImageView) findViewById(R.id.monsterImage);
		mPurchasePraiceValue = (TextView) findViewById(R.id.PurchasePraiceValue);
		mFoodCostValue = (TextView) findViewById(R.id.FoodCostValue);
		mPeriodValue = (TextView) findViewById(R.id.PeriodValue);
		mSellPriceValue = (TextView) findViewById(R.id.SellPriceValue);
		mTotalPriceValue = (TextView) findViewById(R.id.TotalPriceValue);
		mBreedCountValue = (TextView) findViewById(R.id.breedCountValue);
		mBreedCountMinusButton = (Button) findViewById(R.id.breedCountMinusButton);
		mBreedCountPlusButton = (Button) findViewById(R.id.breedCountPlusButton);
		mDecisionButton = (ImageButton) findViewById(R.id.decisionButton);
		mReturnButton = (ImageButton) findViewById(R.id.returnButton);

		// "%,3d" groups digits and pads to at least three characters, so 12345 shows as "12,345"
		// with the default locale's separator.
		mAssetView.setText(String.format("%1$,3d", mGameRule.getAssets()));
		mReturnButton.setOnClickListener(new ReturnButtonOnClickListener());

		Collection<Integer> requests = mGameRule.getCurrentRequests();
		// With no requests, the method returns here. Only the return button gets a listener, and
		// updateUI never runs.
		if (requests.size() == 0) {
			return;
		}
		List<RequestInfo> dataList = new ArrayList<RequestInfo>();
		RequestInfo request;

		for (Integer requestId : requests) {
			request = mGameRule.getRequestInfo(requestId);
			dataList.add(request);
		}

		RequestListAdapter adapter = new RequestListAdapter(this, R.layout.list_request, dataList);
		setListAdapter(adapter);

		getListView().setFocusable(true);
		getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Checking row 0 makes getCheckedItemPosition valid for the first updateUI call and for a
		// decision made before any tap.
		getListView().setItemChecked(0, true);

		mDecisionButton.setClickable(false);
		mDecisionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The list position, not the request id, goes to acceptRequest, so GameRule must
				// index requests in the same order used to build dataList.
				int position = getListView().getCheckedItemPosition();
				mGameRule.acceptRequest(position, mBreedCounter);
				setResult(RESULT_OK);
				finish();
			}
		});

		mBreedCountPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The counter stays within 1..10.
				if (mBreedCounter < 10) {
					++mBreedCounter;
					updateUI(getListView(), getListView()
							.getCheckedItemPosition());
				}
			}
		});
		mBreedCountMinusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirrors the plus button; the count never drops below 1, so the total price is
				// never zero.
				if (mBreedCounter > 1) {
					--mBreedCounter;
					updateUI(getListView(), getListView()
							.getCheckedItemPosition());
				}
			}
		});
		// Renders the preselected first row with the starting count of 1.
		updateUI(getListView(), getListView().getCheckedItemPosition());
	}

	/**
	 * 画面破棄時の処理
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		cleanupView(findViewById(R.id.root));
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * リスト項目がクリックされた時の処理
	 */
	@Override
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		updateUI(listView, position);
	}

	/**
	 * アクティビティがポーズされた時の処理
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag and the pending callback together means input stays off until onResume
		// posts a fresh delay.
		mInputEnable = false;
		mHandler.removeCallbacks(mOnSetClickableAllButtons);
	}

	/**
	 * アクティビティがレジュームされた時の処理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mHandler.postDelayed(mOnSetClickableAllButtons,
				INPUT_ENABLE_WAIT_TIME);
	}

	/**
	 * ユーザインターフェイスを更新します。
	 *
	 * @param listView 発注リスト
	 * @param position 選択されている項目の位置
	 */
	private void updateUI(ListView listView, int position) {
		RequestInfo request = (RequestInfo) listView
				.getItemAtPosition(position);
		MonsterInfo monster = request.getMonsterInfo();

		AssetManager assets = getResources().getAssets();
		InputStream is;
		try {
			is = assets.open(String.format("monster%02d.png", monster.getId()));
			Bitmap original = BitmapFactory.decodeStream(is);
			is.close();

			// 既知のモンスターは上半分、未知のモンスターは下半分の画像を使う
			Bitmap bitmap;
			if (mGameRule.isKnownMonster(monster.getId())) {
				// Each crop is 256×256; the lower crop starts at y=256, so the image must be at
				// least 512 pixels tall.
				bitmap = Bitmap.createBitmap(original, 0, 0, 256, 256);
			} else {
				bitmap = Bitmap.createBitmap(original, 0, 256, 256, 256);
			}
			original.recycle();
			mMonsterImageView.setAdjustViewBounds(true);
			mMonsterImageView.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// "%3d" right-aligns each number in a three-character field, so 5 shows as "  5".
		mBreedCountValue.setText(String.format("%3d", mBreedCounter));
		mPurchasePraiceValue.setText(String.format("%3d",
				request.getPurchasePrice()));
		mFoodCostValue
				.setText(String.format("%3d", monster.getFoodCosts()));
		// The period is shown in turns, which is breed days times GameRule.TURN_PER_DAY.
		mPeriodValue.setText(String.format("%3d", request.getTrainingTurns()));
		mSellPriceValue.setText(String.format("%3d", request.getSellPrice()));
		// The total is the unit purchase price times the breed count; a price of 120 with a count
		// of 3 shows 360.
		mTotalPriceValue.setText(String.format("%3d", request.getPurchasePrice()
				* mBreedCounter));
	}

	/**
	 * 戻るボタン用のイベントリスナ
	 */
	private class ReturnButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Returns RESULT_OK with the launching intent, the same code the decision button sets.
			// The caller cannot tell the two exits apart by result code alone.
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}
}
