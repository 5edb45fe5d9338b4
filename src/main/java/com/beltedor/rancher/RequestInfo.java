package com.beltedor.rancher;

/**
 * 発注リストに表示されるモンスター情報のクラス
 *
 */
public class RequestInfo {
	/**
	 * Immutable record for one row of the request list; every field is set once in the
	 * constructor.
	 */
	private final int mId;
	private final String mTitle;
	private final int mBreedDay;
	private final int mRating;
	private final MonsterInfo mMonsterInfo;
	private final int mPurchasePrice;

	private final int mSellPrice;

	/**
	 * 初期化処理
	 *
	 * @param id
	 * @param title
	 * @param breeddays
	 * @param monsterinfo
	 * @param purchaseprice
	 * @param sellprice
	 * @param rating
	 */
	public RequestInfo(int id, String title, int breeddays,
			MonsterInfo monsterinfo, int purchaseprice, int sellprice, int rating) {
		mId = id;
		mTitle = title;
		mBreedDay = breeddays;
		mMonsterInfo = monsterinfo;
		mPurchasePrice = purchaseprice;
		mSellPrice = sellprice;
		// Rating is the last constructor argument, after sell price.
		mRating = rating;
	}

	/**
	 * @return mRating
	 */
	public int getRating() {
		return mRating;
	}

	/**
	 * @return mId
	 */
	public int getId() {
		return mId;
	}

	/**
	 *
	 * @return モンスターの情報を返します
	 */
	public MonsterInfo getMonsterInfo() {
		return mMonsterInfo;
	}

	/**
	 * 発注リストに表示されるリクエストのタイトルを返します。
	 *
	 * @return
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 *
	 * @return 発注のブリード日数を返します
	 */
	public int getTrainingDay() {
		return mBreedDay;
	}

	/**
	 * この発注の現在の仕入れ価格を返します。
	 *
	 * @return
	 */
	public int getPurchasePrice() {
		return mPurchasePrice;
	}

	/**
	 * この発注が成功した場合の売却価格を返します。
	 *
	 * @return
	 */
	public int getSellPrice() {
		return mSellPrice;
	}

	/**
	 * この発注のブリードに必要なターン数を返します。
	 *
	 * @return
	 */
	public int getTrainingTurns() {
		// One breed day is one turn, so 5 days gives 5 turns; this value is shown as the period.
		return mBreedDay * GameRule.TURN_PER_DAY;
	}
}
