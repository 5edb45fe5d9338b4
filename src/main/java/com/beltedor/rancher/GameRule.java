/*
 * Holds the whole state of a ranch game as one shared instance and applies its rules: taking
 * requests and research, advancing turns, paying rewards and food costs, and levelling up.
 * getInstance returns null until initialize or load has run. Both of those read the three raw CSV
 * master tables into transient lookup maps, and load also restores progress from the private save
 * file when it can. Player actions pick entries by index from the current request and research
 * lists, goNextTurn settles training and research once per turn, and MonsterLicense turns finished
 * research into new list entries. save writes the object back with Java serialization.
 */
package com.beltedor.rancher;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/*
 * ゲームのルール
 */
public class GameRule implements Serializable {
	/**
	 * Fixes the serialized form's version; a save file written under a different value fails to
	 * deserialize, and load then falls back to a new game.
	 */
	private static final long serialVersionUID = 2151292093433511545L;
    
	private static final String SAVEFILE_NAME = "SaveFile.dat";
	/**
	 * Converts day counts from the master tables into turns; with 1, a request of 3 training days
	 * lasts 3 turns.
	 */
	public static final int TURN_PER_DAY = 1;
	
	/**
	 * Shared instance; initialize and load each replace it with a new object rather than resetting
	 * fields.
	 */
	private static GameRule mInstance = null;
    
	public static final GameRule getInstance() {
		return mInstance;
	}
	
	public static void initialize(Context context) throws IOException {
		// A new game keeps the field defaults: level 1, 1000 assets, turn 1, up to 2 requests and
		// 1 research at a time.
		mInstance = new GameRule();
		mInstance.loadMaster(context);
	
		// 初期状態で表示するresearch
		mInstance.mCurrentResearchs.add(1);
		mInstance.mCurrentResearchs.add(5);
		mInstance.mCurrentResearchs.add(7);
		mInstance.mCurrentResearchs.add(9);
		mInstance.mCurrentResearchs.add(11);
		mInstance.mCurrentResearchs.add(13);
		mInstance.mCurrentResearchs.add(15);
		mInstance.mCurrentResearchs.add(17);
		
		// The starting request ids; like the research ids above, they are keys into the master
		// maps, resolved through getSelectedRequest and getSelectedResearch.
		mInstance.mCurrentRequests.add(0);
		mInstance.mCurrentRequests.add(4);
		mInstance.mCurrentRequests.add(6);
		mInstance.mCurrentRequests.add(8);
		mInstance.mCurrentRequests.add(10);
		mInstance.mCurrentRequests.add(12);
		mInstance.mCurrentRequests.add(14);
		mInstance.mCurrentRequests.add(16);
	}

	/**
	 * Restores the game from the private save file if one exists and can be read, and otherwise
	 * starts a new game.
	 * Either way the result also becomes the shared instance.
	 */
	public static GameRule load(Context context) throws IOException, ClassNotFoundException
	{
		// getFileStreamPath points at the same app-private file that openFileInput and save's
		// openFileOutput use, so this check matches what save writes.
		File file = context.getFileStreamPath(SAVEFILE_NAME);
		if(file.exists()) {
			try {
				ObjectInputStream objstream = new ObjectInputStream(context.openFileInput(SAVEFILE_NAME));
				try {
					// Only the non-transient fields come back from the stream; the master maps
					// stay null until loadMaster runs below.
					mInstance = (GameRule)objstream.readObject();
				} finally {
					objstream.close();
				}
			} catch (IOException | ClassNotFoundException e) {
				// 読めないセーブデータの代わりに新しいゲームを始める
				e.printStackTrace();
				initialize(context);
				return mInstance;
			}
			// Rebuilds the transient master maps, which deserialization leaves null, so lookups
			// such as getRequestInfo work on a restored game.
			mInstance.loadMaster(context);
		} else {
			initialize(context);
			
		}
		
		return mInstance;
	}
	
	public void save(Context context) throws IOException {
		// MODE_PRIVATE overwrites any earlier save; the transient master maps are left out of the
		// stream, which is why load reloads them.
		ObjectOutputStream objstream = new ObjectOutputStream(context.openFileOutput(SAVEFILE_NAME, Context.MODE_PRIVATE));
		objstream.writeObject(this);
		objstream.flush();
		objstream.close();
	}
	
	
	/**
	 * Request ids the player may take, in display order; indices passed to acceptRequest and
	 * getSelectedRequest are positions in this list.
	 */
	private final List<Integer> mCurrentRequests = new ArrayList<Integer>();
	/**
	 * Research ids the player may start; acceptResearch removes the chosen entry and
	 * MonsterLicense appends newly released ones.
	 */
	private final List<Integer> mCurrentResearchs = new ArrayList<Integer>();
	private final List<TrainingMonster> mTrainingMonsters = new ArrayList<TrainingMonster>();
	private final List<ResearchMonster> mResearchMonsters = new ArrayList<ResearchMonster>();
	/**
	 * Monster ids the player has taken a request for; acceptRequest adds each id at most once.
	 */
	private final List<Integer> mKnownMonsters = new ArrayList<Integer>();
	private int mLevel = 1;
	/**
	 * Set by levelUp and cleared only by changeLevelUpFrg, so the flag stays up until a caller
	 * acknowledges it.
	 */
	private boolean mLevelUpFrg = false;
	private int mNextLevelAssets = 1000;
	/**
	 * Running sum of per-day food costs for everything in training or research: raised on accept,
	 * lowered when a request completes or a research is licensed.
	 */
	private int mFoodcost = 0;	
	private int mMaxActionCountPerTurn = 3;
	private int mAssets = 1000;
	private int mTurns = 1;
	/**
	 * Actions taken this turn; goNextTurn resets it and isActionRemained compares it with
	 * mMaxActionCountPerTurn.
	 */
	private int mActionCount = 0;
	private int mMonsterCountLimit = 2;
	private int mResearchCountLimit = 1;

	/**
	 * Master tables keyed by id, rebuilt by loadMaster and never written to the save file.
	 */
	private transient SparseArray<MonsterInfo> mMonsterInfos;
	private transient SparseArray<RequestInfo> mRequestInfos;
	private transient SparseArray<ResearchInfo> mResearchInfos;
    
	/*
	 * 依頼を受ける
	 */
	public boolean acceptRequest(int selectedIndex, int monsterCount) {
		// 依頼受注数上限のチェック
		if(mTrainingMonsters.size() >= mMonsterCountLimit) {
			// Only the number of requests in training is checked here; the remaining actions and
			// the assets are not, so assets can go below zero.
			return false;
		}
		
		// The chosen request stays in mCurrentRequests, so the same request can be taken again.
		final RequestInfo selectedRequest = getSelectedRequest(selectedIndex);
		final int monsterId = selectedRequest.getMonsterInfo().getId();
		if(!this.mKnownMonsters.contains(monsterId)) {
			this.mKnownMonsters.add(monsterId);
		}
		this.mTrainingMonsters.add(
				new TrainingMonster(
						selectedRequest.getId(),
						selectedRequest.getTrainingDay() * TURN_PER_DAY,
						monsterCount));
	    // Cost and food scale with the head count: purchase price 300 with 2 monsters takes 600
	    // from assets, and food cost 20 adds 40 to mFoodcost.
	    this.mAssets -= selectedRequest.getPurchasePrice() * monsterCount;
	    this.mFoodcost += selectedRequest.getMonsterInfo().getFoodCosts() * monsterCount;
	    this.mActionCount++;
	    return true;
	}

	/*
	 * リサーチを受ける
	 */
	public boolean acceptResearch(int selectedIndex) {
		// リサーチ中上限数のチェック
		if(mResearchMonsters.size() >= mResearchCountLimit) {
			return false;
		}
		
		// Looked up before the removal below, because removing shifts later entries down one
		// position.
		final ResearchInfo selectedResearch = getSelectedResearch(selectedIndex);
		// On a List<Integer>, remove(int) removes by position, not by value, so the entry at
		// selectedIndex is the one that goes.
		mCurrentResearchs.remove(selectedIndex);
		this.mResearchMonsters.add(
				new ResearchMonster(
						selectedResearch.getId(),
						selectedResearch.getResearchDays() * TURN_PER_DAY));
		// A research covers a single monster, so its food cost is added once, not multiplied by a
		// count.
		this.mFoodcost += selectedResearch.getMonsterInfo().getFoodCosts();
		this.mAssets -= selectedResearch.getResearchcost(); /// 調査期間開始時(今は)に研究費を使う
		this.mActionCount++;
		return true;
	}

	public void addAssets(int assets) {
		this.mAssets += assets;
	}
	
	public void addLevel(int level) {
		mLevel += level;
	}
	
	/*
	 * 現在のターンで既に何かした回数を取得する
	 */
	public int getActionCount() {
		return mActionCount;
	}

	public int getAssets() {
		return this.mAssets;
	}
	
	public int getFoodcost() {
		return this.mFoodcost;
	}
	
	/**
	 * Returns the live list, not a copy; changes made through it alter the game state directly.
	 */
	public List<Integer> getCurrentRequests() {
		return mCurrentRequests;
	}
	
	public List<Integer> getCurrentResearchs() {
		return mCurrentResearchs;
	}
	
	/*
	 * 経過ターン数を取得する
	 */
	public int getDays() {
		return this.mTurns;
	}

	// 情報取得
	public int getLevel() {
		return this.mLevel;
	}
	
	public boolean getLevelUpFrg() {
		return this.mLevelUpFrg;	
	}
	
	public void changeLevelUpFrg(){
		mLevelUpFrg = false;
	}

	public int getNextLevelAssets() {
		return this.mNextLevelAssets;
	}
	
	public int getMonsterCountLimit() {
		return this.mMonsterCountLimit;
	}
	
	public MonsterInfo getMonsterInfo(int id) {
		// SparseArray.get returns null for an unknown id, and the map itself is null until
		// loadMaster has run.
		return mMonsterInfos.get(id);
	}

	public SparseArray<MonsterInfo> getMonsterInfos() {
		return mMonsterInfos;
	}
	
	/*
	 * 要求情報を取得する
	 */
	public RequestInfo getRequestInfo(int id) {
		return mRequestInfos.get(id);
	}
	
	public SparseArray<RequestInfo> getRequestInfos() {
		return mRequestInfos;
	}

	public RequestInfo getSelectedRequest(int selectedIndex) {
		// Maps a position in the visible request list to its master record; a bad position throws
		// IndexOutOfBoundsException.
		final int selectedRequestId = mCurrentRequests.get(selectedIndex);
		return getRequestInfo(selectedRequestId);
	}

	public ResearchInfo getResearchInfo(int id) {
		return mResearchInfos.get(id);
	}
	
	public SparseArray<ResearchInfo> getResearchInfos() {
		return mResearchInfos;
	}

	public ResearchInfo getSelectedResearch(int selectedIndex) {
		final int selectedResearchId = mCurrentResearchs.get(selectedIndex);
		return getResearchInfo(selectedResearchId);
	}

	public Collection<ResearchMonster> getResearchMonsters() {
		return mResearchMonsters;
	}

	public ResearchMonster getResearchMonsterByPosition(int position) {
		return mResearchMonsters.get(position);
	}
	
	public TrainingMonster getTrainingMonsterByPosition(int position) {
		return mTrainingMonsters.get(position);
	}
	
	public Collection<TrainingMonster> getTrainingMonsters() {
		return mTrainingMonsters;
	}

	/*
	 * 次のターンへ移行する
	 * 依頼完了処理もここでする
	 * 
	 * 戻り値は完了した依頼の報酬とする
	 */
	public int goNextTurn() {
		
		// このターンでできる回数を復活させる
		this.mActionCount = 0;
		
		// 1Turn進める
		this.mTurns++;
		
		// 依頼が完了してたら報酬をamountに加算
		int reward = 0;
		// The explicit iterator lets finished requests be removed during the loop without a
		// ConcurrentModificationException.
		final Iterator<TrainingMonster> trainingMonstersIterator = this.mTrainingMonsters.iterator();
		while(trainingMonstersIterator.hasNext()) {
		    final TrainingMonster trainingMonster = trainingMonstersIterator.next();
		    trainingMonster.nextDay();
		
		    // A request that finishes this turn pays out and is not charged food for the turn; for
		    // example, sell price 800 with 2 monsters adds 1600 to both reward and assets.
		    if(trainingMonster.isExpired()) {
		    	// 依頼完了時の報酬を取得
		    	final int monsterReward = trainingMonster.getRequest().getSellPrice() * trainingMonster.getMonsterCount();
		    	reward += monsterReward;
		    	this.mAssets += monsterReward;
		    	// 完了した依頼の分だけmFoodcostをさげる
		    	this.mFoodcost -= trainingMonster.getMonsterInfo().getFoodCosts() * trainingMonster.getMonsterCount();

		    	// 依頼完了
		    	trainingMonstersIterator.remove();
		    } else {
		        // 続行する場合、毎日の餌代を資金から差し引く
		        this.mAssets -= trainingMonster.getFoodCosts() * trainingMonster.getMonsterCount();
		    }
		}
		// 研究中モンスターの餌代を資金から差し引く
		
		for(final ResearchMonster researchMonster : this.mResearchMonsters) {
			// Research entries are only aged and charged here; they stay in the list until
			// MonsterLicense removes them.
			researchMonster.nextDay();
			this.mAssets -= researchMonster.getFoodCosts();
		}
		
		// Only the income from completed requests is returned; food charges reduce mAssets but are
		// not subtracted from this value.
		return reward;
	}
	
	/*
	 * まだ行動が可能かチェックする
	 */
	public boolean isActionRemained() {
		// With the default limit of 3, actions at counts 0, 1 and 2 are allowed, and the check
		// turns false once the count reaches 3.
		return this.mActionCount < this.mMaxActionCountPerTurn;
	}
	
	public boolean isKnownMonster(int id) {
		return mKnownMonsters.contains(id);
	}
	
	/*
	 * マスタを読み込む
	 */
	private void loadMaster(Context context) throws IOException {
		// マスター情報を読み込む
		mMonsterInfos = new SparseArray<MonsterInfo>();
		mRequestInfos = new SparseArray<RequestInfo>();
		mResearchInfos = new SparseArray<ResearchInfo>();

		BufferedReader br;
		InputStream is;
		String str;
		String[] token;
		
		// Monsters must load first, because every request and research row resolves its monster id
		// through getMonsterInfo; an id missing from the monster table yields a null MonsterInfo.
		final Resources res = context.getResources();
		  
		is = res.openRawResource(R.raw.monsters);
		try {
			// Each file is Shift_JIS text whose first line is a header. Rows split on every comma
			// with no quoting, so a short row throws ArrayIndexOutOfBoundsException and a
			// non-numeric field throws NumberFormatException, which escapes unchecked.
			br = new BufferedReader(new InputStreamReader(is, "SJIS"));
			br.readLine(); // まず1行を削除(ヘッダ行)

			while((str = br.readLine()) != null) {
				token = str.split(",");
				final MonsterInfo monsterInfo = new MonsterInfo(
						Integer.parseInt(token[0]),
						token[1],
						token[2],
						Integer.parseInt(token[3]),
						Integer.parseInt(token[4]),
						Integer.parseInt(token[5]),
						Integer.parseInt(token[6]));
				mMonsterInfos.put(monsterInfo.getId(), monsterInfo);
			}
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset is rethrown as a plain IOException that does not carry the
			// original cause.
			throw new IOException();
		} catch (IOException e) {
			throw e;
		} finally {
			// Closing in finally also releases the raw stream when parsing fails partway through
			// the file.
			is.close();
		}
		
		is = res.openRawResource(R.raw.request);
		try {
			br = new BufferedReader(new InputStreamReader(is, "SJIS"));
			br.readLine();
			
			while((str = br.readLine()) != null) {
				token = str.split(",");
				try {
					final RequestInfo requestInfo = new RequestInfo(
							Integer.parseInt(token[0]),						// ID(mRequestInfosキー用)
							token[1],										// description
							Integer.parseInt(token[2]),						// trainingdays
							getMonsterInfo(Integer.parseInt(token[3])),		// monsterinfo
							Integer.parseInt(token[4]),						// sellprice
							Integer.parseInt(token[5]),						// getParts
							Integer.parseInt(token[6]));					// getPrice
					
					mRequestInfos.put(requestInfo.getId(), requestInfo);
				} catch(NumberFormatException e) {
					throw e;
				}
			}
		} catch(UnsupportedEncodingException e) {
			throw new IOException();
		} catch(IOException e) {
			throw e;
		} finally {
			is.close();
		}
		
		is = res.openRawResource(R.raw.research);
		try {
			br = new BufferedReader(new InputStreamReader(is, "SJIS"));
			// ヘッダを削除
			br.readLine();
			
			while((str = br.readLine()) != null) {
				token = str.split(",");
				try {
					final ResearchInfo researchInfo = new ResearchInfo(
							Integer.parseInt(token[0]),						// ID(mResearchInfosのキー用)
							token[1],										// description
							Integer.parseInt(token[2]),						// releaseRequests
							// リリースリクエストが無い場合は-1とする
							Integer.parseInt(token[3]),						// researchDays
							getMonsterInfo(Integer.parseInt(token[4])),		// monsterinfo
							Integer.parseInt(token[5]),						// researchcost
							Integer.parseInt(token[6]));					// foodcost
					
					// put overwrites an existing key, so a later row with the same id replaces an
					// earlier one.
					mResearchInfos.put(researchInfo.getId(), researchInfo);
				} catch(NumberFormatException e) {
					throw e;
				}
			}
		} catch(UnsupportedEncodingException e) {
			throw new IOException();
		} catch(IOException e) {
			throw e;
		} finally {
			is.close();
		}
	}

	/*
	 * もんすたーらいせんす
	 */
	public void MonsterLicense(int removeIndex)
	{
		
		// リサーチモンスターリスト内のモンスターを削除しつつ
		ResearchMonster researchMonster = mResearchMonsters.remove(removeIndex);
		
		// 研究中モンスターの餌代を削除する
		this.mFoodcost -= researchMonster.getMonsterInfo().getFoodCosts();
		
		// リサーチの終了に伴い次に使用可能になる依頼をリクエスト一覧に加える
		final int researchId = researchMonster.getResearch().getId();
	    // The research's own id is appended as a request id, with no check for duplicates.
	    mCurrentRequests.add(researchId);
	    
	    // リサーチの終了に伴い次に使用可能になるリサーチをリサーチ一覧に加える
	    final int releaseId = researchMonster.getResearch().getRelease();
	    // A negative release value means no follow-up research, matching the -1 convention noted
	    // in loadMaster.
	    if(releaseId >= 0) {
	    	mCurrentResearchs.add(releaseId);
	    }
	}

	/*
	 * 資金を見てレベルアップする
	 */
	public void levelUp() {
		// Strictly greater: with 1000 assets and a 1000 threshold nothing happens. With 1200, the
		// threshold is spent (leaving 200), the level becomes 2, one more request slot opens and
		// the next threshold is 5000. At most one level is gained per call.
		if(mAssets > mNextLevelAssets) {
			mAssets = this.mAssets - mNextLevelAssets;
			mLevel++;
			mMonsterCountLimit++;
			mLevelUpFrg = true;
			
			// Thresholds follow the new level; from level 10 on no branch matches and the
			// threshold stays at 100000.
			if(mLevel == 2) { 
				mNextLevelAssets	= 5000;
			} else if(mLevel == 3) { 
				mNextLevelAssets	= 10000;
			} else if(mLevel == 4) { 
				mNextLevelAssets	= 20000;
			} else if(mLevel == 5) { 
				mNextLevelAssets	= 35000;
			} else if(mLevel == 6) { 
				mNextLevelAssets	= 50000;
			} else if(mLevel == 7) { 
				mNextLevelAssets	= 60000;
			} else if(mLevel == 8) { 
				mNextLevelAssets	= 80000;
			} else if(mLevel == 9) { 
				mNextLevelAssets	= 100000;
			}
		}
	}
}
