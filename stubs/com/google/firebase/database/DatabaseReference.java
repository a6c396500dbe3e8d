package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp): a path in the database. There is
 * no database to read from, so every listener is told, on the main thread, that the path is empty.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliverEmpty(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliverEmpty(listener);
    }

    private void deliverEmpty(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(lastSegment());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private String lastSegment() {
        if (path == null) {
            return null;
        }
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }
}
