/*
 * Checks the launch screen. For a signed-in user it copies the stored counters and profile into
 * Users/uid and starts SignIn. A signed-out user reaches SignIn after half a second, and when
 * offline the screen only shows the retry dialog.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends JobTestSupport {

    @Test
    public void signedInUserIsWrittenToUsersThenSignInOpens() {
        FirebaseUser user = signUp("Asha");
        prefs.edit().putLong("coins", 70).putLong("adsViewed", 2).putLong("adsWatched", 3).putLong("quotesRead", 4).apply();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        UserInfo stored = storedUser(user);
        assertEquals(70, stored.coinsEarned);
        // Counters taken from preferences are stored as strings, while coins stay a number.
        assertEquals("2", stored.adsViewed);
        assertEquals("3", stored.adsWatched);
        assertEquals("4", stored.quotesRead);
        assertEquals("Asha", stored.userName);
        assertEquals(user.getEmail(), stored.userEmail);
        // SignIn is started even when the user is signed in; SignIn's onStart then forwards to
        // Home.
        assertEquals(SignIn.class.getName(), nextScreen(activity));
    }

    @Test
    public void signedOutUserGoesToSignInAfterHalfASecond() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextScreen(activity));
        idle(500);
        assertEquals(SignIn.class.getName(), nextScreen(activity));
    }

    @Test
    public void offlineShowsRetryAndWritesNothing() {
        FirebaseUser user = signUp("Asha");
        goOffline();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Please Check Your Internet Connection !!!", messageOf(latestDialog()));
        // storedUser gives null because nothing was written under Users/uid.
        assertNull(storedUser(user));
        assertNull(nextScreen(activity));
    }
}
