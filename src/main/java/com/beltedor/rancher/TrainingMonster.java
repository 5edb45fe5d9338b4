package com.beltedor.rancher;

import java.io.Serializable;

/**
 * Serializable progress record for one accepted request being trained, holding the request id, a
 * turn counter and a monster count. The request, its monster and the monster's name, attribute and
 * food cost are resolved through GameRule.getInstance() on each call, so that singleton must exist
 * before those getters run.
 */
public class TrainingMonster implements Serializable {

  private static final long serialVersionUID = -5707768194389853302L;

  private final int mRequestId;
  private int mBreedTurns = 0;
  /**
   * Set once by the constructor; no method in this class changes it.
   */
  private int mMonsterCount;

  public TrainingMonster(int id, int turn, int count) {
    super();
    this.mRequestId = id;
    this.mMonsterCount = count;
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
    RequestInfo request = this.getRequest();
    return request.getMonsterInfo();
  }

  public String getName() {
    return this.getMonsterInfo().getName();
  }

  public RequestInfo getRequest() {
    return GameRule.getInstance().getRequestInfo(this.mRequestId);
  }

  public int getBreedday() {
    // Integer division floors turns to whole days, so a count below TURN_PER_DAY yields 0.
    return mBreedTurns / GameRule.TURN_PER_DAY;
  }

  public int getMonsterCount() {
    return mMonsterCount;
  }

  public int getBreedTurns() {
    return mBreedTurns;
  }

  public boolean isExpired() {
    // Compares the raw turn counter with the training day value of the request this record points
    // to.
    return this.mBreedTurns >= this.getRequest().getTrainingDay();
  }

  /**
   * Each call adds exactly one turn, so getBreedday only changes every TURN_PER_DAY calls.
   */
  public void nextDay() {
    this.mBreedTurns++;
  }
}
