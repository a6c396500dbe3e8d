package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseApp): receives the value at a path.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
