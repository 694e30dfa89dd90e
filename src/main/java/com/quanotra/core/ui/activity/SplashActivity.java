/*
 * Shows a libGDX scene while first-run work runs, then hands off to MainActivity. onCreate starts
 * the game view and copies saved score, diamonds and look settings once, from GameConfig's getters
 * that take no context into its setters ending in 1. It then reads the PREF_INIT_FIRSTTIME flag.
 * When the flag is false, initSong seeds the song table on a BaseTask through insertSongInfo and,
 * on success, sets the flag, opens MainActivity and finishes; when it is true, MainActivity opens
 * at once. analyticUtils is created in onCreate and is started and stopped with the activity.
 */
package com.quanotra.core.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.utils.AnalyticUtils;
import com.quanotra.core.utils.BaseTask;
import com.quanotra.core.utils.JsonData;
import com.quanotra.core.utils.TaskCallBack;

import voip.cunit.core.game.Drop;
import voip.cunit.core.game.PrefUtils;

public class SplashActivity extends AndroidApplication {
  /**
   * Fetched from Dbhelper.getInstance in onCreate before initSong can run, so insertSongInfo
   * always finds it set.
   */
  private Dbhelper mDbhelper;
  /**
   * Stays null unless initSong ran, which onDestroy checks before cancelling.
   */
  private BaseTask.SimpleTask<Void, Void> mTask;
  private AnalyticUtils analyticUtils;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    config.useAccelerometer = true;
    Drop scene = new Drop();
    // initialize hands the Drop listener and the config with the accelerometer on to libGDX's
    // AndroidApplication, so the scene is set up before the migration and song checks below.
    initialize(scene, config);

    mDbhelper = Dbhelper.getInstance(getApplicationContext());
    GameConfig gc = new GameConfig(true);
    // One-time copy that runs only while the update-dialog check is true and the transferred flag
    // is still false. Both branches leave the flag true, so if isShowUpdateDialog is false on some
    // launch, the copy is skipped for good even if that check turns true later.
    if (GameConfig.isShowUpdateDialog(getApplicationContext()) && !gc.isTransferedScore(getApplicationContext())) {
      // The totals are read and written first, then the flag is set, and only then are the six
      // look settings copied. An exception while copying the look settings therefore leaves them
      // uncopied, with no retry on the next launch.
      long loadScore = gc.getTotalScore();
      long loadDiamond = gc.getTotalDiamond();
      gc.saveTotalScore1(getApplicationContext(), loadScore);
      gc.saveTotalDiamond1(getApplicationContext(), loadDiamond);
      gc.toggleTransferedScoreState(getApplicationContext(), true);

      // Snapshot of the background, tile names, overlay, position and game mode, each passed
      // unchanged to the setter with the matching name below.
      String bgName = gc.getBackgroundName();
      long rectanglePosition = gc.getRectanglePosition();
      String tilesColor = gc.getRectangleName();
      String longTilesColor = gc.getLongRectangleName();
      String tilesOverlay = gc.getRectangleOverlay();
      long gameMode = gc.getGameMode();
      
      gc.setBackgroundName1(getApplicationContext(), bgName);
      gc.setRectangleName1(getApplicationContext(), tilesColor);
      gc.setLongRectangleName1(getApplicationContext(), longTilesColor);
      gc.setRectanglePosition1(getApplicationContext(), rectanglePosition);
      gc.setRectangleOverlay1(getApplicationContext(), tilesOverlay);
      gc.setGameMode1(getApplicationContext(), gameMode);

    }
    else 
      gc.toggleTransferedScoreState(getApplicationContext(), true);
    // isInitFirstTime returns true only after a seeding run has succeeded, so false here means the
    // songs still need inserting.
    if (!isInitFirstTime(this)) {
      initSong();
    } else {
      // Seeding already done, so the task is skipped. onCreate keeps running after finish(), so
      // analyticUtils below is still created.
      startActivity(new Intent(getApplicationContext(), MainActivity.class));
      finish();
    }
    // This must be assigned on every path through onCreate, since onStart and onStop dereference
    // it without a null check; moving it behind an early return would make onStart throw
    // NullPointerException.
    analyticUtils = new AnalyticUtils(this);

  }

  @Override
  protected void onStart() {
    super.onStart();
    analyticUtils.start(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    analyticUtils.stop(this);
  }

  /**
   * doInBackground only calls insertSongInfo and returns null. onSuccess then sets
   * PREF_INIT_FIRSTTIME, opens MainActivity and finishes. onFail does nothing, so when seeding
   * fails the flag stays false and the next launch runs initSong and the inserts again.
   */
  private void initSong() {
    mTask = new BaseTask.SimpleTask<Void, Void>(this) {
      @Override
      protected Void doInBackground(Void... params) {
        insertSongIntoDb();
        return null;
      }
    };

    mTask.setCallback(new TaskCallBack<Void, Void>() {

      @Override
      public void onSuccess(Void v) {
        // The flag is written only here, after every insert has returned, so a launch interrupted
        // mid-seed leaves it false.
        toggleInit(getApplicationContext(), true);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
      }

      @Override
      public void onReport(Void value) {

      }

      @Override
      public void onFail(Throwable error) {

      }

      @Override
      public void onComplete(Void v) {

      }

    });

    mTask.execute();
  }

  /**
   * Reads the boolean under PREF_INIT_FIRSTTIME, defaulting to false when the key is unset. A
   * fresh install therefore gets false and seeds, and the value is true only once seeding has
   * finished.
   */
  private boolean isInitFirstTime(Context c) {
    return PrefUtils.getBooleanPreference(c, "PREF_INIT_FIRSTTIME", false);
  }

  /**
   * Writes the same key that isInitFirstTime reads; both string literals must stay identical or
   * the flag is never seen as set.
   */
  private void toggleInit(Context c, boolean val) {
    PrefUtils.setBooleanPreference(c, "PREF_INIT_FIRSTTIME", val);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // mTask is null when the flag was already set, because initSong never ran; otherwise the task
    // is cancelled with false as the argument when the activity is destroyed.
    if (null != mTask)
      mTask.cancel(false);
  }


  /**
   * Seeds the built-in songs in the order listed. Each row takes a title, a number, two zeros and
   * chart data picked from JsonData.jsons or jsons2 by index; changing an index changes which
   * chart a title plays. Some rows pass an unlock type and amount, for example TYPE_SCORE, 1000.
   */
  private void insertSongIntoDb() {
    // Each call runs from the task's doInBackground. An index past the end of jsons or jsons2
    // throws ArrayIndexOutOfBoundsException partway through, after earlier rows were already
    // inserted and before onSuccess could set the flag.
    mDbhelper.insertSongInfo(new SongInfo("The Show", 394, 0, 0, JsonData.jsons[62]));
    mDbhelper.insertSongInfo(new SongInfo("Soledad", 529, 0, 0, JsonData.jsons2[1]));
    mDbhelper.insertSongInfo(new SongInfo("Betrayal", 484, 0, 0, JsonData.jsons[58]));
    mDbhelper.insertSongInfo(new SongInfo("Let Her Go", 603, 0, 0, JsonData.jsons[20]));
    mDbhelper.insertSongInfo(new SongInfo("My Heart Will Go On", 330, 0, 0, JsonData.jsons[17], SongInfo.TYPE_SCORE, 1000));
    mDbhelper.insertSongInfo(new SongInfo("Peer Gynt Suite No.1, Op.46-4 ", 336, 0, 0, JsonData.jsons2[31])); 
    mDbhelper.insertSongInfo(new SongInfo("Right Here Waiting For You", 386, 0, 0, JsonData.jsons[21]));
    mDbhelper.insertSongInfo(new SongInfo("Auld Lang Syne", 222, 0, 0, JsonData.jsons[22], SongInfo.TYPE_SCORE, 2000));
    mDbhelper.insertSongInfo(new SongInfo("Yesterday Once More", 358, 0, 0, JsonData.jsons[18], SongInfo.TYPE_SCORE, 3000));
    mDbhelper.insertSongInfo(new SongInfo("Take Me To Your Heart", 384, 0, 0, JsonData.jsons[19], SongInfo.TYPE_SCORE, 5000));
    mDbhelper.insertSongInfo(new SongInfo("Hotel California", 589, 0, 0, JsonData.jsons[23], SongInfo.TYPE_SCORE, 7000));
    mDbhelper.insertSongInfo(new SongInfo("Because I Love You", 326, 0, 0, JsonData.jsons[24], SongInfo.TYPE_SCORE, 9000));
    mDbhelper.insertSongInfo(new SongInfo("Jingle Bell", 220, 0, 0, JsonData.jsons[0]));
    mDbhelper.insertSongInfo(new SongInfo("See You Again", 391, 0, 0, JsonData.jsons[16]));
    mDbhelper.insertSongInfo(new SongInfo("Minuet", 480, 0, 0, JsonData.jsons[30]));
    mDbhelper.insertSongInfo(new SongInfo("Canon", 237, 0, 0, JsonData.jsons[2]));
    mDbhelper.insertSongInfo(new SongInfo("Happy Birthday", 261, 0, 0, JsonData.jsons[8]));
    mDbhelper.insertSongInfo(new SongInfo("Happy New Year", 240, 0, 0, JsonData.jsons[7]));  
    mDbhelper.insertSongInfo(new SongInfo("Bluestone Alley", 366, 0, 0, JsonData.jsons[13], SongInfo.TYPE_SCORE, 12000));
    mDbhelper.insertSongInfo(new SongInfo("Korobeiniki", 317, 0, 0, JsonData.jsons2[30])); 
    mDbhelper.insertSongInfo(new SongInfo("Let It Be", 354, 0, 0, JsonData.jsons[26], SongInfo.TYPE_SCORE, 16000));
    mDbhelper.insertSongInfo(new SongInfo("Fur Elise", 366, 0, 0, JsonData.jsons[10], SongInfo.TYPE_SCORE, 18000));
    mDbhelper.insertSongInfo(new SongInfo("Someone Like You", 674, 0, 0, JsonData.jsons[27], SongInfo.TYPE_SCORE, 22000));
    mDbhelper.insertSongInfo(new SongInfo("We Wish You A Merry Christmas", 387, 0, 0, JsonData.jsons[9], SongInfo.TYPE_SCORE, 26000));
    mDbhelper.insertSongInfo(new SongInfo("Kiss The Rain", 613, 0, 0, JsonData.jsons[45]));
    mDbhelper.insertSongInfo(new SongInfo("That's Why", 442, 0, 0, JsonData.jsons[46], SongInfo.TYPE_SCORE, 39000));
    mDbhelper.insertSongInfo(new SongInfo("Proud Of You", 795, 0, 0, JsonData.jsons[47]));
    mDbhelper.insertSongInfo(new SongInfo("A Little Love", 592, 0, 0, JsonData.jsons[49]));
    mDbhelper.insertSongInfo(new SongInfo("Love Paradise", 646, 0, 0, JsonData.jsons[48], SongInfo.TYPE_SCORE, 44000));
    mDbhelper.insertSongInfo(new SongInfo("That Is Love", 445, 0, 0, JsonData.jsons[51], SongInfo.TYPE_SCORE, 47000));
    mDbhelper.insertSongInfo(new SongInfo("My Love", 584, 0, 0, JsonData.jsons[52]));
    mDbhelper.insertSongInfo(new SongInfo("Baby", 566, 0, 0, JsonData.jsons[50], SongInfo.TYPE_SCORE, 50000));
    mDbhelper.insertSongInfo(new SongInfo("Nothing's Gonna Change My Love For You", 566, 0, 0, JsonData.jsons[54])); 
    mDbhelper.insertSongInfo(new SongInfo("We Are The World", 726, 0, 0, JsonData.jsons[56]));
    mDbhelper.insertSongInfo(new SongInfo("25 Minutes", 472, 0, 0, JsonData.jsons[55], SongInfo.TYPE_SCORE, 54000)); 
    mDbhelper.insertSongInfo(new SongInfo("Heal The World", 640, 0, 0, JsonData.jsons[57], SongInfo.TYPE_SCORE, 58000));
    mDbhelper.insertSongInfo(new SongInfo("Caravan Of Life", 518, 0, 0, JsonData.jsons[59], SongInfo.TYPE_SCORE, 63000));
    mDbhelper.insertSongInfo(new SongInfo("I Want It That Way", 511, 0, 0, JsonData.jsons[60], SongInfo.TYPE_SCORE, 69000));
    // This is the only row unlocked by diamonds, not score. Its amount, 130, breaks the rising
    // 1000 to 206000 sequence used by the other rows.
    mDbhelper.insertSongInfo(new SongInfo("I Want It That Way (Remix)", 511, 0, 0, JsonData.jsons[63], SongInfo.TYPE_DIAMOND, 130));
    mDbhelper.insertSongInfo(new SongInfo("Aloha", 565, 0, 0, JsonData.jsons[61]));
    mDbhelper.insertSongInfo(new SongInfo("The Day You Went Away", 506, 0, 0, JsonData.jsons[64], SongInfo.TYPE_SCORE, 74000)); 
    // From here most rows draw from jsons2 instead of jsons; an index only has meaning together
    // with its array, so moving a row between arrays needs a new index.
    mDbhelper.insertSongInfo(new SongInfo("Endless Love", 756, 0, 0,JsonData.jsons2[2], SongInfo.TYPE_SCORE, 84000));
    mDbhelper.insertSongInfo(new SongInfo("Only Love", 566, 0, 0, JsonData.jsons[66], SongInfo.TYPE_SCORE, 93000));
    mDbhelper.insertSongInfo(new SongInfo("Within You'll Remain", 658, 0, 0,JsonData.jsons2[0], SongInfo.TYPE_SCORE, 102000));
    mDbhelper.insertSongInfo(new SongInfo("Shanghai Bund", 664, 0, 0,JsonData.jsons2[4], SongInfo.TYPE_SCORE, 103000));
    mDbhelper.insertSongInfo(new SongInfo("I'm Yours", 874, 0, 0,JsonData.jsons2[5], SongInfo.TYPE_SCORE, 105000));
    mDbhelper.insertSongInfo(new SongInfo("Say You Will Be Mine", 448, 0, 0,JsonData.jsons2[3], SongInfo.TYPE_SCORE, 110000));
    mDbhelper.insertSongInfo(new SongInfo("As Long As You Love Me", 593, 0, 0,JsonData.jsons2[7])); 
    mDbhelper.insertSongInfo(new SongInfo("Shape Of My Heart", 638, 0, 0,JsonData.jsons2[6], SongInfo.TYPE_SCORE, 118000));
    mDbhelper.insertSongInfo(new SongInfo("Sweet Dream", 455, 0, 0,JsonData.jsons2[8], SongInfo.TYPE_SCORE, 122000));
    mDbhelper.insertSongInfo(new SongInfo("Killing Me Softly", 501, 0, 0,JsonData.jsons2[11], SongInfo.TYPE_SCORE, 128000));
    mDbhelper.insertSongInfo(new SongInfo("Lambada", 568, 0, 0,JsonData.jsons2[9])); 
    mDbhelper.insertSongInfo(new SongInfo("I Lay My Love On You", 442, 0, 0,JsonData.jsons2[10], SongInfo.TYPE_SCORE, 132000));
    mDbhelper.insertSongInfo(new SongInfo("Lemon Tree", 570, 0, 0,JsonData.jsons2[14])); 
    mDbhelper.insertSongInfo(new SongInfo("Until You", 530, 0, 0,JsonData.jsons2[15], SongInfo.TYPE_SCORE, 137000));  
    mDbhelper.insertSongInfo(new SongInfo("A Thousand Years", 436, 0, 0,JsonData.jsons2[13])); 
    mDbhelper.insertSongInfo(new SongInfo("Show Me The Meaning Of Being Lonely", 453, 0, 0,JsonData.jsons2[12], SongInfo.TYPE_SCORE, 145000));
    mDbhelper.insertSongInfo(new SongInfo("Long, Long Ago", 446, 0, 0,JsonData.jsons2[17])); 
    mDbhelper.insertSongInfo(new SongInfo("The First Noel", 352, 0, 0,JsonData.jsons2[26], SongInfo.TYPE_SCORE, 149000));
    mDbhelper.insertSongInfo(new SongInfo("Carol Of The Bell", 344, 0, 0,JsonData.jsons2[23], SongInfo.TYPE_SCORE, 158000));
    mDbhelper.insertSongInfo(new SongInfo("Dance Of Fireflies", 317, 0, 0,JsonData.jsons2[27]));
    mDbhelper.insertSongInfo(new SongInfo("Solfeggietto", 512, 0, 0,JsonData.jsons2[25]));
    mDbhelper.insertSongInfo(new SongInfo("The Ruins Of Athens", 321, 0, 0,JsonData.jsons[42], SongInfo.TYPE_SCORE, 165000));
    mDbhelper.insertSongInfo(new SongInfo("The Blue Danube", 494, 0, 0, JsonData.jsons[32])); 
    mDbhelper.insertSongInfo(new SongInfo("Gavotte", 365, 0, 0, JsonData.jsons[33])); 
    mDbhelper.insertSongInfo(new SongInfo("London Bridge Is Falling Down", 206, 0, 0,JsonData.jsons2[18], SongInfo.TYPE_SCORE, 172000));
    mDbhelper.insertSongInfo(new SongInfo("We Don't Talk Anymore", 385, 0, 0, JsonData.jsons2[35]));
    mDbhelper.insertSongInfo(new SongInfo("Moonlight Sonata", 331, 0, 0, JsonData.jsons[14], SongInfo.TYPE_SCORE, 174000));
    mDbhelper.insertSongInfo(new SongInfo("Yesterday", 385, 0, 0, JsonData.jsons2[34]));
    mDbhelper.insertSongInfo(new SongInfo("Dance Of Sugar Fairy", 298, 0, 0, JsonData.jsons2[33], SongInfo.TYPE_SCORE, 177000));
    mDbhelper.insertSongInfo(new SongInfo("Rhythm Of The Rain", 385, 0, 0, JsonData.jsons2[36]));
    mDbhelper.insertSongInfo(new SongInfo("G Minor Bach", 453, 0, 0, JsonData.jsons[29], SongInfo.TYPE_SCORE, 186000));
    mDbhelper.insertSongInfo(new SongInfo("Faded", 600, 0, 0, JsonData.jsons2[37]));
    mDbhelper.insertSongInfo(new SongInfo("What Makes You Beautiful", 387, 0, 0,JsonData.jsons2[38], SongInfo.TYPE_SCORE, 192000));
    mDbhelper.insertSongInfo(new SongInfo("Season In The Sun", 370, 0, 0, JsonData.jsons2[41])); 
    mDbhelper.insertSongInfo(new SongInfo("Sealed With The Kiss", 550, 0, 0,JsonData.jsons2[39], SongInfo.TYPE_SCORE, 200000));
    mDbhelper.insertSongInfo(new SongInfo("Wake Me Up", 340, 0, 0,JsonData.jsons2[40], SongInfo.TYPE_SCORE, 206000)); 
  }
}
