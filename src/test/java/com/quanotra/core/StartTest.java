/*
 * Tests the first and later starts of the app: the song list in MainActivity after seeding, the
 * song database, and settings kept under the old Preferences file. The first test binds each of
 * the 77 song rows off screen to count the locked ones, printing every row. It then starts
 * SplashActivity again and checks that it goes to MainActivity without adding songs. The second
 * test writes old keys before launch and checks that GameConfig reads them, and that a second
 * start changes nothing.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.activity.MainActivity;
import com.quanotra.core.ui.adapter.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start: SplashActivity migrates the old settings and seeds the songs once, then MainActivity lists them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /** Also the README's start command: prints each row of the main screen. */
    @Test
    public void firstLaunchSeedsTheSongsOnceAndListsThem() {
        MainActivity main = Device.launch().get();
        // The list is found inside the container view here, not by fragment index as in
        // SongListTest.
        RecyclerView list = main.findViewById(R.id.container).findViewById(R.id.recylerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(77 + 1, adapter.getItemCount());
        int locked = 0;
        for (int i = 0; i < 77; i++) {
            // Rows are created and bound straight through the adapter, so rows that are not on
            // screen are read as well, without scrolling.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            String title = ((TextView) row.itemView.findViewById(R.id.txtSong)).getText().toString();
            String best = ((TextView) row.itemView.findViewById(R.id.txtBestScore)).getText().toString();
            TextView condition = row.itemView.findViewById(R.id.txtCondition);
            // A visible mask marks an open song, and a hidden one counts as locked.
            boolean open = row.itemView.findViewById(R.id.mask).getVisibility() == View.VISIBLE;
            locked += open ? 0 : 1;
            System.out.println(title + " | best " + best + " | "
                    + (open ? "unlocked" : "locked, needs " + condition.getText()
                    + (((ListAdapter) adapter).getItem(i).getTypeShow() == SongInfo.TYPE_DIAMOND ? " diamonds" : " notes")));
        }
        // The number of rows counted as locked must match the number of songs Dbhelper lists as
        // locked.
        assertEquals(Dbhelper.getInstance(context).getAllLockSong().size(), locked);
        assertEquals("The Show", Dbhelper.getInstance(context).getAllSong().get(0).getSongTitle());

        // A second launch goes straight to the list and seeds nothing again.
        Robolectric.buildActivity(com.quanotra.core.ui.activity.SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        assertEquals(77, Dbhelper.getInstance(context).getAllSong().size());
    }

    @Test
    public void oldGdxSettingsAreMigratedOnce() {
        // The old settings are written as longs and strings under PREF_ keys, and commit stores
        // them before the launch reads them.
        context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
                .putLong("PREF_TOTAL_SCORE", 5000).putLong("PREF_DIAMOND", 3)
                .putString("PREF_BACKGROUND_NAME", "bg3.jpg").putLong("PREF_GAME_MODE", GameConfig.MODE_HARD).commit();
        GameConfig.toggleShowDialogUpdate(context, true);
        Device.launch();
        GameConfig gc = new GameConfig();
        assertEquals(5000, gc.getTotalScore1(context));
        assertEquals(3, gc.getTotalDiamond1(context));
        assertEquals("bg3.jpg", gc.getBackgroundName1(context));
        // MODE_HARD stored the old way must come through as its speed of 0.7.
        assertEquals(0.7, gc.getGameSpeed1(context), 1e-9);

        Robolectric.buildActivity(com.quanotra.core.ui.activity.SplashActivity.class).setup();
        assertEquals(5000, gc.getTotalScore1(context));
        // The second start migrates nothing again: the total stays 5000, and MainActivity opens
        // with no extras.
        assertNull(Device.nextStarted().getExtras());
    }
}
