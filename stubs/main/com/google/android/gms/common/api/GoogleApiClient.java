// Stand-in for Google Play services' GoogleApiClient: sign-in fails unless a test allows it.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {

    /** Told whether a connect() attempt signed in or not. */
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionFailed();
    }

    /** One score handed to Games.Leaderboards.submitScore with this client. */
    public static final class SubmittedScore {
        private final String leaderboardId;
        private final long score;

        public SubmittedScore(String leaderboardId, long score) {
            this.leaderboardId = leaderboardId;
            this.score = score;
        }

        public String getLeaderboardId() {
            return leaderboardId;
        }

        public long getScore() {
            return score;
        }
    }

    /**
     * Static, so it is shared by every client.
     */
    private static volatile boolean signInAllowed;

    private final List<SubmittedScore> submittedScores = new ArrayList<SubmittedScore>();
    private ConnectionCallbacks connectionCallbacks;

    public GoogleApiClient(Context context) {
    }

    /** Lets later connect() calls succeed (true) or fail (false, the default). */
    public static void setSignInAllowed(boolean allowed) {
        signInAllowed = allowed;
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.connectionCallbacks = callbacks;
    }

    public void connect() {
        if (connectionCallbacks == null) {
            return;
        }
        // The callback runs inside connect(), unlike the real client, which connects
        // asynchronously.
        if (signInAllowed) {
            connectionCallbacks.onConnected();
        } else {
            connectionCallbacks.onConnectionFailed();
        }
    }

    /** Called by Games.Leaderboards.submitScore. */
    public void recordSubmittedScore(String leaderboardId, long score) {
        submittedScores.add(new SubmittedScore(leaderboardId, score));
    }

    public List<SubmittedScore> getSubmittedScores() {
        return Collections.unmodifiableList(new ArrayList<SubmittedScore>(submittedScores));
    }
}
