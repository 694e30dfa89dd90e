/*
 * Checks GameOverActivity's service buttons with a fresh process for each test. gameOver saves the
 * round's score in GameConfig and starts the screen with target 400, the given best and position
 * 3. One test confirms that accepting the purchase dialog leaves the app unpurchased with the
 * button still visible. The other confirms that sign-in succeeds only once allowed, and that a
 * score above the best is submitted once however often the high-score button is pressed.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.api.GoogleApiClient;
import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.activity.GameOverActivity;
import com.quanotra.core.utils.BillingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game-over screen's purchase, sign-in and leaderboard buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameOverServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @After
    public void signInRefusedAgain() {
        // The sign-in switch is static and outlives the test, so each test ends with it turned off
        // again.
        GoogleApiClient.setSignInAllowed(false);
    }

    private GameOverActivity gameOver(long score, long best) {
        // The round's score is read from GameConfig, while the best arrives in the intent.
        new GameConfig().saveScore1(context, score);
        Intent in = new Intent(context, GameOverActivity.class).putExtra("extra", 400L)
                .putExtra("extra2", best).putExtra("extra3", 3);
        return Robolectric.buildActivity(GameOverActivity.class, in).setup().get();
    }

    @Test
    public void purchaseDialogAsksTheBillingClientWhichAnswersUnpaid() {
        GameOverActivity over = gameOver(10, 20);
        over.findViewById(R.id.btnPurcharse).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the purchase state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BillingUtils.isPurcharsed(context));
        // A new screen built afterwards still shows the purchase button, so nothing was recorded
        // as paid.
        assertEquals(View.VISIBLE, gameOver(10, 20).findViewById(R.id.btnPurcharse).getVisibility());
    }

    @Test
    public void signInFailsUnlessAllowedAndANewBestIsSubmittedOnce() {
        // 50 beats the best of 20, so this round counts as a new best.
        GameOverActivity over = gameOver(50, 20);
        View signIn = over.findViewById(R.id.signInGooglePlus);
        signIn.performClick();
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertFalse(GameConfig.isLogin(context));
        GoogleApiClient.setSignInAllowed(true);
        signIn.performClick();
        assertEquals(View.GONE, signIn.getVisibility());
        assertTrue(GameConfig.isLogin(context));

        Button highScore = (Button) over.findViewById(R.id.btnHighScore);
        assertEquals("Submit your score", highScore.getText().toString());
        // Two presses: the first submits 50 and relabels the button, and the second only opens the
        // leaderboard again, so the list still holds one score.
        for (int i = 0; i < 2; i++) {
            highScore.performClick();
            assertEquals(1, over.getApiClient().getSubmittedScores().size());
            assertEquals(50, over.getApiClient().getSubmittedScores().get(0).getScore());
            Intent board = shadowOf(over).getNextStartedActivityForResult().intent;
            // With position 3, the screen opens the leaderboard id leaderboard_04.
            assertEquals("leaderboard_04", board.getStringExtra("leaderboardId"));
            assertEquals("High score", highScore.getText().toString());
        }
    }
}
