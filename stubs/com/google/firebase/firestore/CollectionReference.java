/*
 * Stand-in for a Firestore collection reference (Firestore is not served here): a query over all
 * documents of one collection path, and the way to name a document in it.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path, null, null, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path + "/" + id);
    }
}
