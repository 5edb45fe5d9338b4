package com.beltedor.rancher;

/**
 * モンスターの情報を保持するクラス
 */
public class MonsterInfo {
	/////////////////////////////////////////////////////////////////////////////////////////////
	//  メンバ変数  /////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	private final int    mId;        //ID
	/**
	 * Read-only monster data: every field is final, set once in the constructor, and there are no
	 * setters.
	 */
	private final String mName;      //モンスター名
	private final String mAttribute; //属性
	private final int    mStrength;  //腕力
	private final int    mAgility;   //敏捷
	private final int    mCharisma;  //魅力
	private final int    mFoodCosts; //餌代

	/////////////////////////////////////////////////////////////////////////////////////////////
	//  関数  ///////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * @param id        ID
	 * @param name      名前 (モンスター名)
	 * @param attribute 属性
	 * @param strength  腕力
	 * @param agility   敏捷
	 * @param charisma  魅力
	 * @param foodCosts 餌代
	 */
	public MonsterInfo(int id, String name, String attribute, int strength, int agility, int charisma, int foodCosts) {
		// Values are stored as given with no range or null checks, so name and attribute may be
		// null.
		mId        = id;
		mName      = name;
		mAttribute = attribute;
		mStrength  = strength;
		mAgility   = agility;
		mCharisma  = charisma;
		mFoodCosts = foodCosts;
	}

	/**
	 * 敏捷の取得
	 */
	public int getAgility() {
		return mAgility;
	}

	/**
	 * 属性の取得
	 */
	public String getAttribute() {
		return mAttribute;
	}
	
	/**
	 * 魅力の取得
	 */
	public int getCharisma() {
		return mCharisma;
	}
	
	/**
	 * 餌代の取得
	 */
	public int getFoodCosts() {
		return mFoodCosts;
	}
	
	/**
	 * IDの取得
	 */
	public int getId() {
		return mId;
	}
	
	/**
	 * 名前の取得
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * 腕力の取得
	 */
	public int getStrength() {
		return mStrength;
	}
}
