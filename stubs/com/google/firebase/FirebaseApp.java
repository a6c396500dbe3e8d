package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase SDK, which no registry here serves: the app's Firebase services are
 * replaced by the small local stand-ins beside this class.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Each start of the app (and each test's application) brings its own context. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
