/*
 * Immutable description of one research project: id, title, cost, duration in days, the monster it
 * yields, a rating shown as stars and a release value. getResearchTurns converts the day count
 * into game turns.
 */
package com.beltedor.rancher;

public class ResearchInfo {
	private final int mId;
	private final String mTitle;
	private final int mResearchcost;
	private final int mResearchDays;
	private final MonsterInfo mMonsterInfo;
	private final int mRating;
	private final int mRelease;

	public ResearchInfo(int id, String title, int researchcost, int researchDays, MonsterInfo monsterInfo,
			int rating, int release) {
		super();
		mId = id;
		mTitle = title;
		mResearchcost = researchcost;
		mResearchDays = researchDays;
		mMonsterInfo = monsterInfo;
		mRating = rating;
		mRelease = release;
	}

	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public MonsterInfo getMonsterInfo() {
		return mMonsterInfo;
	}

	public int getRating() {
		return mRating;
	}
	
	public int getResearchcost() {
	  return mResearchcost;
	}

	public int getRelease() {
		return mRelease;
	}
	
	public int getResearchDays() {
	  return mResearchDays;
	}
	/**
	 * Multiplies days by GameRule.TURN_PER_DAY, e.g. a 3-day research lasts 3 * TURN_PER_DAY
	 * turns.
	 */
	public int getResearchTurns() {
	  return mResearchDays * GameRule.TURN_PER_DAY;
	}
	
}
