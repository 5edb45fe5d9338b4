/*
 * Serializable progress record for one ongoing research that stores only the research id and a
 * turn counter. The research, its monster and the monster's name, attribute and food cost are all
 * looked up through GameRule.getInstance() on every call. That singleton must therefore exist
 * before any getter other than getResearchTurns is used.
 */
package com.beltedor.rancher;

import java.io.Serializable;

public class ResearchMonster implements Serializable {

  private static final long serialVersionUID = -8362290065370947595L;

  private final int mResearchId;
  /**
   * Starts at 0 and grows by one per nextDay call. Being a plain field, it is saved along with the
   * object.
   */
  private int mResearchTurns = 0;

  public ResearchMonster(int id, int turn) {
    super();
    this.mResearchId = id;

  }

  public String getAttribute() {
    return this.getMonsterInfo().getAttribute();
  }

  public int getFoodCosts() {
    return this.getMonsterInfo().getFoodCosts();
  }

  public int getMonsterId() {
    return this.getMonsterInfo().getId();
  }

  public MonsterInfo getMonsterInfo() {
    ResearchInfo research = this.getResearch();
    return research.getMonsterInfo();
  }

  public String getName() {
    return this.getMonsterInfo().getName();
  }

  public ResearchInfo getResearch() {
    return GameRule.getInstance().getResearchInfo(this.mResearchId);
  }

  public int getResearchDays() {
    // Integer division drops partial days, so any count below TURN_PER_DAY still reports 0 days.
    return mResearchTurns / GameRule.TURN_PER_DAY;
  }

  public int getResearchTurns() {
    return mResearchTurns;
  }

  public boolean isCompletion() {
    return this.mResearchTurns >= this.getResearch().getResearchDays();
  }

  /**
   * Each call adds one turn, so the value from getResearchDays only changes every TURN_PER_DAY
   * calls.
   */
  public void nextDay() {
    this.mResearchTurns++;
  }
}
