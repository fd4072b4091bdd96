/*
 * Stand-in for Play Games' player (not served): the player's display name.
 */
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();
}
