// Stand-in for Firebase Realtime Database (a server that can't be had here): the in-memory tree never refuses a read.
package com.google.firebase.database;

/**
 * No code or message, unlike the real error.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
