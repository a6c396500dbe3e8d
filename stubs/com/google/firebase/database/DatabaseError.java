package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp): a failed or cancelled read.
 */
public final class DatabaseError {
    DatabaseError() {
    }
}
