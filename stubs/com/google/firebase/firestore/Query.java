/*
 * Stand-in for a Firestore query (Firestore is not served here): the documents directly in one
 * collection of the in-memory database whose fields equal every whereEqualTo filter, by id order.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps documents directly under this path whose fields equal each chained whereEqualTo filter,
 * returning an already completed task, unlike Firestore, whose get() completes later.
 */
public class Query {
    final String path;
    private final Query parent;
    private final String field;
    private final Object value;

    Query(String path, Query parent, String field, Object value) {
        this.path = path;
        this.parent = parent;
        this.field = field;
        this.value = value;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(path, this, field, value);
    }

    private boolean matches(Map<String, Object> data) {
        return parent == null || (parent.matches(data) && data.containsKey(field)
                && Objects.equals(data.get(field), value));
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : FirebaseFirestore.DOCUMENTS.entrySet()) {
            String docPath = entry.getKey();
            if (docPath.substring(0, docPath.lastIndexOf('/')).equals(path)
                    && matches(entry.getValue())) {
                documents.add(new DocumentSnapshot(entry.getValue()));
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
