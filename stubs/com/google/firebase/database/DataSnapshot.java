package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp): the value at a path; with no
 * database to read from, every snapshot is empty.
 */
public final class DataSnapshot {
    private final String key;

    DataSnapshot(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return false;
    }

    public Object getValue() {
        return null;
    }

    public <T> T getValue(Class<T> valueType) {
        return null;
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return null;
    }
}
