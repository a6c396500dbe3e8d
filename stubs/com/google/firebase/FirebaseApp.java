package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase SDK, which no registry here serves: the app's Firebase services are
 * replaced by the small local stand-ins beside this class.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
