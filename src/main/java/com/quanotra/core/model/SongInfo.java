/*
 * Holds one song's progress and its unlock rule: scores, star count, level JSON, and an unlock
 * type with the amount that type requires. The star count is derived from the current score
 * against the best score. It is recomputed at construction and in setCurrentScore, but not when
 * the best score changes. isUnLocked compares the required amount with totals the caller supplies.
 */
package com.quanotra.core.model;

public class SongInfo {
	public static final int TYPE_FREE = 0;
	public static final int TYPE_SCORE = 1;
	public static final int TYPE_DIAMOND = 2;
	private long mId;
	private String mSongTitle;
	private long mBestScore;
	private long mCurrentScore;
	private int mStarNumber;
	private String mSongJson;
	private int mTypeUnlock;
	private int mAmountNeedUnlock;
	/**
	 * Only the nine-argument constructor sets this flag; the other constructors leave it false.
	 */
	private boolean mIsShouldShow = false;

	public SongInfo(String songTitle, long bestScore, long currentScore, int starNumber, String songJson) {
		this(songTitle, bestScore, currentScore, starNumber, songJson, TYPE_FREE, 0);
	}

	public SongInfo(long id, String songTitle, long bestScore, long currentScore, int starNumber, String songJson,
			int type, int amount, boolean flag) {
		this(songTitle, bestScore, currentScore, starNumber, songJson, type, amount);
		mId = id;
		mIsShouldShow = flag;
	}

	public SongInfo(String songTitle, long bestScore, long currentScore, int starNumber, String songJson, int type,
			int amount) {
		super();
		mSongTitle = songTitle;
		mBestScore = bestScore;
		mCurrentScore = currentScore;
		mStarNumber = starNumber;
		mSongJson = songJson;
		// Replaces the starNumber argument with a computed value. mBestScore must be assigned
		// before this line because the formula reads it.
		mStarNumber = computeNumberOfStars(currentScore);
		mTypeUnlock = type;
		mAmountNeedUnlock = amount;
	}

	public int computeNumberOfStars(long currentScore) {
		// More than the best score gives 3 stars, more than a third of it gives 2, more than 10
		// gives 1, otherwise 0. With best 300: 301 gives 3, 150 gives 2, 50 gives 1, 10 gives 0.
		// The third uses integer division, so a best of 100 puts the two-star bar at 33.
		return currentScore > mBestScore ? 3 : (currentScore > (mBestScore / 3) ? 2 : (currentScore > 10 ? 1 : 0));
	}

	public String getSongTitle() {
		return mSongTitle;
	}

	public void setSongTitle(String songTitle) {
		this.mSongTitle = songTitle;
	}

	public long getBestScore() {
		return mBestScore;
	}

	public void setBestScore(long bestScore) {
		this.mBestScore = bestScore;
	}

	public int getStarNumber() {
		return mStarNumber;
	}

	public void setStarNumber(int starNumber) {
		this.mStarNumber = starNumber;
	}

	public String getSongJson() {
		return mSongJson;
	}

	public void setSongJson(String songJson) {
		this.mSongJson = songJson;
	}

	public long getCurrentScore() {
		return mCurrentScore;
	}

	public void setCurrentScore(long currentScore) {
		this.mCurrentScore = currentScore;
		mStarNumber = computeNumberOfStars(currentScore);
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public boolean isUnLocked(int totalScore,int totalDiamond) {
		// Because && binds tighter than ||, each unlock type checks only its own total, and an
		// unknown type stays locked. For example, TYPE_DIAMOND with amount 50 unlocks once
		// totalDiamond reaches 50, whatever the score.
		return mTypeUnlock == TYPE_FREE
				|| (mTypeUnlock == TYPE_SCORE && totalScore >= mAmountNeedUnlock || (mTypeUnlock == TYPE_DIAMOND && totalDiamond >= mAmountNeedUnlock));
	}

	public int getTypeShow() {
		return mTypeUnlock;
	}

	public void setTypeUnlock(int typeUnlock) {
		this.mTypeUnlock = typeUnlock;
	}

	public int getConditionNeedUnlock() {
		return mAmountNeedUnlock;
	}

	public void setAmountNeedUnlock(int amount) {
		this.mAmountNeedUnlock = amount;
	}

	public boolean isShouldShow() {
		return mIsShouldShow;
	}

	public void setShowState(boolean flagShow) {
		this.mIsShouldShow = flagShow;
	}

}
