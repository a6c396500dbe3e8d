package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp): a path in the database.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

}
