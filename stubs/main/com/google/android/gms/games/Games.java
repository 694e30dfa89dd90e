// Stand-in for Play Games' Games: leaderboard calls are recorded on the client, nothing is sent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Submitted scores are only stored on the client for tests to read, whereas the library sends them
 * to Play Games.
 */
public final class Games {

    private Games() {
    }

    public static final class Leaderboards {

        public static final String ACTION_VIEW_LEADERBOARD =
                "com.google.android.gms.games.VIEW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            apiClient.recordSubmittedScore(leaderboardId, score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            Intent intent = new Intent(ACTION_VIEW_LEADERBOARD);
            intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            return intent;
        }
    }
}
