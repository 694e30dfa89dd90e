/*
 * Runs one song's game on libGDX. onCreate reads the song's chart JSON, name, best and target
 * scores and list position from the intent, hands the chart to a PianoScene, and starts loading
 * the tiles' resources in a background task. The scene can poll isLoadingComplete and then take
 * getResourceLoader. At the end of a round, showGameOverScreen opens GameOverActivity for a
 * result. A reload result keeps this activity, possibly with a higher best, while RESULT_OK
 * finishes it.
 */
package com.quanotra.core.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.quanotra.core.PianoTileApplication;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.gamescreen.PianoScene;
import com.quanotra.core.utils.BaseTask;
import com.quanotra.core.utils.ResourceLoader;
import com.quanotra.core.utils.TaskCallBack;
import com.piano.keyboard.piano.tiles.R;

/**
 * Runs the game for the song in the extras: the tiles load off the UI thread while the scene
 * waits, and each round ends on the game-over screen.
 */
public class GamePlayActivity extends AndroidApplication {
    private ResourceLoader mResourceLoader;
    /**
     * Volatile, and written after mResourceLoader, so a thread that reads true here also sees the
     * loader set just before it.
     */
    private volatile boolean mIsLoadingComplete = false;
    private String mSongName;
    private long mCurrentBestScore;
    private long mTargetScore;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // Each numeric extra falls back to 0 when missing; the chart JSON and song name are null
        // then.
        final String json = in.getStringExtra(getString(R.string.extra));
        mSongName = in.getStringExtra(getString(R.string.extra1));
        mCurrentBestScore = in.getLongExtra(getString(R.string.extra2), 0);
        mTargetScore = in.getLongExtra(getString(R.string.extra3), 0);
        mPosition = in.getIntExtra(getString(R.string.extra4), 0);

        // The scene is built before any loader exists; it has to wait for isLoadingComplete before
        // using getResourceLoader, which returns null until then.
        initialize(new PianoScene(this, mSongName, json), new AndroidApplicationConfiguration());

        BaseTask.SimpleTask<Void, ResourceLoader> task = new BaseTask.SimpleTask<Void, ResourceLoader>(this) {
            @Override
            protected ResourceLoader doInBackground(Void... params) {
                return ((PianoTileApplication) getApplication()).loadResource(json);
            }
        };
        task.setCallback(new TaskCallBack.SimplestTaskCallback<ResourceLoader>() {
            @Override
            public void onSuccess(ResourceLoader loader) {
                // Order matters: the loader is stored before the flag turns true.
                mResourceLoader = loader;
                mIsLoadingComplete = true;
            }
        });
        task.execute();
    }

    public boolean isLoadingComplete() {
        return mIsLoadingComplete;
    }

    public ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }

    public void saveScore(long score) {
        new GameConfig().saveScore1(getApplicationContext(), score);
    }

    public void showGameOverScreen() {
        // runOnUiThread lets this be called from libGDX's render thread, since the activity has to
        // be started on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(GamePlayActivity.this, GameOverActivity.class);
                // The keys differ from the ones onCreate read: the target score goes out under
                // extra and the position under extra3.
                in.putExtra(getString(R.string.extra), mTargetScore);
                in.putExtra(getString(R.string.extra2), mCurrentBestScore);
                in.putExtra(getString(R.string.extra1), mSongName);
                in.putExtra(getString(R.string.extra3), mPosition);
                startActivityForResult(in, 0);
            }
        });
    }

    /**
     * Reload (RESULT_FIRST_USER) may carry a new best score for the next round, which starts again
     * when the game resumes; Main menu and back (RESULT_OK) return to the song list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_FIRST_USER && data != null) {
            // A missing extra keeps the current best; any other result code leaves everything
            // unchanged.
            mCurrentBestScore = data.getLongExtra(getString(R.string.extra), mCurrentBestScore);
        } else if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((PianoTileApplication) getApplication()).dispose();
    }
}
