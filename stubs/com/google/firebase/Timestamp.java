/*
 * Stand-in for Firebase's Timestamp (Firestore is not served here): a point in time given as
 * seconds and nanoseconds; only the whole seconds are kept, as nothing reads the nanoseconds.
 */
package com.google.firebase;

public class Timestamp {
    private final long seconds;

    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
    }

    public long getSeconds() {
        return seconds;
    }
}
