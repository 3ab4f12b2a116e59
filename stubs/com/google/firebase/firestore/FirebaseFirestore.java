// Replacement of Firebase Firestore, which no registry here serves: documents are kept in memory for the life of
// the process and every query listener is told of each change. Only the members that the app and firebase-ui call.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Runnable> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * The path is only a map key, so a nested path such as a subcollection's is not split into
     * documents as in Firestore.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The documents of a collection by id; a stored document's map is replaced on write, never changed. */
    Map<String, Map<String, Object>> documents(String collection) {
        if (!collections.containsKey(collection))
            collections.put(collection, new HashMap<String, Map<String, Object>>());
        return collections.get(collection);
    }

    void changed() {
        for (Runnable listener : new ArrayList<>(listeners))
            listener.run();
    }
}
