/*
 * Stand-in for Play Games' leaderboards client (not served): keeps in memory each player's best
 * (highest) score per leaderboard; the intent opens the stand-in's leaderboard screen for one board.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, Long> BEST_SCORES = new HashMap<String, Long>();

    private final String playerId;

    LeaderboardsClient(String playerId) {
        this.playerId = playerId;
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = BEST_SCORES.get(playerId + "/" + leaderboardId);
        if (best == null || score > best) {
            BEST_SCORES.put(playerId + "/" + leaderboardId, score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    public long getBestScore(String leaderboardId) {
        Long best = BEST_SCORES.get(playerId + "/" + leaderboardId);
        return best == null ? 0 : best;
    }
}
