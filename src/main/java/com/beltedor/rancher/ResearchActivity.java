/*
 * Lists the research projects the shared GameRule currently offers and shows the checked one's
 * monster image, period and cost. When the decision button is pressed, it accepts that research
 * and finishes with RESULT_OK. onCreate loads the game state, fills the adapter, checks row 0 and
 * calls updateUI, and later list clicks call updateUI again. Key and touch input is swallowed from
 * onPause until 750 ms after each onResume.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ResearchActivity extends ListActivity {

  /**
   * Delay in milliseconds after onResume before key and touch events are let through again.
   */
  private static final long INPUT_ENABLE_WAIT_TIME = 750;

  private GameRule mGameRule;
  /**
   * Gate read by both dispatch methods. Only mOnSetClickableAllButtons sets it true and onPause
   * resets it, so it starts false on every creation.
   */
  private boolean mInputEnable = false;
  private final Handler mHandler = new Handler();
  private final Runnable mOnSetClickableAllButtons = new Runnable() {
    @Override
    public void run() {
      mInputEnable = true;
    }
  };

  private TextView mAssetView;
  private ImageView mMonsterImageView;
  private TextView mResearchPeriodValue;
  private TextView mResearchCostValue;
  private ImageButton mDecisionButton;
  private ImageButton mReturnButton;


  /**
   * Walks the view tree recursively and drops image and background drawables so the bitmaps they
   * hold can be released. An ImageButton is also an ImageView, so both branches make the same
   * call.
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
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
        cleanupView(viewGroup.getChildAt(i));
      }
    }
  }


  /**
   * Returning false drops the event before any view sees it while input is disabled.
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
    // Loads the saved game when no instance is held in memory. If loading throws, the error is
    // only printed and mGameRule stays null.
    if (mGameRule == null) {
      try {
        mGameRule = GameRule.load(this);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    setContentView(R.layout.activity_research);

    mAssetView = (TextView) findViewById(R.id.assets_text);

    mMonsterImageView = (ImageView) findViewById(R.id.monsterImage);
    mResearchPeriodValue = (TextView) findViewById(R.id.research_period_value);
    mResearchCostValue = (TextView) findViewById(R.id.research_asset_value);
    mDecisionButton = (ImageButton) findViewById(R.id.decisionButton);
    mReturnButton = (ImageButton) findViewById(R.id.returnButton);

    // "%1$,3d" prints the assets with grouping separators at a minimum width of 3, e.g. 1234567
    // becomes "1,234,567".
    mAssetView.setText(String.format("%1$,3d", mGameRule.getAssets()));
    mReturnButton.setOnClickListener(new ReturnButtonOnClickListener());

    // 研究リスト取得.
    Collection<Integer> researchs = mGameRule.getCurrentResearchs();
    // With no research offered, the adapter, the decision button listener and updateUI are all
    // skipped, so the image and values keep their layout defaults.
    if (researchs.size() == 0) {
      return;
    }

    List<ResearchInfo> dataList = new ArrayList<ResearchInfo>();
    for (Integer researchId : researchs) {
      ResearchInfo research = mGameRule.getResearchInfo(researchId);
      dataList.add(research);
    }

    // アダプターに研究を追加.
    ResearchListAdapter adapter = new ResearchListAdapter(this, R.layout.list_research, dataList);
    setListAdapter(adapter);

    // リストのチェックモード指定
    getListView().setFocusable(true);
    getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // Checking row 0 gives getCheckedItemPosition a valid position for updateUI below and for the
    // decision button before the user touches the list.
    getListView().setItemChecked(0, true);
    mDecisionButton.setClickable(false);

    // ボタンに処理設定
    mDecisionButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // 選択している研究項目取得
        int position = getListView().getCheckedItemPosition();
        // The list position is passed, not a research id. This works because dataList was filled
        // in the same order that getCurrentResearchs returned the ids.
        mGameRule.acceptResearch(position);
        setResult(RESULT_OK);
        finish();
      }
    });
    updateUI(getListView(), getListView().getCheckedItemPosition());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    cleanupView(findViewById(R.id.root));
    System.gc();
    Runtime.getRuntime().gc();
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    updateUI(l, position);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mInputEnable = false;
    mHandler.removeCallbacks(mOnSetClickableAllButtons);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Input comes back only after the wait, so taps made while the screen is appearing are
    // dropped. onPause removes the pending runnable so it cannot re-enable input after leaving.
    mHandler.postDelayed(mOnSetClickableAllButtons, INPUT_ENABLE_WAIT_TIME);
  }

  /**
   * Shows the image, period and cost of the research at position. It is used both for the initial
   * checked row and for each clicked row.
   */
  private void updateUI(ListView l, int position) {
    ResearchInfo research = (ResearchInfo) l.getItemAtPosition(position);

    MonsterInfo monster = research.getMonsterInfo();

    // 画像の設定
    AssetManager assets = this.getResources().getAssets();
    try {
      // The asset name uses the monster id zero-padded to two digits, e.g. id 7 gives
      // "monster07.png".
      InputStream is = assets.open(String.format("monster%02d.png", monster.getId()));
      Bitmap map = BitmapFactory.decodeStream(is);
      is.close();
      Bitmap monsterImage = null;
      // A 256x256 tile is cut from the sheet: the top-left tile for a known monster and the tile
      // below it (y 256) otherwise. The asset therefore needs to be at least 512 pixels tall.
      if (mGameRule.isKnownMonster(monster.getId())) {
        monsterImage = Bitmap.createBitmap(map, 0, 0, 256, 256);
      } else {
        monsterImage = Bitmap.createBitmap(map, 0, 256, 256, 256);
      }
      // Only the copied tile is kept for the ImageView; the full sheet is recycled at once.
      map.recycle();
      mMonsterImageView.setAdjustViewBounds(true);
      mMonsterImageView.setImageBitmap(monsterImage);
    } catch (IOException e) {
      e.printStackTrace();
    }

    // "%3d" pads to width 3, e.g. 5 days is shown as "  5".
    mResearchPeriodValue.setText(String.format("%3d", research.getResearchDays()));
    mResearchCostValue.setText(String.format("%3d", research.getResearchcost()));
  }

  private class ReturnButtonOnClickListener implements View.OnClickListener {

    /**
     * Passes the launching intent back with RESULT_OK. The decision button also reports RESULT_OK
     * but sends no intent.
     */
    @Override
    public void onClick(View arg0) {
      // 終了

      ResearchActivity.this.setResult(RESULT_OK, getIntent());
      finish();
    }
  }
}
