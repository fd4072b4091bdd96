/*
 * Stand-in for a Firestore document snapshot (Firestore is not served here): a copy of a
 * document's fields as they were when read, or nothing when the document did not exist.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data == null ? null : new HashMap<>(data);
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }
}
