/*
 * Tests the home screen under Robolectric with native graphics, so the farm's drawing can be read
 * back as pixels and a monster found by its colour. Setup goes through GameRule first: the helpers
 * build the game on the singleton, then build HomeActivity and idle the main looper for a second.
 * Play drives the screen as a player would: it taps, presses dialog buttons, opens screens and
 * hands results back. The tests cover the status display, drawing and tapping monsters, how
 * monsters stand and walk, sleeping, expanding the farm and saving on leave.
 */
package com.beltedor.rancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is needed for Play.drawn to see real pixels from FarmView.draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	/** 新しいゲームに依頼0(モコモコ、3日)を count 匹受けてから牧場を開く */
	private static ActivityController<HomeActivity> homeBreeding(int count) throws IOException {
		GameRule.initialize(RuntimeEnvironment.getApplication());
		// A single request with count monsters makes a single farm entry.
		GameRule.getInstance().acceptRequest(0, count);
		return farmHome();
	}

	/** いまのゲームで家を開き、牧場のモンスターを並べ終えるまで待つ */
	private static ActivityController<HomeActivity> farmHome() {
		// The one-second idle lets the freshly set-up screen's queued work run before tests draw
		// or tap.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Play.idle(1000);
		return home;
	}

	@Test
	public void hudShowsTheGameAndGreetsOnlyFirst() {
		ActivityController<HomeActivity> home = Play.startFromTitle();
		assertEquals("1", Play.text(home.get(), R.id.levelValueTextView));
		assertEquals("0", Play.text(home.get(), R.id.foodcostValueTextView));
		// Assets are shown with a thousands separator.
		assertEquals("1,000", Play.text(home.get(), R.id.assetsValue));
		assertEquals("1", Play.text(home.get(), R.id.dayValueTextView));
		assertEquals("はじめまして！", Play.title(Play.dialog()));

		Play.press(AlertDialog.BUTTON_POSITIVE);
		ActivityController<InfomationActivity> info = Play.open(home, R.id.infomation_button, InfomationActivity.class);
		Play.tap(info.get(), info.get().findViewById(R.id.returnButton));
		// After the information screen returns, the next tip is the one about the house, not the
		// greeting.
		Play.back(home, info);
		assertEquals("我が家に関して", Play.title(Play.dialog()));
	}

	@Test
	public void farmDrawsTheBredMonsterWalkingAndTellsAboutIt() throws IOException {
		HomeActivity home = homeBreeding(3).get();
		Play.press(AlertDialog.BUTTON_POSITIVE);
		FarmView farm = (FarmView) home.findViewById(R.id.farmView);
		// Monster 0's colour is read from its sprite sheet and used to find it in the farm's
		// pixels.
		int color = Play.monsterColor(0);

		assertTrue(Play.drawn(farm, color).width() > 100);
		// The tap goes to where the monster has walked to, not where it first stood.
		Rect after = Play.walked(farm, color);

		Play.tapAt(home, farm, after.exactCenterX(), after.exactCenterY());
		AlertDialog info = Play.dialog();
		assertEquals("モコモコ(土)", Play.title(info));
		// No turn has passed, so all 3 days of the request remain.
		assertEquals("3匹飼っていて、\n残り3日で出荷なの！", Play.message(info));
	}

	@Test
	public void farmTakesItsTwoColumnsInTurn() throws IOException {
		GameRule.initialize(RuntimeEnvironment.getApplication());
		GameRule rule = GameRule.getInstance();
		// 1001 > 1000 allows level 2, whose limit of 3 lets all three requests in.
		rule.addAssets(1);
		rule.levelUp();
		for (int i = 0; i < 3; i++) {
			assertTrue(rule.acceptRequest(i, 1));
		}
		FarmView farm = (FarmView) farmHome().get().findViewById(R.id.farmView);
		// 3匹目は左の列に戻り、右端からはみ出さない
		Rect third = Play.drawn(farm, Play.monsterColor(rule.getSelectedRequest(2).getMonsterInfo().getId()));
		// The third monster must fit inside the view's width.
		assertTrue(third.right < farm.getWidth());
	}

	/** 立っているモンスターはしばらく立ち、向きを変えるのは半分ほど */
	@Test
	public void standingMonstersWaitAndSetOffEitherWay() throws IOException {
		Bitmap sheet = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("monster00.png"));
		int setOffAtOnce = 0;
		int turned = 0;
		// Setting off is random, so 64 separate monsters are tried.
		for (int i = 0; i < 64; i++) {
			GameObject monster = new GameObject();
			// A single 256 × 256 frame cut from the sheet is enough for movement.
			monster.setShape(new CellAnimation(sheet, new Rect[] {new Rect(0, 0, 256, 256)}, true), 0);
			monster.setPosition(500, 500);
			int updates = 0;
			// Updates until the monster leaves x = 500, with a cap of 100000 so the loop always
			// ends.
			while (monster.getPosition().x == 500 && updates < 100000) {
				monster.update(0, 1);
				updates++;
			}
			// 歩き出した次の更新で動く
			setOffAtOnce += updates == 2 ? 1 : 0;
			// An x below 500 means the monster set off to the left.
			turned += monster.getPosition().x < 500 ? 1 : 0;
		}
		// Not every monster leaves at once, and some but not all turn left.
		assertTrue(setOffAtOnce < 64);
		assertTrue(turned > 0 && turned < 64);
	}

	@Test
	public void sleepPaysFoodAndShipsMonstersWhoseDaysAreUp() throws IOException {
		HomeActivity home = homeBreeding(2).get();
		Play.press(AlertDialog.BUTTON_POSITIVE);
		GameRule rule = GameRule.getInstance();
		// 1000 − 2 × 100 = 800.
		assertEquals(800, rule.getAssets());

		Play.tap(home, home.findViewById(R.id.sleep_button));
		assertEquals("就寝", Play.title(Play.dialog()));
		// Cancelling the sleep dialog leaves the day at 1.
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, rule.getDays());

		for (int day = 2; day <= 3; day++) {
			Play.tap(home, home.findViewById(R.id.sleep_button));
			Play.press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(String.valueOf(day), Play.text(home, R.id.dayValueTextView));
		}
		// 餌代 10 x 2匹 x 2日
		assertEquals("760", Play.text(home, R.id.assetsValue));
		// The home tip comes up after these sleeps and must be closed before the next tap.
		assertEquals("我が家に関して", Play.title(Play.dialog()));

		Play.press(AlertDialog.BUTTON_POSITIVE);
		Play.tap(home, home.findViewById(R.id.sleep_button));
		// Day 3 is the last day: 2 × 250 = 500 is earned and no training food is paid, so 760 +
		// 500 = 1260.
		Play.press(AlertDialog.BUTTON_POSITIVE);
		AlertDialog sale = Play.dialog();
		assertEquals("出荷完了", Play.title(sale));
		assertTrue(Play.message(sale).toString().contains("報酬「500」"));
		assertEquals("1,260", Play.text(home, R.id.assetsValue));
		assertEquals("0", Play.text(home, R.id.foodcostValueTextView));
		assertTrue(rule.getTrainingMonsters().isEmpty());
	}

	@Test
	public void farmExpandsOnlyWithMoreThanTheCost() {
		HomeActivity home = Play.greetedHome().get();
		GameRule rule = GameRule.getInstance();

		// 1000 doesn't exceed the cost of 1000, so the refusal dialog shows instead.
		Play.tap(home, home.findViewById(R.id.levelup_button));
		assertEquals("お金が・・・", Play.title(Play.dialog()));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, rule.getLevel());
		assertEquals(1000, rule.getAssets());

		rule.addAssets(1);
		Play.tap(home, home.findViewById(R.id.levelup_button));
		assertEquals("牧場拡大", Play.title(Play.dialog()));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("2", Play.text(home, R.id.levelValueTextView));
		// The new assets of 1 are right-aligned in three characters and have no separator.
		assertEquals("  1", Play.text(home, R.id.assetsValue));
		assertEquals(5000, rule.getNextLevelAssets());
		assertEquals(3, rule.getMonsterCountLimit());
		// The level-up notice follows the expansion confirmation.
		assertEquals("レベルアップ！", Play.title(Play.dialog()));
	}

	@Test
	public void leavingHomeSavesTheGameForTheNextLaunch() throws IOException {
		ActivityController<HomeActivity> home = Play.greetedHome();
		Play.tap(home.get(), home.get().findViewById(R.id.sleep_button));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		// Pausing and stopping home is what writes the save.
		home.pause().stop();

		// Resetting the singleton means the launch below can only get day 2 back by loading the
		// save.
		GameRule.initialize(RuntimeEnvironment.getApplication());
		Play.launch();
		assertEquals(2, GameRule.getInstance().getDays());
		assertEquals("モコモコの飼育", GameRule.getInstance().getSelectedRequest(0).getTitle());
	}
}
