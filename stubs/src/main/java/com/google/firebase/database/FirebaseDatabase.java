// Stand-in for Firebase Realtime Database (a server that can't be had here): one in-memory tree for the process.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // The whole tree stands under the key "", so that the root can be set like any other path.
    final Map<String, Object> top = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Has no path overload, unlike the real getReference(String).
     */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
