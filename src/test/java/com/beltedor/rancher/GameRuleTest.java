/*
 * Tests the GameRule singleton through its public API, with Robolectric's application as the
 * Context. Before each test, initialize builds a new game and getInstance returns it. The tests
 * cover buying, food costs, turns and sales, level-up costs, the limits on monsters and research,
 * the actions allowed per turn, licensing a finished research, saving and loading, and whether the
 * master tables agree with each other.
 */
package com.beltedor.rancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRuleTest {
	/**
	 * Robolectric's application Context, used by initialize, save, load and asset reads.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();
	private GameRule mRule;

	@Before
	public void newGame() throws IOException {
		// Reinitializing before every test replaces the shared singleton, so no test sees
		// another's assets, days or monsters.
		GameRule.initialize(mContext);
		mRule = GameRule.getInstance();
	}

	@Test
	public void nextTurnPaysFoodUntilTheLastDayAndThenSells() {
		mRule.acceptRequest(0, 2);	// モコモコ 3日、仕入れ100、餌10、売値250
		mRule.acceptResearch(0);	// ヒノコの研究 300、餌20
		// 1000 start − 2 × 100 purchase − 300 research = 500; food is 2 × 10 + 20 = 40.
		assertEquals(500, mRule.getAssets());
		assertEquals(40, mRule.getFoodcost());

		// goNextTurn returns that turn's sales, which are 0 until the request's days run out; two
		// turns of food take 500 − 2 × 40 = 420.
		assertEquals(0, mRule.goNextTurn());
		assertEquals(0, mRule.goNextTurn());
		assertEquals(420, mRule.getAssets());
		// 最終日は飼育中の餌代を払わず、売上を得る
		assertEquals(500, mRule.goNextTurn());
		// 420 − 20 research food + 2 × 250 sales = 900.
		assertEquals(900, mRule.getAssets());
		// Once the two monsters are sold, only the research's 20 food is left.
		assertEquals(20, mRule.getFoodcost());
		assertTrue(mRule.getTrainingMonsters().isEmpty());
		assertEquals(1, mRule.getResearchMonsters().size());
		// Days start at 1, so three turns end on day 4.
		assertEquals(4, mRule.getDays());
	}

	@Test
	public void levelUpNeedsMoreThanTheCostAndRaisesIt() {
		// Assets of exactly 1000 don't exceed the first cost of 1000, so the level and the money
		// stay as they were.
		mRule.levelUp();
		assertEquals(1, mRule.getLevel());
		assertEquals(1000, mRule.getAssets());

		int[] next = {5000, 10000, 20000, 35000, 50000, 60000, 80000, 100000, 100000};
		for (int i = 0; i < next.length; i++) {
			// Tops up to one more than the cost, so after paying the cost the assets are always 1.
			mRule.addAssets(mRule.getNextLevelAssets() - mRule.getAssets() + 1);
			mRule.levelUp();
			assertEquals(i + 2, mRule.getLevel());
			assertEquals(1, mRule.getAssets());
			// The cost table repeats 100000 at its end, so the last two levels cost the same.
			assertEquals(next[i], mRule.getNextLevelAssets());
			// The monster limit is level + 1, for example 3 at level 2.
			assertEquals(i + 3, mRule.getMonsterCountLimit());
		}
		// Any level-up raises the flag, and only changeLevelUpFrg lowers it.
		assertTrue(mRule.getLevelUpFrg());
		mRule.changeLevelUpFrg();
		assertFalse(mRule.getLevelUpFrg());
	}

	@Test
	public void requestsStopAtTheMonsterLimit() {
		// A monster becomes known once a request for it is accepted; here that is monster 4.
		assertFalse(mRule.isKnownMonster(4));
		assertTrue(mRule.acceptRequest(1, 1));
		assertTrue(mRule.acceptRequest(0, 1));
		assertTrue(mRule.isKnownMonster(4));
		int assets = mRule.getAssets();
		// Two accepted requests fill the level-1 limit of 2, so a third is refused and nothing is
		// charged.
		assertFalse(mRule.acceptRequest(2, 1));
		assertEquals(assets, mRule.getAssets());
		assertEquals(2, mRule.getTrainingMonsters().size());
	}

	@Test
	public void researchStartsByPositionAndStopsAtItsLimit() {
		// acceptResearch takes a position in the current research list, not an id; position 2
		// costs 400, which leaves 1000 − 400 = 600.
		assertTrue(mRule.acceptResearch(2));
		assertEquals(Arrays.asList(1, 5, 9, 11, 13, 15, 17), mRule.getCurrentResearchs());
		assertEquals(7, mRule.getResearchMonsterByPosition(0).getResearch().getId());
		assertEquals(600, mRule.getAssets());
		// Only one research may run at a time, so a second is refused without charge and the list
		// keeps 7.
		assertFalse(mRule.acceptResearch(0));
		assertEquals(7, mRule.getCurrentResearchs().size());
		assertEquals(600, mRule.getAssets());
	}

	@Test
	public void acceptsUseUpTheTurnsActions() {
		mRule.acceptRequest(0, 1);
		mRule.acceptRequest(1, 1);
		// With two requests accepted, one action is still left for the turn.
		assertTrue(mRule.isActionRemained());
		mRule.acceptResearch(0);
		assertFalse(mRule.isActionRemained());
		mRule.goNextTurn();
		// A new turn restores the actions.
		assertTrue(mRule.isActionRemained());
	}

	@Test
	public void monsterLicenseOffersTheRequestAndTheReleasedResearch() {
		mRule.acceptResearch(0);	// 1 → 3 を解放
		// Licensing research position 0 opens its request id 1 and appends the released id 3 at
		// the end of the list (index 7). The research monster leaves, so food drops to 0.
		mRule.MonsterLicense(0);
		assertTrue(mRule.getCurrentRequests().contains(1));
		assertEquals(Integer.valueOf(3), mRule.getCurrentResearchs().get(7));
		assertEquals(0, mRule.getFoodcost());

		// Position 7 is the appended research 3.
		mRule.acceptResearch(7);	// 3 は何も解放しない
		mRule.MonsterLicense(0);
		assertTrue(mRule.getCurrentRequests().contains(3));
		// Research 3 releases nothing, so the list stays at 7 entries.
		assertEquals(7, mRule.getCurrentResearchs().size());
	}

	@Test
	public void saveAndLoadKeepTheGameAndRereadTheMasters() throws Exception {
		mRule.acceptRequest(0, 2);
		mRule.goNextTurn();
		mRule.save(mContext);
		// Resetting between save and load forces load to rebuild the game from the file, not from
		// memory.
		GameRule.initialize(mContext);

		GameRule loaded = GameRule.load(mContext);
		assertEquals(2, loaded.getDays());
		// 1000 − 2 × 100 − one turn of 2 × 10 food = 780.
		assertEquals(780, loaded.getAssets());
		assertEquals("モコモコ", loaded.getTrainingMonsterByPosition(0).getName());
		assertEquals(1, loaded.getTrainingMonsterByPosition(0).getBreedday());
	}

	@Test
	public void unreadableSaveStartsANewGame() throws Exception {
		// After one turn the game is on day 2, so a reset to day 1 can be told apart from it.
		mRule.goNextTurn();
		// Overwrites the save with three bytes that can't be read back; load then falls back to a
		// new game with 8 requests.
		try (FileOutputStream out = mContext.openFileOutput("SaveFile.dat", Context.MODE_PRIVATE)) {
			out.write(new byte[] {1, 2, 3});
		}
		GameRule loaded = GameRule.load(mContext);
		assertEquals(1, loaded.getDays());
		assertEquals(8, loaded.getCurrentRequests().size());
	}

	@Test
	public void mastersCoverEveryIdAndBreedingPays() throws IOException {
		for (int id : mRule.getCurrentResearchs()) {
			assertNotNull(mRule.getResearchInfo(id));
		}
		SparseArray<ResearchInfo> researchs = mRule.getResearchInfos();
		for (int i = 0; i < researchs.size(); i++) {
			ResearchInfo research = researchs.valueAt(i);
			assertNotNull(research.getMonsterInfo());
			// Each research has a request under the same id, which licensing makes available.
			assertNotNull(mRule.getRequestInfo(research.getId()));
			// A negative release means the research releases nothing; any other value must be a
			// known research id.
			assertTrue(research.getRelease() < 0 || mRule.getResearchInfo(research.getRelease()) != null);
		}
		SparseArray<RequestInfo> requests = mRule.getRequestInfos();
		for (int i = 0; i < requests.size(); i++) {
			RequestInfo request = requests.valueAt(i);
			MonsterInfo monster = request.getMonsterInfo();
			// A sale must beat its costs with food paid on every day but the last; request 0 gives
			// 250 > 100 + 10 × 2 = 120.
			assertTrue(request.getSellPrice()
					> request.getPurchasePrice() + monster.getFoodCosts() * (request.getTrainingDay() - 1));
		}
		for (int id : mRule.getCurrentRequests()) {
			assertNotNull(mRule.getRequestInfo(id));
		}
		SparseArray<MonsterInfo> monsters = mRule.getMonsterInfos();
		for (int i = 0; i < monsters.size(); i++) {
			// Each monster id has a 512 × 512 sprite sheet named with its two-digit id, for
			// example monster04.png.
			String name = String.format("monster%02d.png", monsters.keyAt(i));
			Bitmap sheet = BitmapFactory.decodeStream(mContext.getAssets().open(name));
			assertEquals(512, sheet.getWidth());
			assertEquals(512, sheet.getHeight());
		}
	}
}
