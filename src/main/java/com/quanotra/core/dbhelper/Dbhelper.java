/*
 * Stores songs as rows of table SongTbl in pianotiles.db and reads them back as SongInfo objects.
 * Dbhelper is a process-wide instance whose constructor opens the writable database through the
 * nested DatabaseHelper. That helper creates the table and, on a version change, inserts the songs
 * added by each version step. Column _song_show_flag splits rows into locked (0) and shown (1).
 * Inserts set it to 1 only for TYPE_FREE songs, and updateShowFlag sets it to 1. All reads go
 * through querySongTable, which maps cursor columns by position.
 */
package com.quanotra.core.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.utils.JsonData;

import java.util.ArrayList;
import java.util.List;

public class Dbhelper extends ContextWrapper{
    /**
     * Database version
     */
    public static final int DATABASE_VERSION = 11;
    /**
     * Database name
     */
    public static final String DATABASE_NAME = "pianotiles.db";
    
    /**
     * Set once in the constructor and used by every instance method; it is never closed here.
     */
    private SQLiteDatabase mDb;
    
    /**
     * Holds db-parameter copies of the insert, update and query methods because onCreate and
     * onUpgrade run inside getWritableDatabase in the Dbhelper constructor. At that point mDb is
     * not yet assigned and the static instance does not exist.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
    	Context mContext;
        /**
         * Constructor of helper to create database
         */
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        /**
         * Create table when the database is created
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only creates the table; this method inserts no song rows.
            db.execSQL(Tables.SONGINFO.QUERY_CREATE_TABLE);
        }

        /**
         * Update table when update database
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Version 1 is fully rebuilt: every row is deleted and the whole catalogue is
        	// reinserted, so scores and flags stored under version 1 are lost. Execution then
        	// falls through into every later block, since 1 also satisfies each oldVersion <= n
        	// test.
        	if(oldVersion == 1){
        		deleteAllSong(db);
        		insertSongInfo(db, new SongInfo("Let Her Go", 603,0,0, JsonData.jsons[20]));
        		insertSongInfo(db, new SongInfo("The Show", 394,0,0, JsonData.jsons[62]));
        		insertSongInfo(db, new SongInfo("Soledad", 529,0,0, JsonData.jsons2[1]));
            	insertSongInfo(db, new SongInfo("Betrayal", 484,0,0, JsonData.jsons[58]));
            	insertSongInfo(db, new SongInfo("My Heart Will Go On", 330,0,0, JsonData.jsons[17], SongInfo.TYPE_SCORE, 1000));
            	insertSongInfo(db, new SongInfo("Peer Gynt Suite No.1, Op.46-4 ", 336,0,0, JsonData.jsons2[31]));
            	insertSongInfo(db, new SongInfo("Right Here Waiting For You", 386,0,0, JsonData.jsons[21]));
            	insertSongInfo(db, new SongInfo("Auld Lang Syne", 222,0,0, JsonData.jsons[22], SongInfo.TYPE_SCORE, 2000));
            	insertSongInfo(db, new SongInfo("Yesterday Once More", 358,0,0, JsonData.jsons[18], SongInfo.TYPE_SCORE, 3000));
            	insertSongInfo(db, new SongInfo("Take Me To Your Heart", 384,0,0, JsonData.jsons[19], SongInfo.TYPE_SCORE, 5000));
            	insertSongInfo(db, new SongInfo("Hotel California", 589,0,0, JsonData.jsons[23], SongInfo.TYPE_SCORE, 7000));
            	insertSongInfo(db, new SongInfo("Because I Love You", 326,0,0, JsonData.jsons[24], SongInfo.TYPE_SCORE, 9000));
            	insertSongInfo(db, new SongInfo("See You Again", 391,0,0, JsonData.jsons[16]));
            	insertSongInfo(db, new SongInfo("Jingle Bell", 220,0,0, JsonData.jsons[0]));
            	insertSongInfo(db, new SongInfo("Canon", 237,0,0, JsonData.jsons[2]));
            	insertSongInfo(db, new SongInfo("Happy Birthday", 261,0,0, JsonData.jsons[8]));
            	insertSongInfo(db, new SongInfo("Happy New Year", 240,0,0, JsonData.jsons[7]));
            	insertSongInfo(db, new SongInfo("Bluestone Alley", 366,0,0, JsonData.jsons[13], SongInfo.TYPE_SCORE, 12000));
            	insertSongInfo(db, new SongInfo("Let It Be", 354,0,0, JsonData.jsons[26], SongInfo.TYPE_SCORE, 16000));
            	insertSongInfo(db, new SongInfo("Someone Like You", 674,0,0, JsonData.jsons[27], SongInfo.TYPE_SCORE, 22000));
            	insertSongInfo(db, new SongInfo("Fur Elise", 366,0,0, JsonData.jsons[10], SongInfo.TYPE_SCORE, 18000));
            	insertSongInfo(db, new SongInfo("We Wish You A Merry Christmas", 387,0,0, JsonData.jsons[9], SongInfo.TYPE_SCORE, 26000));
            	insertSongInfo(db, new SongInfo("Kiss The Rain", 613,0,0, JsonData.jsons[45]));
            	insertSongInfo(db, new SongInfo("That's Why", 442,0,0, JsonData.jsons[46], SongInfo.TYPE_SCORE, 39000));
            	insertSongInfo(db, new SongInfo("Proud Of You", 795,0,0, JsonData.jsons[47]));
            	insertSongInfo(db, new SongInfo("A Little Love", 592,0,0, JsonData.jsons[49]));
            	insertSongInfo(db, new SongInfo("Love Paradise", 646,0,0, JsonData.jsons[48], SongInfo.TYPE_SCORE, 44000));
            	insertSongInfo(db, new SongInfo("That Is Love", 445,0,0, JsonData.jsons[51], SongInfo.TYPE_SCORE, 47000));
            	insertSongInfo(db, new SongInfo("My Love", 584,0,0, JsonData.jsons[52]));
            	insertSongInfo(db, new SongInfo("Baby", 566,0,0, JsonData.jsons[50], SongInfo.TYPE_SCORE, 50000));
            	insertSongInfo(db, new SongInfo("Nothing's Gonna Change My Love For You", 566,0,0, JsonData.jsons[54]));
            	insertSongInfo(db, new SongInfo("We Are The World", 726,0,0, JsonData.jsons[56]));
            	insertSongInfo(db, new SongInfo("25 Minutes", 472,0,0, JsonData.jsons[55], SongInfo.TYPE_SCORE, 54000));
            	insertSongInfo(db, new SongInfo("Heal The World", 640,0,0, JsonData.jsons[57], SongInfo.TYPE_SCORE, 58000));
            	insertSongInfo(db, new SongInfo("Caravan Of Life", 518,0,0, JsonData.jsons[59], SongInfo.TYPE_SCORE, 63000));
            	insertSongInfo(db, new SongInfo("I Want It That Way", 511,0,0, JsonData.jsons[60], SongInfo.TYPE_SCORE, 69000));
            	insertSongInfo(db, new SongInfo("I Want It That Way (Remix)", 511,0,0, JsonData.jsons[63], SongInfo.TYPE_DIAMOND, 130));
            	insertSongInfo(db, new SongInfo("Aloha", 565,0,0, JsonData.jsons[61]));
            	insertSongInfo(db, new SongInfo("The Day You Went Away", 506,0,0, JsonData.jsons[64], SongInfo.TYPE_SCORE, 74000));
            	insertSongInfo(db, new SongInfo("Endless Love", 756,0,0,  JsonData.jsons2[2], SongInfo.TYPE_SCORE, 84000));
            	insertSongInfo(db, new SongInfo("Only Love", 566,0,0,  JsonData.jsons[66], SongInfo.TYPE_SCORE, 93000));
            	insertSongInfo(db, new SongInfo("Within You'll Remain", 658,0,0, JsonData.jsons2[0], SongInfo.TYPE_SCORE, 102000));
            	insertSongInfo(db, new SongInfo("Shanghai Bund", 664,0,0, JsonData.jsons2[4], SongInfo.TYPE_SCORE, 103000));
            	insertSongInfo(db, new SongInfo("I'm Yours", 874,0,0, JsonData.jsons2[5], SongInfo.TYPE_SCORE, 105000));
            	insertSongInfo(db, new SongInfo("Say You Will Be Mine", 448,0,0, JsonData.jsons2[3], SongInfo.TYPE_SCORE, 110000));
            	insertSongInfo(db, new SongInfo("As Long As You Love Me", 593,0,0,  JsonData.jsons2[7]));
            	insertSongInfo(db, new SongInfo("Shape Of My Heart", 638,0,0, JsonData.jsons2[6], SongInfo.TYPE_SCORE, 118000));
            	insertSongInfo(db, new SongInfo("Sweet Dream", 455,0,0, JsonData.jsons2[8], SongInfo.TYPE_SCORE, 122000));
            	insertSongInfo(db, new SongInfo("Killing Me Softly", 501,0,0, JsonData.jsons2[11]));
            	insertSongInfo(db, new SongInfo("Lambada", 568,0,0, JsonData.jsons2[9], SongInfo.TYPE_SCORE, 125000));
            	insertSongInfo(db, new SongInfo("I Lay My Love On You", 442,0,0, JsonData.jsons2[10], SongInfo.TYPE_SCORE, 132000));
            	insertSongInfo(db, new SongInfo("Lemon Tree", 570,0,0, JsonData.jsons2[14], SongInfo.TYPE_SCORE, 134000));
            	insertSongInfo(db, new SongInfo("Until You", 530,0,0, JsonData.jsons2[15], SongInfo.TYPE_SCORE, 137000));
            	insertSongInfo(db, new SongInfo("A Thousand Years", 436,0,0, JsonData.jsons2[13]));
            	insertSongInfo(db, new SongInfo("Show Me The Meaning Of Being Lonely", 453,0,0, JsonData.jsons2[12], SongInfo.TYPE_SCORE, 145000));
            	// After the rebuild, every non-free song starts with flag 0. Here each one is
            	// re-shown if the player's totals already meet its unlock condition, so progress
            	// made before the rebuild still unlocks songs.
            	List<SongInfo> arr = getAllLockSong(db);
            	GameConfig gc = new GameConfig();
            	long totalScore = gc.getTotalScore1(mContext);
            	long totalDiamond = gc.getTotalDiamond1(mContext);
            	for (SongInfo si : arr) {
					// The long totals are narrowed to int before the unlock check.
					if(si.isUnLocked((int)totalScore, (int)totalDiamond)){
						si.setShowState(true);
						updateShowFlag(db, si);
					}
				}
            	// Sets a preference flag so the app can show an update dialog; every migration
            	// block below sets it too.
            	GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	// The blocks are cumulative rather than exclusive. For example, oldVersion 8 runs the
        	// blocks for 8, 9 and 10, which insert 2 + 2 + 3 = 7 songs and set the dialog flag
        	// three times.
        	if(oldVersion <= 2){
        		insertSongInfo(db, new SongInfo("Long, Long Ago", 446,0,0, JsonData.jsons2[17]));	
        		insertSongInfo(db, new SongInfo("The First Noel", 352,0,0, JsonData.jsons2[26], SongInfo.TYPE_SCORE, 149000));
        		insertSongInfo(db, new SongInfo("Carol Of The Bell", 344,0,0, JsonData.jsons2[23], SongInfo.TYPE_SCORE, 158000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	// This step inserts no songs; it only sets the dialog flag.
        	if(oldVersion <= 3){
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	if(oldVersion <= 4){
        		insertSongInfo(db, new SongInfo("Dance Of Fireflies", 317,0,0, JsonData.jsons2[27]));
        		insertSongInfo(db, new SongInfo("Solfeggietto", 512,0,0, JsonData.jsons2[25]));
        		insertSongInfo(db, new SongInfo("The Ruins Of Athens", 321,0,0, JsonData.jsons[42], SongInfo.TYPE_SCORE, 165000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	if(oldVersion <= 5){
        		insertSongInfo(db, new SongInfo("The Blue Danube", 494,0,0, JsonData.jsons[32]));
        		insertSongInfo(db, new SongInfo("Gavotte", 365,0,0, JsonData.jsons[33]));
        		insertSongInfo(db, new SongInfo("London Bridge Is Falling Down", 206,0,0, JsonData.jsons2[18], SongInfo.TYPE_SCORE, 172000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	if(oldVersion <= 6){
        		insertSongInfo(db, new SongInfo("We Don't Talk Anymore", 385,0,0, JsonData.jsons2[35]));
        		insertSongInfo(db, new SongInfo("Moonlight Sonata", 331,0,0, JsonData.jsons[14], SongInfo.TYPE_SCORE, 174000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	if(oldVersion <= 7){
        		insertSongInfo(db, new SongInfo("Yesterday", 385,0,0, JsonData.jsons2[34]));
        		insertSongInfo(db, new SongInfo("Dance Of Sugar Fairy", 298,0,0, JsonData.jsons2[33], SongInfo.TYPE_SCORE, 177000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	if(oldVersion <= 8){
        		insertSongInfo(db, new SongInfo("Rhythm Of The Rain", 385,0,0, JsonData.jsons2[36]));
        		insertSongInfo(db, new SongInfo("G Minor Bach", 453,0,0, JsonData.jsons[29], SongInfo.TYPE_SCORE, 186000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	if(oldVersion <= 9){
        		insertSongInfo(db, new SongInfo("Faded", 600,0,0, JsonData.jsons2[37]));
        		insertSongInfo(db, new SongInfo("What Make You Beautiful", 387,0,0, JsonData.jsons2[38], SongInfo.TYPE_SCORE, 192000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        	if(oldVersion <= 10){
        		insertSongInfo(db, new SongInfo("Season In The Sun", 370,0,0, JsonData.jsons2[41]));
        		insertSongInfo(db, new SongInfo("Sealed With The Kiss", 550,0,0, JsonData.jsons2[39], SongInfo.TYPE_SCORE, 200000));
        		insertSongInfo(db, new SongInfo("Wake Me Up", 340,0,0, JsonData.jsons2[40], SongInfo.TYPE_SCORE, 206000));
        		GameConfig.toggleShowDialogUpdate(mContext.getApplicationContext(), true);
        	}
        }
        /**
         * Matches the row by its numeric id built into the where clause, and always writes 1, so a
         * song is never re-locked here.
         */
        public void updateShowFlag(SQLiteDatabase db, SongInfo si) {
    		ContentValues values = new ContentValues();
    		values.put("_song_show_flag", 1);
    		db.update("SongTbl", values, "_id" + "=" 
    				+ si.getId(),null);
    	}
        /**
         * Returns rows with flag 0, ordered by _id.
         */
        public List<SongInfo> getAllLockSong(SQLiteDatabase db){
        	return querySongTable(db, "_song_show_flag"+"=0");
        }
        /**
         * Reads columns 0 to 8 by index, so the order of Tables.SONGINFO.PROJECT_ALL must match
         * these reads. Any exception is printed and the rows read so far are returned. A query
         * with no matches gives an empty list, never null. The cursor is closed in finally on
         * every path.
         */
        public List<SongInfo> querySongTable(SQLiteDatabase db,String selection) {
    		List<SongInfo> songs = new ArrayList<SongInfo>();
    		Cursor cur = db.query("SongTbl", Tables.SONGINFO.PROJECT_ALL,
    				selection, null, null, null, "_id" + " asc");
    		try {
    			if (cur != null) {
    				if (cur.moveToFirst()) {
    					do {
    						long id = cur.getLong(0);
    						String songTitle = cur.getString(1);
    						long bestScore = cur.getLong(2);
    						long currentScore = cur.getLong(3);
    						String songJson = cur.getString(4);
    						int starNumber = cur.getInt(5);
    						int typeShow = cur.getInt(6);
    						int conditionShow = cur.getInt(7);
    						boolean showState = (cur.getInt(8) == 1);
    						SongInfo song = new SongInfo(id, songTitle, bestScore,
    								currentScore, starNumber, songJson, typeShow,conditionShow,showState);
    						songs.add(song);
    					} while (cur.moveToNext());
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			if (cur != null && !cur.isClosed())
    				cur.close();
    		}
    		return songs;
    	}
        /**
         * Passes the title as a bound argument, so quotes in a title do not break the where
         * clause.
         */
        private void deleteSong(SQLiteDatabase db,String songName){
        	db.delete("SongTbl", "_title" + "=?",
        			new String[] { songName });
        }
        /**
         * A null where clause deletes every row in the table.
         */
        private void deleteAllSong(SQLiteDatabase db){
        	db.delete("SongTbl", null,null);
        }
        /**
         * The show flag is derived from the type, 1 for TYPE_FREE and 0 otherwise, so only free
         * songs appear shown right after insertion.
         */
        private void insertSongInfo(SQLiteDatabase db,SongInfo si) {
    		ContentValues values = new ContentValues();
    		values.put("_title", si.getSongTitle());
    		values.put("_song_best_score", si.getBestScore());
    		values.put("_song_current_score", si.getCurrentScore());
    		values.put("_song_json", si.getSongJson());
    		values.put("_song_star_number", si.getStarNumber());
    		values.put("_song_type", si.getTypeShow());
    		values.put("_song_condition_show", si.getConditionNeedUnlock());
    		values.put("_song_show_flag", (si.getTypeShow()==SongInfo.TYPE_FREE)?1:0);
    		db.insert("SongTbl", null, values);
    	}
    }

    /**
     * singleton pattern
     */
    private static Dbhelper mDbHelper = null;
    
    /**
     * Opening the writable database here is what runs onCreate or onUpgrade when needed, so the
     * first construction may take as long as a full migration.
     */
    public Dbhelper(Context base){
        super(base);
        DatabaseHelper dbhelper = new DatabaseHelper(this);
        mDb = dbhelper.getWritableDatabase();
    }
    /**
     * Wraps the application context, so the stored instance does not hold on to the caller's
     * activity or service.
     */
    public static Dbhelper getInstance(Context context) {
        if(mDbHelper == null) {
        	synchronized (Dbhelper.class) {
        		mDbHelper = new Dbhelper(context.getApplicationContext());
			}
        }
        return mDbHelper;
    }
    
    
    public SQLiteDatabase getDb(){
        return mDb;
    }
	/**
	 * Same column mapping as the nested helper's insert, but returns the new row id from
	 * SQLiteDatabase.insert, which is -1 on failure.
	 */
	public long insertSongInfo(SongInfo si) {
		ContentValues values = new ContentValues();
		values.put("_title", si.getSongTitle());
		values.put("_song_best_score", si.getBestScore());
		values.put("_song_current_score", si.getCurrentScore());
		values.put("_song_json", si.getSongJson());
		values.put("_song_star_number", si.getStarNumber());
		values.put("_song_type", si.getTypeShow());
		values.put("_song_condition_show", si.getConditionNeedUnlock());
		values.put("_song_show_flag", (si.getTypeShow()==SongInfo.TYPE_FREE)?1:0);
		return mDb.insert("SongTbl", null, values);
	}
	/**
	 * Writes only the current score and star count for the row with this id; the best score column
	 * is left unchanged.
	 */
	public void updateScoreAndStar(SongInfo si) {
		ContentValues values = new ContentValues();
		values.put("_song_current_score", si.getCurrentScore());
		values.put("_song_star_number", si.getStarNumber());
		mDb.update("SongTbl", values, "_id" + "=" 
				+ si.getId(),null);
	}
	/**
	 * Used at startup after a purchase, and works like the nested helper's version but on the
	 * shared mDb.
	 */
	public void updateShowFlag(SongInfo si) {
		ContentValues values = new ContentValues();
		values.put("_song_show_flag", 1);
		mDb.update("SongTbl", values, "_id" + "=" 
				+ si.getId(),null);
	}
	public List<SongInfo> getAllLockSong(){
		return querySongTable("_song_show_flag"+"=0");
    }
	/**
	 * Rows with flag 1, that is free songs plus any songs unlocked later, in _id order.
	 */
	public List<SongInfo> getFreeSong(){
		return querySongTable("_song_show_flag"+"=1");
    }
	/**
	 * Same cursor-to-SongInfo mapping as the nested helper, with the same column-order dependency
	 * and error handling, but run against mDb. The selection string is passed as is, with no bound
	 * arguments.
	 */
	public List<SongInfo> querySongTable(String selection) {
		List<SongInfo> songs = new ArrayList<SongInfo>();
		Cursor cur = mDb.query("SongTbl", Tables.SONGINFO.PROJECT_ALL,
				selection, null, null, null, "_id" + " asc");
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						long id = cur.getLong(0);
						String songTitle = cur.getString(1);
						long bestScore = cur.getLong(2);
						long currentScore = cur.getLong(3);
						String songJson = cur.getString(4);
						int starNumber = cur.getInt(5);
						int typeShow = cur.getInt(6);
						int conditionShow = cur.getInt(7);
						boolean showState = (cur.getInt(8) == 1);
						SongInfo song = new SongInfo(id, songTitle, bestScore,
								currentScore, starNumber, songJson, typeShow,conditionShow,showState);
						songs.add(song);
					} while (cur.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return songs;
	}
	/**
	 * When no row has this id, get(0) throws on the empty list; the exception is caught and null
	 * is returned, so callers must handle null.
	 */
	public SongInfo getSongById(long id) {
		SongInfo si = null;
		try {
			si = querySongTable("_id" + "=" + id).get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return si;
	}
	/**
	 * A null selection returns every row, locked or not, ordered by _id.
	 */
	public List<SongInfo> getAllSong() {
		return querySongTable(null);
	}
}
