/*
 * Base class for the Robolectric tests. Before each test it signs out, clears the whole database
 * and opens the preference file the tests read counters from. Its static helpers create a
 * signed-in user, read database paths synchronously by running the main looper, and fake going
 * offline. They also advance time and report the next started activity and the contents of the
 * latest dialog.
 */
package com.dalrevan.spinandwin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

/** What the jobs' tests share: a signed-out user, an empty database and empty counters at the start. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
    SharedPreferences prefs;

    @Before
    public void startClean() {
        FirebaseAuth.getInstance().signOut();
        // Setting the root to null removes every node, so Users and PaymentRequests start empty.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SpinToWin", Context.MODE_PRIVATE);
    }

    static FirebaseUser signUp(String name) {
        // The create task is not awaited; the user returned is whoever is current right after the
        // call, and the given name is set as the display name.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        return user;
    }

    /** The value at Users/uid or any other path, read as the app reads the database. */
    static DataSnapshot read(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand its snapshot back to this method.
        final DataSnapshot[] read = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Running the due main-looper tasks delivers the callback before this method returns; if
        // the callback has not fired, null is returned.
        idle(0);
        return read[0];
    }

    static UserInfo storedUser(FirebaseUser user) {
        return read(FirebaseDatabase.getInstance().getReference().child("Users").child(user.getUid())).getValue(UserInfo.class);
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, DetectConnection reports offline, so activities built afterwards
        // show their retry dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static void idle(long millis) {
        // Advances the main looper clock by the given time and runs every task that becomes due;
        // zero runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when no activity start is queued; otherwise returns the class name of the
        // next queued start.
        return next == null ? null : next.getComponent().getClassName();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void clickPositive() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work the click posted to the main thread run before the caller checks anything.
        idle(0);
    }

    static String messageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
