package com.google.firebase.database;

/**
 * Stand-in for a Realtime Database error, as handed to ValueEventListener.onCancelled.
 */
public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
