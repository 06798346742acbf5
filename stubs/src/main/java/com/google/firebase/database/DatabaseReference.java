// Stand-in for Firebase Realtime Database (a server that can't be had here): a path in the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long lastPushId;
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String key) {
        this.database = database;
        path.add(key);
    }

    private DatabaseReference(DatabaseReference parent, String key) {
        this.database = parent.database;
        path.addAll(parent.path);
        path.add(key);
    }

    /**
     * Takes the string as one key, where the real call splits it at slashes.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(this, pathString);
    }

    public DatabaseReference push() {
        // A static counter padded to 19 digits, not the real time-based random id.
        return child(String.format(Locale.US, "-%019d", ++lastPushId));
    }

    public String getKey() {
        return path.get(path.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Map<String, Object> node = database.top;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(node.get(key) instanceof Map)) {
                node.put(key, new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(key);
        }
        if (value == null) {
            node.remove(getKey());
        } else {
            // Stores the object itself, where the real write turns it into plain values.
            node.put(getKey(), value);
        }
        // The write is stored at once; like the server's acknowledgement, its task completes later on the main looper.
        final TaskCompletionSource<Void> written = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                written.setResult(null);
            }
        });
        return written.getTask();
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node = database.top;
                for (String key : path) {
                    node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }
}
