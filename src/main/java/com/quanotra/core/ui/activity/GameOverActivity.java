/*
 * Shows a finished round's results. It reads the target and best scores from the launching intent
 * and the round's score from GameConfig, then updates the stored totals and awards stars and a
 * diamond. It unlocks any songs the new totals qualify for and announces them in a delayed dialog.
 * The leaderboard button submits a new best once. Replay and main menu report back to the caller
 * through distinct result codes. Non-purchasers see a banner ad and a purchase button wired to the
 * billing processor.
 */
package com.quanotra.core.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.games.Games;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.utils.AnalyticUtils;
import com.quanotra.core.utils.BillingUtils;
import com.quanotra.core.utils.SoundClickUtils;
import com.quanotra.core.utils.gamehelper.BaseGameActivity;
import com.piano.keyboard.piano.tiles.R;

import java.util.ArrayList;
import java.util.List;

public class GameOverActivity extends BaseGameActivity implements AndroidFragmentApplication.Callbacks {
    private Handler mHandler;
    private TextView titleSong;
    private Button mBtnHighScore;
    private Dbhelper dbHelper;
    private AnalyticUtils mAnalyticsUtils;
    private boolean mIsSavedHighScore = false;
    private BillingProcessor mBilling;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameover);
        // Posts the delayed new-song dialog; onStop clears it so the dialog never appears after
        // the screen stops.
        mHandler = new Handler();

        // Created first because the purchase dialog and onActivityResult both use mBilling without
        // a null check.
        initBilling();
        titleSong = (TextView) findViewById(R.id.txtSong);
        final TextView txtScore = (TextView) findViewById(R.id.txtScore);
        TextView txtBestScore = (TextView) findViewById(R.id.txtBestScore);
        ImageView imgStar1 = (ImageView) findViewById(R.id.btnStar1);
        ImageView imgStar2 = (ImageView) findViewById(R.id.btnStar2);
        ImageView imgStar3 = (ImageView) findViewById(R.id.btnStar3);

        final GameConfig gc = new GameConfig();

        mBtnHighScore = (Button) findViewById(R.id.btnHighScore);

        // Hidden once the purchase is recorded, so only non-purchasers can open the upgrade
        // dialog.
        findViewById(R.id.btnPurcharse).setVisibility(BillingUtils.isPurcharsed(getApplicationContext()) ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.btnPurcharse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPurcharse();
            }
        });
        findViewById(R.id.signInGooglePlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginUserInitiatedSignIn();
            }
        });

        Intent in = getIntent();
        // compareScore is the round's target and currentBestScore the previous best; positionSong
        // later indexes the leaderboard ids. A missing extra defaults to 0.
        long compareScore = in.getLongExtra(getString(R.string.extra), 0);
        final long currentBestScore = in.getLongExtra(getString(R.string.extra2), 0);
        String songName = in.getStringExtra(getString(R.string.extra1));
        final int positionSong = in.getIntExtra(getString(R.string.extra3), 0);

        final SoundClickUtils soundClickUtils = new SoundClickUtils(this);

        final long currentScore = gc.getScore1(getApplicationContext());
        gc.saveTotalScore1(getApplicationContext(), currentScore);
        // When this round is below the best, the stored score is overwritten with the best.
        if (currentScore < currentBestScore) {
            gc.saveScore1(getApplicationContext(), currentBestScore);
        }
        titleSong.setText(songName);

        // Strict thresholds with integer division. For a target of 1000, a score above 1000 earns
        // three stars and a diamond, above 500 two stars, above 200 one, otherwise none. A target
        // of 7 gives cut-offs of 3 and 1.
        if (currentScore > compareScore) {
            imgStar1.setImageResource(R.drawable.ic_star_pressed);
            imgStar2.setImageResource(R.drawable.ic_star_pressed);
            imgStar3.setImageResource(R.drawable.ic_star_pressed);
            gc.saveTotalDiamond1(getApplicationContext(), 1);
        } else if (currentScore > compareScore / 2) {
            imgStar1.setImageResource(R.drawable.ic_star_pressed);
            imgStar2.setImageResource(R.drawable.ic_star_pressed);
        } else if (currentScore > compareScore / 5) {
            imgStar1.setImageResource(R.drawable.ic_star_pressed);
        }
        // Read after the saves above, so the unlock check sees this round's updates.
        long totalScore = gc.getTotalScore1(getApplicationContext());
        long totalDiamond = gc.getTotalDiamond1(getApplicationContext());

        dbHelper = Dbhelper.getInstance(getApplicationContext());

        List<SongInfo> songs = dbHelper.getAllLockSong();
        final List<SongInfo> unLockedSong = new ArrayList<>();
        String listSongs = "";
        for (SongInfo si : songs) {
            // The long totals are narrowed to int for the unlock test.
            if (si.isUnLocked((int) totalScore, (int) totalDiamond)) {
                // Each newly unlocked song is flagged as shown, persisted at once, and its title
                // appended on its own line for the dialog.
                si.setShowState(true);
                dbHelper.updateShowFlag(si);
                unLockedSong.add(si);
                listSongs += si.getSongTitle() + ".\n";
            }
        }

        final String contentDialog = listSongs;
        final int size = unLockedSong.size();
        if (size != 0) {
            // Any pending post is cleared first, then the dialog is shown 400 ms later with the
            // unlocked count and titles.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNewSongDialog(unLockedSong.size(), contentDialog);
                }
            }, 400);
        }

        txtScore.setText(String.valueOf(currentScore));
        txtBestScore.setText(String.format("Your best: %d", currentBestScore));

        // Strictly greater: matching the previous best does not count as a new high score.
        final boolean highScoreReached = currentScore > currentBestScore;
        if (highScoreReached) {
            mBtnHighScore.setText(R.string.submit_your_score);
        } else {
            mBtnHighScore.setText(R.string.high_score);
        }

        final String[] leaderBoardIds = getResources().getStringArray(R.array.leaderboard_id);

        mBtnHighScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // positionSong must be a valid index into the leaderboard id array, or this lookup
                // throws.
                String leaderBoardId = leaderBoardIds[positionSong];
                // The score is submitted only on the first click after a new best; the label then
                // reverts and later clicks just open the leaderboard.
                if (highScoreReached && !mIsSavedHighScore) {
                    Games.Leaderboards.submitScore(getApiClient(), leaderBoardId, currentScore);
                    mBtnHighScore.setText(getString(R.string.high_score));
                    mIsSavedHighScore = true;
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderBoardId), 1);
                } else {
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderBoardId), 1);
                }

            }
        });
        findViewById(R.id.btnReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundClickUtils.play();
                // Only a new best returns RESULT_FIRST_USER carrying the score; otherwise no
                // result is set and the caller receives RESULT_CANCELED.
                if (highScoreReached) {
                    Intent in = new Intent();
                    in.putExtra(getString(R.string.extra), currentScore);
                    setResult(RESULT_FIRST_USER, in);
                    Log.e("GameOver", "put score " + currentScore);
                }
                finish();
            }
        });
        findViewById(R.id.btnMainMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundClickUtils.play();
                // Main menu and the back button both return RESULT_OK, so the caller treats them
                // alike.
                setResult(RESULT_OK);
                finish();
            }
        });

        // The banner is created only for non-purchasers, which leaves mAdView null otherwise;
        // onDestroy checks for that.
        if (!BillingUtils.isPurcharsed(getApplicationContext())) {
            FrameLayout vg = (FrameLayout) findViewById(R.id.container);
            mAdView = new AdView(this, getString(R.string.fan_banner_ad_unit_id), AdSize.BANNER_320_50);
            vg.addView(mAdView);

            AdSettings.addTestDevice("322b0064d3ab1d5c5089bc66bb62846a");
            mAdView.loadAd();
        }
        mAnalyticsUtils = new AnalyticUtils(this);
    }

    private void initBilling() {
        // No license key is passed. On purchase, every locked song is flagged as shown, the
        // purchase state is stored under the sku, and a confirmation snackbar appears; the other
        // callbacks do nothing.
        mBilling = new BillingProcessor(this, null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                Dbhelper dbhelper = Dbhelper.getInstance(getApplicationContext());
                List<SongInfo> songs = dbhelper.getAllLockSong();
                for (SongInfo si : songs) {
                    si.setShowState(true);
                    dbhelper.updateShowFlag(si);
                }
                BillingUtils.setPurchaseStateSuccessfully(getApplicationContext(), getString(R.string.sku));
                Snackbar.make(getCurrentFocus(), R.string.purcharse_successfully, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnalyticsUtils.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending new-song dialog so it cannot be shown after the activity stops.
        mHandler.removeCallbacksAndMessages(null);
        mAnalyticsUtils.stop(this);
    }

    public void showDialogPurcharse() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.upgrade_premium));
        builder.setMessage(getString(R.string.upgrade_premium_desc));
        builder.setPositiveButton(getString(R.string.purcharse), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the purchase flow for the sku; its result returns through
                // onActivityResult.
                mBilling.purchase(GameOverActivity.this, getString(R.string.sku));
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public void showNewSongDialog(int numberNewSong, String songTitles) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Congratulation");
        builder.setMessage("You have unlocked " + numberNewSong + " new songs:\n" + songTitles);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first chance at every result, and only results it does not handle reach
        // the base class.
        if (!mBilling.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void exit() {

    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // After sign-in, the sign-in button is hidden, the leaderboard button is shown, and the
        // login is recorded in GameConfig.
        findViewById(R.id.signInGooglePlus).setVisibility(View.GONE);
        mBtnHighScore.setVisibility(View.VISIBLE);
        GameConfig.setLoginned(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Both may be absent: the ad exists only for non-purchasers. They are released before the
        // base class tears down.
        if (mBilling != null) {
            mBilling.release();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
