/*
 * Unlike Firebase, paths with invalid characters are not rejected here.
 */
package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp).
 */
public final class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
