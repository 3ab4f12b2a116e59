// Part of the in-memory replacement of Firebase Firestore (not served here); see FirebaseFirestore.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final String equalField;
    private final Object equalValue;
    private final String field;
    private final Direction direction;

    Query(FirebaseFirestore db, String collection, String equalField, Object equalValue, String field, Direction direction) {
        this.db = db;
        this.collection = collection;
        this.equalField = equalField;
        this.equalValue = equalValue;
        this.field = field;
        this.direction = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        // A second whereEqualTo replaces the first instead of adding to it as in Firestore.
        return new Query(db, collection, field, value, this.field, direction);
    }

    public Query orderBy(String field, Direction direction) {
        // Replaces any earlier ordering, where Firestore adds this one after it.
        return new Query(db, collection, equalField, equalValue, field, direction);
    }

    /** Tells the listener, on the main thread, of the first result and then of each change to it. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, final EventListener<QuerySnapshot> listener) {
        final Runnable update = new Runnable() {
            List<QueryDocumentSnapshot> shown;

            @Override
            public void run() {
                final Runnable self = this;
                List<QueryDocumentSnapshot> now = documents();
                final List<DocumentChange> changes =
                        DocumentChange.between(shown == null ? new ArrayList<QueryDocumentSnapshot>() : shown, now);
                boolean first = shown == null;
                shown = now;
                if (first || !changes.isEmpty()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (db.listeners.contains(self))
                                listener.onEvent(new QuerySnapshot(changes), null);
                        }
                    });
                }
            }
        };
        db.listeners.add(update);
        update.run();
        return new ListenerRegistration() {
            @Override
            public void remove() {
                db.listeners.remove(update);
            }
        };
    }

    /** The documents that have the ordering field and the equal value, in order, then by id. */
    private List<QueryDocumentSnapshot> documents() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : db.documents(collection).entrySet()) {
            if ((field == null || entry.getValue().get(field) != null)
                    && (equalField == null || equalValue.equals(entry.getValue().get(equalField))))
                result.add(new QueryDocumentSnapshot(new DocumentReference(db, collection, entry.getKey()), entry.getValue()));
        }
        Collections.sort(result, new Comparator<QueryDocumentSnapshot>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                // Values of different types throw ClassCastException here, while Firestore orders
                // mixed types by a fixed type order.
                int order = field == null ? 0 : ((Comparable<Object>) a.data.get(field)).compareTo(b.data.get(field));
                if (order == 0)
                    order = a.getId().compareTo(b.getId());
                return direction == Direction.DESCENDING ? -order : order;
            }
        });
        return result;
    }
}
