// Part of the in-memory replacement of Firebase Firestore (not served here); see FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, null, null, null, Direction.ASCENDING);
    }

    /** A new document with a random id. */
    public DocumentReference document() {
        // A UUID, not Firestore's 20-character auto-id.
        return document(UUID.randomUUID().toString());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, collection, id);
    }
}
