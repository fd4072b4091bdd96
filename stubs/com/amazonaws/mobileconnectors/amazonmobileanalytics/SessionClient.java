/*
 * Stand-in for Amazon Mobile Analytics' session client (not served here): keeps whether the
 * session is paused; a new session is running.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    private boolean paused;

    SessionClient() {
    }

    public void pauseSession() {
        paused = true;
    }

    public void resumeSession() {
        paused = false;
    }

    /** Test hook: whether the session is paused. */
    public boolean isPaused() {
        return paused;
    }
}
