package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing (see FirebaseApp): a user action on a screen.
 */
public final class Action {
    final String type;
    final String name;
    final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
