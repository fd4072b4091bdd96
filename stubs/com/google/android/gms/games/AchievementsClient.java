/*
 * Stand-in for Play Games' achievements client (not served): keeps in memory, per player, the
 * achievements unlocked and the steps added to incremental ones; the intent opens the stand-in's
 * achievements screen.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    private static final Set<String> UNLOCKED = new HashSet<String>();
    private static final Map<String, Integer> STEPS = new HashMap<String, Integer>();

    private final String playerId;

    AchievementsClient(String playerId) {
        this.playerId = playerId;
    }

    public void unlock(String id) {
        UNLOCKED.add(playerId + "/" + id);
    }

    public void increment(String id, int numSteps) {
        STEPS.put(playerId + "/" + id, getSteps(id) + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public boolean isUnlocked(String id) {
        return UNLOCKED.contains(playerId + "/" + id);
    }

    public int getSteps(String id) {
        Integer steps = STEPS.get(playerId + "/" + id);
        return steps == null ? 0 : steps;
    }
}
