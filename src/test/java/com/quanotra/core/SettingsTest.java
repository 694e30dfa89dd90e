/*
 * Tests the settings screen shown in MainActivity and checks that stored choices change a running
 * game. The first test clicks the settings buttons, picks items from the AlertDialogs they open,
 * and checks GameConfig, the labels and the intents that get started. The second test stores
 * choices in GameConfig before launch, reads the textures, the particle effect and the tile speed
 * from GamePlayActivity's libGDX objects by reflection, and plays a short round to check the
 * score.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;
import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.music.Rectangle;
import com.quanotra.core.ui.activity.GamePlayActivity;
import com.quanotra.core.ui.activity.MainActivity;
import com.quanotra.core.ui.activity.RectangleListActivity;
import com.quanotra.core.ui.activity.WallpaperListActivity;
import com.quanotra.core.utils.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen and the choices it stores reaching the game. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /**
     * Clicks a settings button, then clicks the item at the given position in the list of the
     * dialog that opens, and idles the looper so the choice is stored and the label updated.
     */
    private static void pick(View settings, int button, int item) {
        settings.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(View settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Returns the name of the file a texture was loaded from; the texture data must be
     * file-backed, or the cast fails.
     */
    private static String file(Texture texture) {
        return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
    }

    @Test
    public void settingsStoreTheChoicesAndOpenTheirScreens() {
        MainActivity main = Device.launch().get();
        main.findViewById(R.id.btnSettings).performClick();
        // The settings view is read as the third fragment once the button has been clicked.
        View settings = main.getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals("Easy", label(settings, R.id.tvTileSpeed));
        GameConfig gc = new GameConfig();

        // Item 2 in the speed dialog is Hard.
        pick(settings, R.id.btnTileSpeed, 2);
        assertEquals(GameConfig.MODE_HARD, gc.getGameMode1(context));
        assertEquals("Hard", label(settings, R.id.tvTileSpeed));
        // Item 2 in the effect dialog stores TILES_EFFECT_BUBBLE while its label reads Butterfly.
        pick(settings, R.id.btnTileEffect, 2);
        assertEquals(GameConfig.TILES_EFFECT_BUBBLE, gc.getGameTilesEffect1(context));
        assertEquals("Butterfly", label(settings, R.id.tvEffect));

        settings.findViewById(R.id.btnGameBg).performClick();
        assertEquals(WallpaperListActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.btnTileColor).performClick();
        assertEquals(RectangleListActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Device.nextStarted().getAction());
        settings.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.piano.keyboard.piano.tiles", Device.nextStarted().getDataString());

        // Upgrade asks the billing client, which finds no Play Store here: nothing is bought.
        int locked = Dbhelper.getInstance(context).getAllLockSong().size();
        settings.findViewById(R.id.btnUpgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the purchase flag nor the number of locked songs changes, and the Upgrade button
        // stays visible.
        assertFalse(BillingUtils.isPurcharsed(context));
        assertEquals(locked, Dbhelper.getInstance(context).getAllLockSong().size());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnUpgrade).getVisibility());
    }

    @Test
    public void storedChoicesReachTheGame() throws Exception {
        GameConfig gc = new GameConfig();
        // The choices are set before launch, and the game is opened directly with the first song's
        // JSON rather than through the list.
        gc.setGameMode1(context, GameConfig.MODE_HARD);
        gc.setGameTilesEffect1(context, GameConfig.TILES_EFFECT_BUBBLE);
        gc.setBackgroundName1(context, "bg2.jpg");
        gc.setRectangleName1(context, "blue_rec.png");
        gc.setLongRectangleName1(context, "purple_gradient_bg.png");
        gc.setRectangleOverlay1(context, "purple_gradient_overlay.png");
        Device.launch();
        Intent play = new Intent(context, GamePlayActivity.class)
                .putExtra("extra", Dbhelper.getInstance(context).getAllSong().get(0).getSongJson());
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, play).setup().get();
        AndroidGraphics graphics = Device.surface(game);
        Device.waitFor(game::isLoadingComplete);
        Device.frames(graphics, 2);

        Array<Rectangle> tiles = game.getResourceLoader().getArrayRec();
        // Tile 1 is a normal tile and tile 2 a long one, so each must show its own stored image.
        assertEquals("blue_rec.png", file(tiles.get(1).mTextureNormal));
        assertEquals("purple_gradient_bg.png", file(tiles.get(2).mTextureNormal));
        Object screen = ((Game) game.getApplicationListener()).getScreen();
        // mBackground and particle are fields of the current libGDX screen, read by reflection.
        assertEquals("bg2.jpg", file(ReflectionHelpers.getField(screen, "mBackground")));
        ParticleEffect particle = ReflectionHelpers.getField(screen, "particle");
        // TILES_EFFECT_BUBBLE must load an effect whose first emitter uses fire.png.
        assertEquals("fire.png", particle.getEmitters().first().getImagePaths().first());
        // Six rows of 0.6 s beats at the hard speed 0.7 set the first section's speed.
        assertEquals(150f * 6 / 59 / (6 * 0.6f * 0.7f) / 0.017f, tiles.get(1).mDesireSpeed, 0.01f);

        // A tile scores 1 and the long tile its row times the hard score factor 2.
        for (int i = 0; i < 3; i++) {
            Device.tap(graphics, tiles.get(i));
        }
        // The start tile scores nothing, as in GameTest's first round, so 1 for tile 1 plus 2 for
        // the long tile makes the stored 3.
        Device.playUntilGameOver(graphics, game);
        assertEquals(3, gc.getScore1(context));
    }
}
