/*
 * Stand-in for a Firestore document reference (Firestore is not served here): reads and replaces
 * the fields stored under its path ("col/doc") in the in-memory database.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(FirebaseFirestore.DOCUMENTS.get(path)));
    }

    public Task<Void> set(Map<String, Object> data) {
        FirebaseFirestore.DOCUMENTS.put(path, new HashMap<>(data));
        return Tasks.forResult(null);
    }
}
