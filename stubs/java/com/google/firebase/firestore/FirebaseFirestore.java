// Stand-in for Cloud Firestore (FirebaseFirestore): a read-only document store whose documents are JSON data files on the class path.
package com.google.firebase.firestore;

import java.util.Map;

public class FirebaseFirestore {
    static final Map<String, String> DOCUMENTS = Map.of("api_collection/api_doc", "/api_doc.json");
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
