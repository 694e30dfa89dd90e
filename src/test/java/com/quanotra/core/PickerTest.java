/*
 * Opens each picker activity and checks which row of its RecyclerView shows the frameBottom mark,
 * comparing it with the choice stored in GameConfig. It then clicks another row's mask and checks
 * that both the stored choice and the mark moved to that row. Both helpers that build or click a
 * list idle the main looper, so posted work has run before any view is read.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.activity.EffectActivity;
import com.quanotra.core.ui.activity.RectangleListActivity;
import com.quanotra.core.ui.activity.WallpaperListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The background and tile colour pickers: the stored choice is marked and a click stores another. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GameConfig gc = new GameConfig();

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /**
     * Builds and sets up the picker, then idles the main looper before returning, so work posted
     * during setup has run before rows are looked up by adapter position.
     */
    private static RecyclerView list(Class<? extends Activity> picker) {
        RecyclerView list = Robolectric.buildActivity(picker).setup().get().findViewById(R.id.recylerView);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * A row counts as the chosen one when its frameBottom view is VISIBLE.
     */
    private static boolean marked(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frameBottom)
                .getVisibility() == View.VISIBLE;
    }

    /**
     * The click goes to the row's mask view, and the idle afterwards lets the stored choice and
     * the redrawn marks settle before they are checked.
     */
    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundPickersMarkTheStoredBackgroundAndStoreTheClickedOne() {
        for (Class<? extends Activity> picker : Arrays.asList(WallpaperListActivity.class, EffectActivity.class)) {
            // The stored name is reset on each pass, so the second picker starts from bg2.jpg
            // again and not from the bg3.jpg the first pass stored; bg2.jpg sits at row 1, and
            // clicking row 2 stores bg3.jpg.
            gc.setBackgroundName1(context, "bg2.jpg");
            RecyclerView list = list(picker);
            assertEquals(true, marked(list, 1));
            assertEquals(false, marked(list, 0));
            click(list, 2);
            assertEquals("bg3.jpg", gc.getBackgroundName1(context));
            assertEquals(true, marked(list, 2));
            assertEquals(false, marked(list, 1));
        }
    }

    @Test
    public void tileColourPickerMarksTheStoredSetAndStoresTheClickedOne() {
        // Stored position 1 must be the marked row, and clicking row 2 must store the tile image,
        // the long tile image, the overlay and the position together.
        gc.setRectanglePosition1(context, 1);
        RecyclerView list = list(RectangleListActivity.class);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(true, marked(list, 1));
        click(list, 2);
        assertEquals("green_rec.png", gc.getRectangleName1(context));
        assertEquals("orange_gradient_bg.png", gc.getLongRectangleName1(context));
        assertEquals("orange_gradient_overlay.png", gc.getRectangleOverlay1(context));
        assertEquals(2, gc.getRectanglePosition1(context));
        assertEquals(true, marked(list, 2));
    }
}
