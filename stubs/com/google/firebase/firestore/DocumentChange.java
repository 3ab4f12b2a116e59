// Part of the in-memory replacement of Firebase Firestore (not served here); see FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;
    private final int oldIndex, newIndex;

    private DocumentChange(Type type, QueryDocumentSnapshot document, int oldIndex, int newIndex) {
        this.type = type;
        this.document = document;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }

    /**
     * The changes that turn the list before into the list after when applied one by one: each index counts in the
     * list as the changes before it left it.
     */
    static List<DocumentChange> between(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        List<DocumentChange> changes = new ArrayList<>();
        List<QueryDocumentSnapshot> current = new ArrayList<>(before);
        for (QueryDocumentSnapshot old : before) {
            if (indexOf(after, old.getId()) < 0) {
                int index = indexOf(current, old.getId());
                current.remove(index);
                changes.add(new DocumentChange(Type.REMOVED, old, index, -1));
            }
        }
        for (int i = 0; i < after.size(); i++) {
            QueryDocumentSnapshot document = after.get(i);
            int from = indexOf(current, document.getId());
            if (from < 0) {
                changes.add(new DocumentChange(Type.ADDED, document, -1, i));
            } else if (from != i || !current.get(from).data.equals(document.data)) {
                current.remove(from);
                changes.add(new DocumentChange(Type.MODIFIED, document, from, i));
            } else {
                continue;
            }
            current.add(i, document);
        }
        return changes;
    }

    private static int indexOf(List<QueryDocumentSnapshot> documents, String id) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getId().equals(id))
                return i;
        }
        return -1;
    }
}
