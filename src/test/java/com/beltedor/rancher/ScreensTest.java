/*
 * Tests the purchase, information and help screens, each opened from home through Play. The
 * purchase test picks a request, adjusts how many to buy between its bounds and accepts it. It
 * then checks the charge, the food cost and the monster on the farm, and that returning without a
 * decision changes nothing. The information screen mirrors GameRule's figures. The help screen
 * scales its picture to the display and asks for confirmation before resetting the game.
 */
package com.beltedor.rancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** 仕入れ・情報・ヘルプ画面 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	@Test
	public void purchaseListsRequestsAndAcceptsThePickedOne() throws IOException {
		ActivityController<HomeActivity> home = Play.greetedHome();
		ActivityController<RequestActivity> shop = Play.open(home, R.id.purchaseButton, RequestActivity.class);
		RequestActivity screen = shop.get();
		ListView list = screen.getListView();
		// All eight starting requests are listed.
		assertEquals(8, list.getCount());
		assertEquals("モコモコの飼育", ((CheckedTextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText());
		assertEquals(1f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0f);
		// The monster for row 0 is still unknown, so its picture is dark grey.
		assertEquals(0xff404040, Play.pictureColor(screen));

		// Row 1 buys at 120, feeds 10 a day, runs 3 days and sells for 280.
		Play.tap(screen, list.getChildAt(1));
		assertEquals("120", Play.text(screen, R.id.PurchasePraiceValue));
		assertEquals(" 10", Play.text(screen, R.id.FoodCostValue));
		assertEquals("  3", Play.text(screen, R.id.PeriodValue));
		assertEquals("280", Play.text(screen, R.id.SellPriceValue));
		// Twelve taps on plus stop at the maximum of 10, so the total is 10 × 120 = 1200.
		for (int i = 0; i < 12; i++) {
			Play.tap(screen, screen.findViewById(R.id.breedCountPlusButton));
		}
		assertEquals(" 10", Play.text(screen, R.id.breedCountValue));
		assertEquals("1200", Play.text(screen, R.id.TotalPriceValue));
		// Twelve taps on minus stop at the minimum of 1.
		for (int i = 0; i < 12; i++) {
			Play.tap(screen, screen.findViewById(R.id.breedCountMinusButton));
		}
		assertEquals("  1", Play.text(screen, R.id.breedCountValue));
		Play.tap(screen, screen.findViewById(R.id.breedCountPlusButton));
		Play.tap(screen, screen.findViewById(R.id.breedCountPlusButton));
		// Two taps up from 1 give 3 × 120 = 360.
		assertEquals("360", Play.text(screen, R.id.TotalPriceValue));

		Play.tap(screen, screen.findViewById(R.id.decisionButton));
		Play.back(home, shop);
		GameRule rule = GameRule.getInstance();
		// 1000 − 360 = 640, and three monsters eat 3 × 10 = 30 a day.
		assertEquals(640, rule.getAssets());
		assertEquals(30, rule.getFoodcost());
		assertTrue(Play.drawn(home.get().findViewById(R.id.farmView), Play.monsterColor(4)).width() > 100);

		// 既知のモンスターは色つきの絵、戻るボタンは何も変えない
		shop = Play.open(home, R.id.purchaseButton, RequestActivity.class);
		Play.tap(shop.get(), shop.get().getListView().getChildAt(1));
		// Once bought, the monster is known and its picture takes its own colour.
		assertEquals(Play.monsterColor(4), Play.pictureColor(shop.get()));
		Play.tap(shop.get(), shop.get().findViewById(R.id.returnButton));
		Play.back(home, shop);
		assertEquals(640, rule.getAssets());
		assertEquals(1, rule.getTrainingMonsters().size());
	}

	@Test
	public void informationShowsTheFarm() {
		ActivityController<HomeActivity> home = Play.greetedHome();
		// The request is accepted after home opens; the information screen still shows it: 1000 −
		// 2 × 100 = 800 assets, and 2 × 10 = 20 upkeep.
		GameRule.getInstance().acceptRequest(0, 2);
		InfomationActivity info = Play.open(home, R.id.infomation_button, InfomationActivity.class).get();
		assertEquals("1", Play.text(info, R.id.FarmLevelValueView));
		assertEquals("800", Play.text(info, R.id.AssetsValueView));
		assertEquals("2", Play.text(info, R.id.MaxBreedValueView));
		assertEquals("20", Play.text(info, R.id.MaintenanceCostValueView));
		assertEquals("1000", Play.text(info, R.id.NextLevelValueView));
		assertEquals("情報に関して", Play.title(Play.dialog()));
	}

	@Test
	public void helpFitsThePictureAndResetsTheGame() {
		ActivityController<HomeActivity> home = Play.greetedHome();
		// Moving to day 2 makes a reset show up as a return to day 1.
		GameRule.getInstance().goNextTurn();
		ActivityController<HelpActivity> help = Play.open(home, R.id.help_button, HelpActivity.class);
		ImageView contents = (ImageView) help.get().findViewById(R.id.contents);
		Bitmap picture = ((BitmapDrawable) contents.getDrawable()).getBitmap();
		int width = help.get().getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(width, picture.getWidth());
		// The picture fills the display width and keeps a 480 : 720 ratio, so a width of 480 gives
		// a height of 720.
		assertEquals(width * 720 / 480, picture.getHeight());

		Play.tap(help.get(), help.get().findViewById(R.id.resetGameDataButton));
		assertEquals("ゲームデータのリセット", Play.title(Play.dialog()));
		// Declining the reset leaves the game and the help screen as they were.
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(help.get().isFinishing());
		Play.tap(help.get(), help.get().findViewById(R.id.returnButton));
		Play.back(home, help);
		assertEquals("2", Play.text(home.get(), R.id.dayValueTextView));

		help = Play.open(home, R.id.help_button, HelpActivity.class);
		Play.tap(help.get(), help.get().findViewById(R.id.resetGameDataButton));
		// Confirming the reset closes help, and home shows a new game from day 1.
		Play.press(AlertDialog.BUTTON_POSITIVE);
		Play.back(home, help);
		assertEquals("1", Play.text(home.get(), R.id.dayValueTextView));
		assertEquals(1, GameRule.getInstance().getDays());
	}
}
