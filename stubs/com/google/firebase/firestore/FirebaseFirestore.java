/*
 * Stand-in for Cloud Firestore (not served here): one in-memory database per process, holding each
 * document's fields under its path ("col/doc", "col/doc/sub/doc2"), sorted by path.
 */
package com.google.firebase.firestore;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    static final TreeMap<String, Map<String, Object>> DOCUMENTS = new TreeMap<>();
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    /** Test hook: empties the database. */
    public static void clearForTests() {
        DOCUMENTS.clear();
    }
}
