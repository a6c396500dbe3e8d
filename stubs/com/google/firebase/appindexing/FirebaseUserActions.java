package com.google.firebase.appindexing;

import android.util.Log;

/**
 * Stand-in for Firebase App Indexing (see FirebaseApp): started and ended actions go to the
 * device log.
 */
public final class FirebaseUserActions {
    private static final String TAG = "FirebaseUserActions";
    private static FirebaseUserActions instance;

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public void start(Action action) {
        Log.i(TAG, "start " + action.type + " " + action.name + " " + action.url);
    }

    public void end(Action action) {
        Log.i(TAG, "end " + action.type + " " + action.name + " " + action.url);
    }
}
