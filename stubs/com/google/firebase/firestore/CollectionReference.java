// Part of the in-memory replacement of Firebase Firestore (not served here); see FirebaseFirestore.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, null, Direction.ASCENDING);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, collection, id);
    }
}
