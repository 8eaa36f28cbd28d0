// Stand-in for Cloud Firestore (DocumentReference): get() reads the document's data file; a missing document fails the task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        String file = FirebaseFirestore.DOCUMENTS.get(path);
        try (InputStream in = file == null ? null : DocumentReference.class.getResourceAsStream(file)) {
            // Firestore's get() instead succeeds for a missing document, giving a snapshot whose
            // exists() is false.
            if (in == null) return Tasks.forException(new IllegalStateException("No document " + path));
            return Tasks.forResult(new DocumentSnapshot(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
