// Part of the in-memory replacement of Firebase Firestore (not served here); see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, db.documents(collection).get(id)));
    }

    public Task<Void> set(Object data) {
        return write(fields(data));
    }

    /** Merges: the fields of data replace those of the stored document, which keeps its others. */
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> merged = new HashMap<>();
        Map<String, Object> stored = db.documents(collection).get(id);
        if (stored != null)
            merged.putAll(stored);
        merged.putAll(fields(data));
        return write(merged);
    }

    public Task<Void> delete() {
        return write(null);
    }

    private Task<Void> write(Map<String, Object> data) {
        if (data == null)
            db.documents(collection).remove(id);
        else
            db.documents(collection).put(id, data);
        db.changed();
        return Tasks.forResult(null);
    }

    /** A map's entries, or an object's fields by name. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(Object data) {
        if (data instanceof Map)
            return new HashMap<>((Map<String, Object>) data);
        Map<String, Object> fields = new HashMap<>();
        try {
            // Only fields declared by the class itself, private ones included, are read, and
            // values are stored as they are; Firestore maps public getters and fields through the
            // superclasses and converts nested objects.
            for (Field field : data.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field.get(data));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return fields;
    }
}
