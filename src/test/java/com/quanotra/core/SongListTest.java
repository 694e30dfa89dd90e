/*
 * Tests the two song lists that MainActivity holds as fragments, the first with every song and the
 * second with the free songs, each with one row beyond its songs. tapRow sends a real touch to a
 * row, so only its visible, clickable parts respond. The test reads the next started intent to see
 * which rows open GamePlayActivity and which extras they pass.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.activity.GamePlayActivity;
import com.quanotra.core.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The song lists of MainActivity: all songs, free songs, and which rows open the game. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /**
     * Fragment 0 is the list of all songs and fragment 1 the free list; each fragment's root view
     * is cast to the RecyclerView.
     */
    static RecyclerView list(MainActivity main, int index) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return (RecyclerView) fragments.get(index).getView();
    }

    /** A finger's tap in the middle of the row: it reaches only the row's visible views. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a click, and idling afterwards runs
        // whatever the click posted.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsShowAllAndFreeSongsAndOnlyUnlockedRowsOpenTheGame() {
        ActivityController<MainActivity> controller = Device.launch();
        MainActivity main = controller.get();
        Dbhelper db = Dbhelper.getInstance(RuntimeEnvironment.getApplication());
        RecyclerView home = list(main, 0);
        // The 77 seeded songs plus one extra row.
        assertEquals(77 + 1, home.getAdapter().getItemCount());
        assertEquals(db.getFreeSong().size() + 1, list(main, 1).getAdapter().getItemCount());

        // "My Heart Will Go On" needs 1000 notes: its row takes no tap.
        tapRow(home, 4);
        assertNull(Device.nextStarted());

        tapRow(home, 1);
        Intent game = Device.nextStarted();
        SongInfo soledad = db.getAllSong().get(1);
        assertEquals(GamePlayActivity.class.getName(), game.getComponent().getClassName());
        // The intent must carry the song's JSON from Dbhelper and its title, with a best score of
        // 0 before any play.
        assertEquals(soledad.getSongJson(), game.getStringExtra("extra"));
        assertEquals("Soledad", game.getStringExtra("extra1"));
        assertEquals(0, game.getLongExtra("extra2", -1));
        assertEquals(529, game.getLongExtra("extra3", -1));
        assertEquals(1, game.getIntExtra("extra4", -1));

        // Leaving the game before the round ends keeps the song's score, whatever an earlier round left.
        new GameConfig().saveScore1(RuntimeEnvironment.getApplication(), 77);
        tapRow(home, 0);
        // Row 0 starts a game that never runs a round; after a pause and resume the song's score
        // must stay 0, even though 77 was stored as a round score beforehand.
        controller.pause().resume();
        assertEquals(0, db.getAllSong().get(0).getCurrentScore());
    }
}
