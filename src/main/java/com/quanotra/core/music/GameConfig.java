/*
 * Reads and writes player progress and game settings in two preference stores. Plain keys go
 * through a GdxPreferences instance; keys ending in 1 go through PrefUtils with a Context, and the
 * two sets hold separate values. The score and diamond totals accumulate: each save adds to the
 * stored sum and returns it. Choosing a game mode also writes the matching speed and score factor,
 * which the getters return divided by ten. Static methods keep the login and update-dialog flags.
 */
package com.quanotra.core.music;

import android.content.Context;

import com.quanotra.core.utils.GdxPreferences;

import voip.cunit.core.game.PrefUtils;

public class GameConfig {

    /**
     * Keys without the 1 suffix are read and written through gdxPreferences. Keys with the suffix
     * are distinct PrefUtils entries, so a value written under one is not seen under the other.
     */
    private static final String PREF_TOTAL_SCORE = "PREF_TOTAL_SCORE";
    private static final String PREF_DIAMOND = "PREF_DIAMOND";

    private static final String PREF_GAME_MODE = "PREF_GAME_MODE";
    private static final String PREF_GAME_SPEED = "PREF_GAME_SPEED";
    private static final String PREF_SCORE_FACTOR = "PREF_SCORE_FACTOR";
    private static final String PREF_GAME_EFFECT = "PREF_GAME_EFFECT";

    private static final String PREF_BACKGROUND_NAME = "PREF_BACKGROUND_NAME";
    private static final String PREF_RECTANGLE_NAME = "PREF_RECTANGLE_NAME";
    private static final String PREF_LONG_RECTANGLE_NAME = "PREF_LONG_RECTANGLE_NAME";
    private static final String PREF_RECTANGLE_OVERLAY = "PREF_RECTANGLE_OVERLAY";

    private static final String PREF_RECTANGLE_POSITION = "PREF_RECTANGLE_POSITION";
    private static final String PREF_GAME_EFFECT1 = "PREF_GAME_EFFECT1";
    private static final String PREF_RECTANGLE_OVERLAY1 = "PREF_RECTANGLE_OVERLAY1";
    private static final String PREF_LONG_RECTANGLE_NAME1 = "PREF_LONG_RECTANGLE_NAME1";
    private static final String PREF_RECTANGLE_POSITION1 = "PREF_RECTANGLE_POSITION1";
    private static final String PREF_RECTANGLE_NAME1 = "PREF_RECTANGLE_NAME1";
    private static final String PREF_TOTAL_SCORE1 = "PREF_TOTAL_SCORE1";
    private static final String PREF_SCORE1 = "PREF_SCORE1";
    private static final String PREF_DIAMOND1 = "PREF_DIAMOND1";
    private static final String PREF_SCORE_FACTOR1 = "PREF_SCORE_FACTOR1";

    /**
     * Boolean read by isTransferedScore and written only by toggleTransferedScoreState. It is
     * false until set.
     */
    private static final String PREF_IS_TRANSFER_SCORE = "PREF_IS_TRANSFER_SCORE";

    private static final String PREF_GAME_SPEED1 = "PREF_GAME_SPEED1";

    private static final String PREF_GAME_MODE1 = "PREF_GAME_MODE1";
    private static final String PREF_BACKGROUND_NAME1 = "PREF_BACKGROUND_NAME1";

    private static final String PREF_DIALOG_UPDATE = "PREF_DIALOG_UPDATE";
    private static final String PREF_LOGINNED = "PREF_LOGINNED";
    // game mode
    public static final int MODE_EASY = 1;
    /**
     * Modes 1 to 4 select the speed and score-factor pairs in setGameMode and setGameMode1. The
     * mode getters default to MODE_EASY when nothing is stored.
     */
    public static final int MODE_MEDIUM = 2;
    public static final int MODE_HARD = 3;
    public static final int MODE_EXTREAMELY_HARD = 4;

    /**
     * Tile effect ids; both effect getters default to TILES_EFFECT_STAR.
     */
    public static final int TILES_EFFECT_STAR = 1;
    public static final int TILES_EFFECT_HEART = 2;
    public static final int TILES_EFFECT_BUBBLE = 3;

    /**
     * Only the GameConfig(boolean) constructor creates this. An instance made with the no-argument
     * constructor leaves it null, so on such an instance only the Context-based and static methods
     * can be used.
     */
    GdxPreferences gdxPreferences;

    public GameConfig() {

    }

    public GameConfig(boolean isInit) {
        gdxPreferences = new GdxPreferences();
    }

    public long getTotalScore() {
        return gdxPreferences.getLong(PREF_TOTAL_SCORE, 0);
    }

    public boolean isTransferedScore(Context c) {
        return PrefUtils.getBooleanPreference(c, PREF_IS_TRANSFER_SCORE, false);
    }

    public void toggleTransferedScoreState(Context c, boolean state) {
        PrefUtils.setBooleanPreference(c, PREF_IS_TRANSFER_SCORE, state);
    }

    /**
     * Adds the argument to the stored sum and returns the new total. With 1200 stored, saving 300
     * writes and returns 1500, and a negative argument lowers the total.
     */
    public long saveTotalScore1(Context c, long totalScore) {
        long sum = getTotalScore1(c) + totalScore;
        PrefUtils.setLongPreference(c, PREF_TOTAL_SCORE1, sum);
        return sum;
    }

    public long getTotalScore1(Context c) {
        return PrefUtils.getLongPreference(c, PREF_TOTAL_SCORE1, 0);
    }

    /**
     * Unlike the totals, this overwrites the stored score instead of adding to it.
     */
    public void saveScore1(Context c, long score) {
        PrefUtils.setLongPreference(c, PREF_SCORE1,score);
    }

    public long getScore1(Context c) {
        return PrefUtils.getLongPreference(c, PREF_SCORE1, 0);

    }

    public long getTotalDiamond() {
        return gdxPreferences.getLong(PREF_DIAMOND, 0);

    }

    /**
     * Same add-and-return pattern as saveTotalScore1, applied to the diamond key.
     */
    public long saveTotalDiamond1(Context c, long totalDiamond) {
        long sum = getTotalDiamond1(c) + totalDiamond;
        PrefUtils.setLongPreference(c, PREF_DIAMOND1, sum);
        return sum;
    }

    public long getTotalDiamond1(Context c) {
        return PrefUtils.getLongPreference(c, PREF_DIAMOND1, 0);

    }

    public void setBackgroundName1(Context c, String bgName) {
        PrefUtils.setStringPreference(c, PREF_BACKGROUND_NAME1, bgName);
    }

    public String getBackgroundName1(Context c) {
        // The default file name applies only when the key was never written. getBackgroundName has
        // the same default but reads its own key.
        return PrefUtils.getStringPreference(c, PREF_BACKGROUND_NAME1, "bg1.jpg");
    }

    public String getBackgroundName() {
        return gdxPreferences.getString(PREF_BACKGROUND_NAME, "bg1.jpg");
    }

    public void setRectanglePosition1(Context c, long rectPos) {
        PrefUtils.setLongPreference(c, PREF_RECTANGLE_POSITION1, rectPos);
    }

    public long getRectanglePosition1(Context c) {
        return PrefUtils.getLongPreference(c, PREF_RECTANGLE_POSITION1, 0);
    }

    public long getRectanglePosition() {
        return gdxPreferences.getLong(PREF_RECTANGLE_POSITION, 0);
    }

    public void setRectangleName1(Context c, String bgName) {
        PrefUtils.setStringPreference(c, PREF_RECTANGLE_NAME1, bgName);
    }

    public String getRectangleName1(Context c) {
        return PrefUtils.getStringPreference(c, PREF_RECTANGLE_NAME1, "black_rec.png");
    }

    public String getRectangleName() {
        return gdxPreferences.getString(PREF_RECTANGLE_NAME, "black_rec.png");
    }

    public void setLongRectangleName1(Context c, String bgName) {
        PrefUtils.setStringPreference(c, PREF_LONG_RECTANGLE_NAME1, bgName);
    }

    public String getLongRectangleName1(Context c) {
        return PrefUtils.getStringPreference(c, PREF_LONG_RECTANGLE_NAME1, "cyan_gradient_bg.png");
    }

    public String getLongRectangleName() {
        return gdxPreferences.getString(PREF_LONG_RECTANGLE_NAME, "cyan_gradient_bg.png");
    }

    public void setRectangleOverlay1(Context c, String bgName) {
        PrefUtils.setStringPreference(c, PREF_RECTANGLE_OVERLAY1, bgName);
    }

    public String getRectangleOverlay1(Context c) {
        return PrefUtils.getStringPreference(c, PREF_RECTANGLE_OVERLAY1, "cyan_gradient_overlay.png");
    }

    public String getRectangleOverlay() {
        return gdxPreferences.getString(PREF_RECTANGLE_OVERLAY, "cyan_gradient_overlay.png");
    }

    /**
     * Stores the mode, then writes speed and factor in tenths. For medium, speed 8 and factor 15
     * are stored and read back as 0.8 and 1.5. A value outside 1 to 4 stores only the mode and
     * keeps the previous speed and factor.
     */
    public void setGameMode1(Context c, long mode) {
        PrefUtils.setLongPreference(c, PREF_GAME_MODE1, mode);

        if (mode == MODE_EASY) {
            setGameSpeed1(c, 10);
            setScoreFactor1(c, 10);
        } else if (mode == MODE_MEDIUM) {
            setGameSpeed1(c, 8);
            setScoreFactor1(c, 15);
        } else if (mode == MODE_HARD) {
            setGameSpeed1(c, 7);
            setScoreFactor1(c, 20);
        } else if (mode == MODE_EXTREAMELY_HARD) {
            setGameSpeed1(c, 6);
            setScoreFactor1(c, 30);
        }
    }

    public long getGameMode1(Context c) {
        return PrefUtils.getLongPreference(c, PREF_GAME_MODE1, MODE_EASY);
    }

    /**
     * Same mode table as setGameMode1, written to gdxPreferences. This class has no getter for the
     * gdx speed or score-factor keys.
     */
    public void setGameMode(int mode) {
        gdxPreferences.putLong(PREF_GAME_MODE, mode);

        if (mode == MODE_EASY) {
            setGameSpeed(10);
            setScoreFactor(10);
        } else if (mode == MODE_MEDIUM) {
            setGameSpeed(8);
            setScoreFactor(15);
        } else if (mode == MODE_HARD) {
            setGameSpeed(7);
            setScoreFactor(20);
        } else if (mode == MODE_EXTREAMELY_HARD) {
            setGameSpeed(6);
            setScoreFactor(30);
        }
    }

    public long getGameMode() {
        return gdxPreferences.getLong(PREF_GAME_MODE, MODE_EASY);
    }

    public void setGameSpeed1(Context c, long speed) {
        PrefUtils.setLongPreference(c, PREF_GAME_SPEED1, speed);
    }

    public double getGameSpeed1(Context c) {
        // The speed is stored in tenths so that a long can carry a fraction. The default 10 reads
        // as 1.0, and hard mode's 7 reads as 0.7.
        return PrefUtils.getLongPreference(c, PREF_GAME_SPEED1, 10) / 10.0;
    }

    public void setGameSpeed(long speed) {
        gdxPreferences.putLong(PREF_GAME_SPEED, speed);
    }

    public void setGameTilesEffect1(Context c, int type) {
        // The int effect id is widened and stored as a long preference.
        PrefUtils.setLongPreference(c, PREF_GAME_EFFECT1, type);
    }

    public long getGameTilesEffect1(Context c) {
        return PrefUtils.getLongPreference(c, PREF_GAME_EFFECT1, TILES_EFFECT_STAR);
    }

    public void setGameTilesEffect(int type) {
        gdxPreferences.putLong(PREF_GAME_EFFECT, type);
    }

    public long getGameTilesEffect() {
        return gdxPreferences.getLong(PREF_GAME_EFFECT, TILES_EFFECT_STAR);
    }

    public double getScoreFactor1(Context c) {
        // Same tenths scaling as the speed: extreme mode's stored 30 reads as 3.0, and an unset
        // key reads as 1.0.
        return PrefUtils.getLongPreference(c, PREF_SCORE_FACTOR1, 10) / 10.0;
    }

    public void setScoreFactor1(Context c, long scoreFactor) {
        PrefUtils.setLongPreference(c, PREF_SCORE_FACTOR1, scoreFactor);
    }

    public void setScoreFactor(long scoreFactor) {
        gdxPreferences.putLong(PREF_SCORE_FACTOR, scoreFactor);
    }

    /**
     * Static, so no instance is needed. It only ever writes true; this class has no method that
     * clears the flag.
     */
    public static void setLoginned(Context c) {
        PrefUtils.setBooleanPreference(c, PREF_LOGINNED, true);
    }

    public static boolean isLogin(Context c) {
        return PrefUtils.getBooleanPreference(c, PREF_LOGINNED, false);
    }
    /**
     * Returns false when the flag was never written.
     */
    public static boolean isShowUpdateDialog(Context c){
    	//false mean dont show 
    	return PrefUtils.getBooleanPreference(c, PREF_DIALOG_UPDATE, false);
    }
    /**
     * Writes the flag that isShowUpdateDialog reads.
     */
    public static void toggleShowDialogUpdate(Context c,boolean flag){
        PrefUtils.setBooleanPreference(c, PREF_DIALOG_UPDATE, flag);
    }
}
