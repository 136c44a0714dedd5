package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database's listener of a node's value.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
