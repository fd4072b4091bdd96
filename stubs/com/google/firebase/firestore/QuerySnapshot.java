/*
 * Stand-in for a Firestore query result (Firestore is not served here): the matching documents'
 * snapshots, ordered by document id.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }
}
