package com.beltedor.rancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Rect;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	/** 新しいゲームに依頼0(モコモコ、3日)を count 匹受けてから牧場を開く */
	private static ActivityController<HomeActivity> homeBreeding(int count) throws IOException {
		GameRule.initialize(RuntimeEnvironment.getApplication());
		GameRule.getInstance().acceptRequest(0, count);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Play.idle(1000);
		return home;
	}

	@Test
	public void hudShowsTheGameAndGreetsOnlyFirst() {
		ActivityController<HomeActivity> home = Play.startFromTitle();
		assertEquals("1", Play.text(home.get(), R.id.levelValueTextView));
		assertEquals("0", Play.text(home.get(), R.id.foodcostValueTextView));
		assertEquals("1,000", Play.text(home.get(), R.id.assetsValue));
		assertEquals("1", Play.text(home.get(), R.id.dayValueTextView));
		assertEquals("はじめまして！", Play.title(Play.dialog()));

		Play.press(AlertDialog.BUTTON_POSITIVE);
		ActivityController<InfomationActivity> info = Play.open(home, R.id.infomation_button, InfomationActivity.class);
		Play.tap(info.get(), info.get().findViewById(R.id.returnButton));
		Play.back(home, info);
		assertEquals("我が家に関して", Play.title(Play.dialog()));
	}

	@Test
	public void farmDrawsTheBredMonsterWalkingAndTellsAboutIt() throws IOException {
		HomeActivity home = homeBreeding(3).get();
		Play.press(AlertDialog.BUTTON_POSITIVE);
		FarmView farm = (FarmView) home.findViewById(R.id.farmView);
		int color = Play.monsterColor(0);

		Rect before = Play.drawn(farm, color);
		assertTrue(before.width() > 100);
		Play.idle(1000);
		Rect after = Play.drawn(farm, color);
		assertNotEquals(before, after);

		Play.tapAt(home, farm, after.exactCenterX(), after.exactCenterY());
		AlertDialog info = Play.dialog();
		assertEquals("モコモコ(土)", Play.title(info));
		assertEquals("3匹飼っていて、\n残り3日で出荷なの！", Play.message(info));
	}

	@Test
	public void sleepPaysFoodAndShipsMonstersWhoseDaysAreUp() throws IOException {
		HomeActivity home = homeBreeding(2).get();
		Play.press(AlertDialog.BUTTON_POSITIVE);
		GameRule rule = GameRule.getInstance();
		assertEquals(800, rule.getAssets());

		Play.tap(home, home.findViewById(R.id.sleep_button));
		assertEquals("就寝", Play.title(Play.dialog()));
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, rule.getDays());

		for (int day = 2; day <= 3; day++) {
			Play.tap(home, home.findViewById(R.id.sleep_button));
			Play.press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(String.valueOf(day), Play.text(home, R.id.dayValueTextView));
		}
		// 餌代 10 x 2匹 x 2日
		assertEquals("760", Play.text(home, R.id.assetsValue));
		assertEquals("我が家に関して", Play.title(Play.dialog()));

		Play.press(AlertDialog.BUTTON_POSITIVE);
		Play.tap(home, home.findViewById(R.id.sleep_button));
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
		assertEquals("  1", Play.text(home, R.id.assetsValue));
		assertEquals(5000, rule.getNextLevelAssets());
		assertEquals(3, rule.getMonsterCountLimit());
		assertEquals("レベルアップ！", Play.title(Play.dialog()));
	}

	@Test
	public void leavingHomeSavesTheGameForTheNextLaunch() throws IOException {
		ActivityController<HomeActivity> home = Play.greetedHome();
		Play.tap(home.get(), home.get().findViewById(R.id.sleep_button));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		home.pause().stop();

		GameRule.initialize(RuntimeEnvironment.getApplication());
		Play.launch();
		assertEquals(2, GameRule.getInstance().getDays());
		assertEquals("モコモコの飼育", GameRule.getInstance().getSelectedRequest(0).getTitle());
	}
}
