/*
 * Tests the laboratory flow under Robolectric with native graphics. The flow opens the laboratory
 * from home, picks and starts a research from its list, then taps the research monster walking in
 * the lab to open its status screen. The second test sleeps at home until the research period is
 * over, ships it from the status screen and checks what the shipment unlocks. Screens are opened
 * and closed through Play, so each result reaches its opener the way it would on a device.
 */
package com.beltedor.rancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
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

/** 研究所・研究一覧・研究ステータス画面 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaboratoryTest {

	@Test
	public void researchListStartsTheResearchWhoseMonsterWalksInTheLaboratory() throws IOException {
		ActivityController<LaboratoryActivity> lab =
				Play.open(Play.greetedHome(), R.id.research_button, LaboratoryActivity.class);
		assertEquals("研究所に関して。", Play.title(Play.dialog()));
		Play.press(AlertDialog.BUTTON_POSITIVE);

		ActivityController<ResearchActivity> list = Play.open(lab, R.id.researchListButton, ResearchActivity.class);
		ResearchActivity screen = list.get();
		ListView rows = screen.getListView();
		// All eight starting researches are listed.
		assertEquals(8, rows.getCount());
		assertEquals("ヒノコの研究", ((CheckedTextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText());
		assertEquals(1f, ((RatingBar) rows.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0f);
		// A research whose monster is still unknown shows a dark grey picture, not the monster's
		// own colour.
		assertEquals(0xff404040, Play.pictureColor(screen));
		assertEquals("  3", Play.text(screen, R.id.research_period_value));
		assertEquals("300", Play.text(screen, R.id.research_asset_value));
		// Selecting row 1 picks research 5, which costs 400.
		Play.tap(screen, rows.getChildAt(1));
		assertEquals("400", Play.text(screen, R.id.research_asset_value));

		Play.tap(screen, screen.findViewById(R.id.decisionButton));
		Play.back(lab, list);
		GameRule rule = GameRule.getInstance();
		// 1000 − 400 = 600, and the research monster eats 20 a day.
		assertEquals(600, rule.getAssets());
		assertEquals(20, rule.getFoodcost());
		assertFalse(rule.getCurrentResearchs().contains(5));
		View labView = lab.get().findViewById(R.id.LabView);
		// The research monster is drawn in the lab view and walks.
		assertTrue(Play.drawn(labView, Play.monsterColor(5)).width() > 100);
		Play.walked(labView, Play.monsterColor(5));

		// 研究中の上限(1件)に達しているので、もう始まらない
		list = Play.open(lab, R.id.researchListButton, ResearchActivity.class);
		// The started research has left the list; the decision is refused because one research is
		// already running.
		assertEquals(7, list.get().getListView().getCount());
		Play.tap(list.get(), list.get().findViewById(R.id.decisionButton));
		Play.back(lab, list);
		assertEquals(600, rule.getAssets());
		assertEquals(1, rule.getResearchMonsters().size());
	}

	/** 研究所で研究中のモンスターをタッチしてステータス画面を開く */
	private static ActivityController<ResearchStatusActivity> status(ActivityController<LaboratoryActivity> lab)
			throws IOException {
		View labView = lab.get().findViewById(R.id.LabView);
		// Research 1's monster is found by colour and tapped at the centre of its drawn box.
		Rect monster = Play.drawn(labView, Play.monsterColor(1));
		Play.tapAt(lab.get(), labView, monster.exactCenterX(), monster.exactCenterY());
		return Play.opened(lab, ResearchStatusActivity.class);
	}

	@Test
	public void finishedResearchShipsAndUnlocksItsRequestAndTheNextResearch() throws IOException {
		ActivityController<HomeActivity> home = Play.greetedHome();
		GameRule rule = GameRule.getInstance();
		// Starts research position 0 (id 1) straight through GameRule before the lab is opened.
		rule.acceptResearch(0);
		ActivityController<LaboratoryActivity> lab = Play.open(home, R.id.research_button, LaboratoryActivity.class);
		Play.press(AlertDialog.BUTTON_POSITIVE);

		ActivityController<ResearchStatusActivity> status = status(lab);
		ResearchStatusActivity screen = status.get();
		assertEquals("ヒノコ(火)", Play.text(screen, R.id.nameView));
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) screen.findViewById(R.id.monsterImage)).getDrawable();
		// The status screen animates the monster with two running frames.
		assertEquals(2, animation.getNumberOfFrames());
		assertTrue(animation.isRunning());
		assertEquals("0/3", Play.text(screen, R.id.researchdays_value));
		assertEquals("研究ステータスに関して", Play.title(Play.dialog()));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		// Shipping before the days are done is ignored, and the screen stays open.
		Play.tap(screen, screen.findViewById(R.id.shipmentButton));
		assertFalse(screen.isFinishing());
		Play.tap(screen, screen.findViewById(R.id.returnButton));
		Play.back(lab, status);

		// 家に戻って3日寝る
		Play.tap(lab.get(), lab.get().findViewById(R.id.returnButton));
		Play.back(home, lab);
		// Each round closes the home tip, sleeps and confirms; 700 − 3 × 20 food = 640.
		for (int day = 0; day < 3; day++) {
			Play.press(AlertDialog.BUTTON_POSITIVE);
			Play.tap(home.get(), home.get().findViewById(R.id.sleep_button));
			Play.press(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(640, rule.getAssets());
		lab = Play.open(home, R.id.research_button, LaboratoryActivity.class);
		status = status(lab);
		assertEquals("3/3", Play.text(status.get(), R.id.researchdays_value));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		// Shipping a finished research removes its monster, opens request 1 and appends the
		// research it releases to the list.
		Play.tap(status.get(), status.get().findViewById(R.id.shipmentButton));
		Play.back(lab, status);
		assertTrue(rule.getResearchMonsters().isEmpty());
		assertTrue(Play.drawn(lab.get().findViewById(R.id.LabView), Play.monsterColor(1)).isEmpty());
		assertTrue(rule.getCurrentRequests().contains(1));
		ResearchActivity list = Play.open(lab, R.id.researchListButton, ResearchActivity.class).get();
		ListView rows = list.getListView();
		assertEquals("ホムラの研究", ((ResearchInfo) rows.getItemAtPosition(rows.getCount() - 1)).getTitle());
	}
}
