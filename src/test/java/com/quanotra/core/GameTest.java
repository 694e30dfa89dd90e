/*
 * Plays one song twice, from the first list in MainActivity through GamePlayActivity to
 * GameOverActivity, on a libGDX surface that Device steps frame by frame. In the first round the
 * test taps the start tile and two more, then lets a tile fall so the round ends. Two wrong
 * touches end the second round. Results pass between the activities as intent extras and as a
 * result code fed back through the game's ShadowActivity. GameConfig and Dbhelper are read at the
 * end to check that the best score and the unlock reached the list.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.music.Rectangle;
import com.quanotra.core.ui.activity.GameOverActivity;
import com.quanotra.core.ui.activity.GamePlayActivity;
import com.quanotra.core.ui.activity.MainActivity;
import com.quanotra.core.utils.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Playing a song from the list to its game-over screen and back. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /**
     * Counts the sounds played so far by reading the playedSounds list of the SoundPool shadow
     * that a loaded SoundManager sound points to. Tests compare the count taken before the taps
     * with the count taken after.
     */
    private int plays() {
        Object pool = SoundManager.getInstance(context).loadSound("music/#c.mp3").getSoundPool();
        return ((List<?>) ReflectionHelpers.getField(shadowOf((android.media.SoundPool) pool), "playedSounds")).size();
    }

    @Test
    public void playingScoresTouchedTilesAndAMissOrTwoWrongTouchesEndTheRound() throws Exception {
        // 998 stored notes: the round's 2 notes bring the total to 1000, which the final unlock
        // assertion depends on.
        new GameConfig().saveTotalScore1(context, 998);
        ActivityController<MainActivity> mainController = Device.launch();
        RecyclerView list = SongListTest.list(mainController.get(), 0);
        SongListTest.tapRow(list, 0);
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, Device.nextStarted()).setup().get();
        AndroidGraphics graphics = Device.surface(game);
        Device.waitFor(game::isLoadingComplete);
        Device.frames(graphics, 2);

        // The start tile waits at a third of the screen until it is touched.
        Array<Rectangle> tiles = game.getResourceLoader().getArrayRec();
        // The tile's top is checked before and after five more frames, allowing 1 pixel, so a tile
        // that moved without being touched fails the test.
        assertEquals(Device.HEIGHT / 3, tiles.get(0).getRect().top, 1);
        Device.frames(graphics, 5);
        assertEquals(Device.HEIGHT / 3, tiles.get(0).getRect().top, 1);

        int before = plays();
        Device.tap(graphics, tiles.get(0));
        Device.tap(graphics, tiles.get(1));
        Device.tap(graphics, tiles.get(2));
        assertTrue(tiles.get(1).mIsPressed && tiles.get(2).mIsPressed);
        // At least two more plays are required for the taps, and the exact count is left open.
        assertTrue(plays() >= before + 2);

        // The next tile falls past the bottom untouched: the round ends on the game-over screen.
        ShadowActivity shadowGame = shadowOf(game);
        ShadowActivity.IntentForResult over = Device.playUntilGameOver(graphics, game);
        assertEquals(GameOverActivity.class.getName(), over.intent.getComponent().getClassName());
        assertEquals(394, over.intent.getLongExtra("extra", -1));
        // The song has no best yet, so extra2 is 0; the stored round score of 2 is one note for
        // each tile after the start tile.
        assertEquals(0, over.intent.getLongExtra("extra2", -1));
        assertEquals("The Show", over.intent.getStringExtra("extra1"));
        assertEquals(0, over.intent.getIntExtra("extra3", -1));
        assertEquals(2, new GameConfig().getScore1(context));

        // Reload hands back the new best and the game starts again when it resumes.
        Activity gameOver = Robolectric.buildActivity(GameOverActivity.class, over.intent).setup().get();
        gameOver.findViewById(R.id.btnReload).performClick();
        assertEquals(1, shadowOf(gameOver).getResultCode());
        // Reload's result code 1 and its result intent are passed to the game's receiveResult by
        // hand, and the surface is then resumed through reflection so the game restarts on its
        // next frames.
        shadowGame.receiveResult(over.intent, 1, shadowOf(gameOver).getResultIntent());
        ReflectionHelpers.callInstanceMethod(graphics, "resume");
        Device.frames(graphics, 2);
        // The restart shows as tile 1 no longer pressed and tile 0 back at its waiting height.
        assertFalse(tiles.get(1).mIsPressed);
        assertEquals(Device.HEIGHT / 3, tiles.get(0).getRect().top, 1);

        // Two touches beside the next tile end the second round, which shows the new best.
        Device.tap(graphics, tiles.get(0));
        Rectangle next = tiles.get(1);
        // Touches the far side from the next tile's column, the right edge for columns 0 and 1 and
        // the left edge otherwise, 20 pixels below the tile's top.
        float wrongX = next.mColumn <= 1 ? Device.WIDTH - 10 : 10;
        Device.tap(graphics, wrongX, next.getRect().top + 20);
        // One wrong touch is allowed: no game-over screen has been started yet.
        assertNull(shadowGame.getNextStartedActivityForResult());
        Device.tap(graphics, wrongX, next.getRect().top + 20);
        over = Device.playUntilGameOver(graphics, game);
        // extra2 now carries the best of 2 from the first round, while the second round stores a
        // score of 0.
        assertEquals(2, over.intent.getLongExtra("extra2", -1));
        assertEquals(0, new GameConfig().getScore1(context));
        // Main menu goes back to the list.
        gameOver = Robolectric.buildActivity(GameOverActivity.class, over.intent).setup().get();
        gameOver.findViewById(R.id.btnMainMenu).performClick();
        // Main menu's result code is passed back with no data, and this must finish the game
        // activity.
        shadowGame.receiveResult(over.intent, shadowOf(gameOver).getResultCode(), null);
        assertTrue(game.isFinishing());

        // The list is checked only after a pause, a resume and an idle of the looper, and it is
        // then expected to show the stored best of 2.
        mainController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Dbhelper.getInstance(context).getAllSong().get(0).getCurrentScore());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.txtBestScore)).getText().toString());
        // The round's 2 notes bring the total to 1000, which unlocks "My Heart Will Go On".
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mask).getVisibility());
    }
}
