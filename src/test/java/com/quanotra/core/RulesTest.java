/*
 * Tests rules held by model and utility classes, with no screen involved: GameConfig's table of
 * speed and score factor for each mode, SongInfo's star count and unlock check, and how a BaseTask
 * reports to a TaskCallBack. The task tests run real AsyncTasks held back by a CountDownLatch. A
 * latch of 0 lets the work finish at once, and a latch of 1 keeps it blocked until a timeout or a
 * cancel ends it.
 */
package com.quanotra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.quanotra.core.model.SongInfo;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.utils.BaseTask;
import com.quanotra.core.utils.TaskCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The game's rules: game modes, stars and unlocking, and background task outcomes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachModeSetsItsSpeedAndScoreFactorAndOthersKeepThem() {
        GameConfig gc = new GameConfig();
        // Rows are indexed by mode minus one, starting from MODE_EASY, and each holds {speed,
        // score factor}; each harder mode has a lower speed value and a higher factor.
        double[][] expected = {{1.0, 1.0}, {0.8, 1.5}, {0.7, 2.0}, {0.6, 3.0}};
        for (int mode = GameConfig.MODE_EASY; mode <= GameConfig.MODE_EXTREAMELY_HARD; mode++) {
            gc.setGameMode1(context, mode);
            assertEquals(expected[mode - 1][0], gc.getGameSpeed1(context), 1e-9);
            assertEquals(expected[mode - 1][1], gc.getScoreFactor1(context), 1e-9);
        }
        // Mode 9 is outside the table: it is stored as given, while speed and factor keep the
        // values of the last mode set, MODE_EXTREAMELY_HARD.
        gc.setGameMode1(context, 9);
        assertEquals(9, gc.getGameMode1(context));
        assertEquals(0.6, gc.getGameSpeed1(context), 1e-9);
        assertEquals(3.0, gc.getScoreFactor1(context), 1e-9);
    }

    @Test
    public void starsCountAgainstTheSongsScore() {
        SongInfo song = new SongInfo("Song", 300, 0, 0, "");
        // The song's score of 300 is the reference: above 300 gives 3 stars, 101 to 300 gives 2,
        // 11 to 100 gives 1, and 10 or less gives none.
        long[][] cases = {{301, 3}, {300, 2}, {101, 2}, {100, 1}, {11, 1}, {10, 0}};
        for (long[] c : cases) {
            song.setCurrentScore(c[0]);
            assertEquals("score " + c[0], c[1], song.getStarNumber());
        }
    }

    @Test
    public void songsUnlockByTheirOwnKindOfTotal() {
        // A song built without a type is open even at zero totals. A typed song checks only its
        // own kind of total against its condition, so 5000 diamonds do not open a score song, and
        // type 7 stays locked at any totals.
        assertTrue(new SongInfo("Free", 1, 0, 0, "").isUnLocked(0, 0));
        SongInfo byScore = new SongInfo("Notes", 1, 0, 0, "", SongInfo.TYPE_SCORE, 1000);
        assertFalse(byScore.isUnLocked(999, 5000));
        assertTrue(byScore.isUnLocked(1000, 0));
        SongInfo byDiamond = new SongInfo("Diamonds", 1, 0, 0, "", SongInfo.TYPE_DIAMOND, 130);
        assertFalse(byDiamond.isUnLocked(5000, 129));
        assertTrue(byDiamond.isUnLocked(0, 130));
        assertFalse(new SongInfo("Other", 1, 0, 0, "", 7, 0).isUnLocked(5000, 5000));
    }

    /** Records what a task reports, in order. */
    static class Recorder implements TaskCallBack<Void, String> {
        final List<String> calls = new ArrayList<>();

        public void onReport(Void v) {
            calls.add("report");
        }

        public void onFail(Throwable t) {
            calls.add("fail " + t.getMessage());
        }

        public void onSuccess(String result) {
            calls.add("success " + result);
        }

        public void onComplete(String result) {
            calls.add("complete " + result);
        }
    }

    /**
     * Builds a SimpleTask that waits on the latch and then returns "done" or fails with "no song";
     * if the wait is interrupted, it returns null early.
     */
    static BaseTask<Void, Void, String> task(boolean fails, CountDownLatch hold) {
        return new BaseTask.SimpleTask<Void, String>(RuntimeEnvironment.getApplication()) {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // AsyncTask.cancel(true) interrupts the worker thread, which lands here and
                    // ends the task without a result.
                    return null;
                }
                if (fails) fail("no song");
                return "done";
            }
        };
    }

    @Test
    public void tasksReportSuccessFailureAndTimeout() {
        CountDownLatch go = new CountDownLatch(0);
        Recorder succeeded = new Recorder(), failed = new Recorder(), timedOut = new Recorder(), cancelled = new Recorder();
        BaseTask<Void, Void, String> ok = task(false, go).setCallback(succeeded);
        BaseTask<Void, Void, String> bad = task(true, go).setCallback(failed);
        ok.execute();
        bad.execute();
        // Both tasks finish on a background thread, so the test waits on isDone before reading the
        // callbacks.
        Device.waitFor(() -> ok.isDone() && bad.isDone());
        assertEquals(List.of("success done", "complete done"), succeeded.calls);
        // A failure reports its message to onFail and then calls onComplete with a null result,
        // and onSuccess is not called.
        assertEquals(List.of("fail no song", "complete null"), failed.calls);
        assertTrue(bad.isFailed());

        CountDownLatch never = new CountDownLatch(1);
        BaseTask<Void, Void, String> slow = task(false, never);
        // The latch never opens, so only the 1000 ms timeout can end this task; idling the main
        // looper for that long must report fail Timeout and complete null, and must cancel the
        // task.
        slow.excuteWithTimeout(timedOut, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("fail Timeout", "complete null"), timedOut.calls);
        assertTrue(slow.isCancelled());

        BaseTask<Void, Void, String> dropped = task(false, never).setCallback(cancelled);
        dropped.execute();
        dropped.cancel(true);
        Device.waitFor(() -> dropped.getStatus() == AsyncTask.Status.FINISHED);
        // A task the caller cancels reports nothing to its callback, neither a failure nor a
        // completion.
        assertEquals(List.of(), cancelled.calls);
    }
}
