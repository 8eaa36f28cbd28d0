// Stand-in for Cloud Firestore (DocumentSnapshot): the fields of one document.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public String getString(String field) {
        // A JSON null throws ClassCastException here, whereas Firestore gives null.
        return (String) data.opt(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) data.opt(field);
    }
}
