/*
 * Stand-in for Firestore's settings (Firestore is not served here): the in-memory database has
 * nothing to persist, so whether offline persistence was asked for is not kept.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
