package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp): an anonymous subclass keeps the
 * generic type that a value is read as.
 */
public abstract class GenericTypeIndicator<T> {
}
