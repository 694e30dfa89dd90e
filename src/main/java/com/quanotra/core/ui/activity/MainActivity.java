/*
 * Main menu with three tab fragments, an in-app purchase that unlocks all locked songs, and the
 * score hand-off around a game. setSelectedSongInfo copies the chosen song's best into
 * GameConfig's score before a game starts. When this activity resumes, onResume stores whatever
 * that score is then into the database and both song lists, once per selection. A completed
 * purchase marks every locked song shown in the database, records the purchase under the sku and
 * refreshes all three fragments.
 */
package com.quanotra.core.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.fragment.FragmentHome;
import com.quanotra.core.ui.fragment.FragmentMusic;
import com.quanotra.core.ui.fragment.FragmentSettings;
import com.quanotra.core.utils.BillingUtils;
import com.quanotra.core.utils.SoundClickUtils;
import com.piano.keyboard.piano.tiles.R;

import java.util.List;

/**
 * Main screen: all songs, free songs and settings, one shown at a time under three tab buttons.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private FragmentHome mFragmentHome;
    private FragmentMusic mFragmentMusic;
    private FragmentSettings mFragmentSettings;
    private SongInfo mSelectedSongInfo;
    private SoundClickUtils mSoundClickUtils;
    private BillingProcessor mBilling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSoundClickUtils = new SoundClickUtils(this);
        mFragmentHome = new FragmentHome();
        mFragmentMusic = new FragmentMusic();
        mFragmentSettings = new FragmentSettings();
        // All three fragments go into the one container in a single transaction and two are
        // hidden, so tab switches only toggle visibility and each fragment keeps its state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mFragmentHome)
                .add(R.id.container, mFragmentMusic)
                .add(R.id.container, mFragmentSettings)
                .hide(mFragmentMusic)
                .hide(mFragmentSettings)
                .commit();
        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.btnMusic).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        mBilling = new BillingProcessor(this, null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // Each locked song is set shown and written back one at a time; the fragments are
                // told afterwards so their lists match the database.
                Dbhelper dbhelper = Dbhelper.getInstance(getApplicationContext());
                List<SongInfo> songs = dbhelper.getAllLockSong();
                for (SongInfo si : songs) {
                    si.setShowState(true);
                    dbhelper.updateShowFlag(si);
                }
                BillingUtils.setPurchaseStateSuccessfully(getApplicationContext(), getString(R.string.sku));
                mFragmentHome.unlockAllSong();
                mFragmentMusic.unlockAllSong();
                mFragmentSettings.hidePremiumFunctionIfNeed();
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
    public void onClick(View v) {
        // Any clicked view other than the music and settings buttons selects the home tab.
        Fragment shown = v.getId() == R.id.btnMusic ? mFragmentMusic
                : v.getId() == R.id.btnSettings ? mFragmentSettings : mFragmentHome;
        // Hiding all three before showing one keeps the result correct whichever tab was shown
        // before.
        getSupportFragmentManager().beginTransaction()
                .hide(mFragmentHome)
                .hide(mFragmentMusic)
                .hide(mFragmentSettings)
                .show(shown)
                .commit();
        playClick();
    }

    /**
     * The game-over screen leaves the round's best in GameConfig's score; it is stored for the
     * song that was played when the list shows again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Null when no game was started since the last resume, so ordinary resumes write nothing.
        if (mSelectedSongInfo != null) {
            mSelectedSongInfo.setCurrentScore(new GameConfig().getScore1(getApplicationContext()));
            Dbhelper.getInstance(getApplicationContext()).updateScoreAndStar(mSelectedSongInfo);
            mFragmentHome.updateScoreAndDiamond(mSelectedSongInfo);
            mFragmentMusic.updateScoreAndDiamond(mSelectedSongInfo);
            // Cleared so the score is stored only once per selected song.
            mSelectedSongInfo = null;
        }
    }

    /**
     * The song's best score goes into GameConfig's score, so leaving a game before it ends
     * changes nothing.
     */
    public void setSelectedSongInfo(SongInfo si) {
        mSelectedSongInfo = si;
        // Must run before the game starts, because GamePlayActivity.saveScore writes the same
        // GameConfig score that onResume reads back.
        new GameConfig().saveScore1(getApplicationContext(), si.getCurrentScore());
    }

    public void playClick() {
        mSoundClickUtils.play();
    }

    public void buy() {
        mBilling.purchase(this, getString(R.string.sku));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing client sees the result first; only results it does not handle reach the
        // superclass.
        if (!mBilling.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The billing connection is released before the activity itself is torn down.
        if (mBilling != null) {
            mBilling.release();
        }
        super.onDestroy();
    }
}
