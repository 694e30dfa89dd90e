/*
 * Checks GameOverActivity, built by Robolectric from an intent that carries the round's extras,
 * against what GameConfig stores before and after the screen opens. The stored score and total are
 * saved first, because the screen reads them when it is set up. The test then reads the star
 * drawables, the text views, the updated totals, the songs still locked in Dbhelper and the unlock
 * dialog that appears once the main looper has run. A second test changes only the stored score
 * against a target of 200, which pins down the star thresholds.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.activity.GameOverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The game-over screen: stars against the target, totals, unlocked songs and Reload. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /**
     * Returns the drawable resource a star ImageView was created from, read through Robolectric's
     * drawable shadow, so a test can tell ic_star_pressed from ic_star.
     */
    private static int star(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void beatingTheTargetGivesThreeStarsADiamondAndUnlocksSongs() {
        Device.launch();
        GameConfig gc = new GameConfig();
        // A stored total of 800 plus the round's 250 gives the expected 1050, and 250 is also the
        // value txtScore must show.
        gc.saveTotalScore1(context, 800);
        gc.saveScore1(context, 250);
        // extra is the target of 200 the stars are measured against and extra2 is the old best of
        // 300; 250 is above 200, so all three stars light.
        Intent in = new Intent(context, GameOverActivity.class).putExtra("extra", 200L)
                .putExtra("extra2", 300L).putExtra("extra1", "Canon").putExtra("extra3", 15);
        Activity over = Robolectric.buildActivity(GameOverActivity.class, in).setup().get();

        assertEquals("250", ((TextView) over.findViewById(R.id.txtScore)).getText().toString());
        assertEquals("Your best: 300", ((TextView) over.findViewById(R.id.txtBestScore)).getText().toString());
        assertEquals(R.drawable.ic_star_pressed, star(over, R.id.btnStar3));
        assertEquals(1050, gc.getTotalScore1(context));
        assertEquals(1, gc.getTotalDiamond1(context));
        // The song list stores the better of the round and the old best.
        assertEquals(300, gc.getScore1(context));

        // With the total at 1050, every song still locked must either need more than 1000 notes or
        // unlock by diamonds.
        for (SongInfo locked : Dbhelper.getInstance(context).getAllLockSong()) {
            assertTrue(locked.getConditionNeedUnlock() > 1000 || locked.getTypeShow() == SongInfo.TYPE_DIAMOND);
        }
        // The main looper is advanced 500 ms before the latest dialog is read, and that dialog is
        // expected to hold the unlock message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("You have unlocked 1 new songs:\nMy Heart Will Go On.\n", message.getText().toString());

        // No new best: Reload hands nothing back.
        over.findViewById(R.id.btnReload).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(over).getResultCode());
        assertTrue(over.isFinishing());
    }

    @Test
    public void starsFollowTheShareOfTheTarget() {
        // Each pair is a stored score and the number of lit stars against a target of 200: 120 is
        // 60% and lights two, 50 is 25% and lights one, 30 is 15% and lights none.
        int[][] cases = {{120, 2}, {50, 1}, {30, 0}};
        for (int[] c : cases) {
            new GameConfig().saveScore1(context, c[0]);
            Intent in = new Intent(context, GameOverActivity.class).putExtra("extra", 200L);
            Activity over = Robolectric.buildActivity(GameOverActivity.class, in).setup().get();
            int[] stars = {R.id.btnStar1, R.id.btnStar2, R.id.btnStar3};
            for (int i = 0; i < 3; i++) {
                // Stars up to the expected count must show ic_star_pressed and the rest ic_star;
                // on failure the message names the score and the star.
                assertEquals(c[0] + " points, star " + (i + 1), i < c[1] ? R.drawable.ic_star_pressed : R.drawable.ic_star,
                        star(over, stars[i]));
            }
        }
    }
}
