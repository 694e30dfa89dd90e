/*
 * Simulates upgrades from every older database version. Each case writes a SONGINFO table with one
 * song at that version, opens it through Dbhelper, and checks the song count, the update-dialog
 * flag and the new version. A second case checks that an upgrade from version 1 weighs the saved
 * total score when splitting free and locked songs.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.dbhelper.Tables;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a song database left by an older version of the app upgrades it. */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @Test
    public void eachOldVersionGetsTheSongsOfEveryLaterUpgradeAndTheUpdateFlag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Songs each version's upgrade adds; version 1 replaces the old list with 55 songs.
        int[] added = {55, 3, 0, 3, 3, 2, 2, 2, 2, 3};
        for (int version = 1; version <= 10; version++) {
            // Resets the Dbhelper singleton, so getInstance below opens the file written in this
            // iteration instead of reusing an earlier connection.
            Device.newProcess();
            context.deleteDatabase(Dbhelper.DATABASE_NAME);
            GameConfig.toggleShowDialogUpdate(context, false);
            SQLiteDatabase old = context.openOrCreateDatabase(Dbhelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
            old.execSQL(Tables.SONGINFO.QUERY_CREATE_TABLE);
            ContentValues song = new ContentValues();
            song.put(Tables.SONGINFO.SONG_TITLE, "Old song");
            song.put(Tables.SONGINFO.SONG_SHOW_FLAG, 1);
            old.insert(Tables.SONGINFO.TABLE, null, song);
            old.setVersion(version);
            old.close();

            Dbhelper db = Dbhelper.getInstance(context);
            // Expected count: the old song survives unless the version is 1, plus the songs added
            // from this version's upgrade onward. Example: version 4 sums 3, 3, 2, 2, 2, 2, 3 =
            // 17, and the old song makes 18; version 1 gives 75.
            assertEquals("version " + version, (version == 1 ? 0 : 1) + Arrays.stream(added, version - 1, added.length).sum(), db.getAllSong().size());
            assertTrue("version " + version, GameConfig.isShowUpdateDialog(context));
            assertEquals(Dbhelper.DATABASE_VERSION, db.getDb().getVersion());
        }
    }

    @Test
    public void upgradeFromVersionOneUnlocksWhatTheTotalsReach() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The total is saved before the database is opened, since the upgrade reads it.
        new GameConfig().saveTotalScore1(context, 1500);
        SQLiteDatabase old = context.openOrCreateDatabase(Dbhelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        old.execSQL(Tables.SONGINFO.QUERY_CREATE_TABLE);
        old.setVersion(1);
        old.close();
        // Done after the old file is closed and before getInstance, so the singleton opens and
        // upgrades it.
        Device.newProcess();
        List<String> open = new ArrayList<>(), locked = new ArrayList<>();
        for (SongInfo si : Dbhelper.getInstance(context).getFreeSong()) open.add(si.getSongTitle());
        for (SongInfo si : Dbhelper.getInstance(context).getAllLockSong()) locked.add(si.getSongTitle());
        assertTrue(open.contains("My Heart Will Go On"));
        assertTrue(locked.contains("Auld Lang Syne"));
    }
}
