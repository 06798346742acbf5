/*
 * Robolectric tests of WatchVideo that set up a signed-up user through JobTestSupport, then check
 * what the watch button does after the stub rewarded video loads or, offline, fails to load.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WatchVideoTest extends JobTestSupport {

    @Test
    public void loadedVideoRewardsTenCoinsWritesTheUserAndOpensHome() {
        FirebaseUser user = signUp("Asha");
        prefs.edit().putLong("coins", 30).apply();
        WatchVideo activity = Robolectric.buildActivity(WatchVideo.class).setup().get();
        assertTrue(text(activity, R.id.textView).startsWith("The 25 biggest insurance companies"));
        assertTrue(activity.findViewById(R.id.watchAd).isEnabled());
        activity.findViewById(R.id.watchAd).performClick();

        // The 30 seeded coins plus the 10-coin reward give 40.
        assertEquals(40, prefs.getLong("coins", 0));
        assertEquals(1, prefs.getLong("adsWatched", 0));
        assertEquals(40, storedUser(user).coinsEarned);
        // The user record keeps the count as a string, where prefs keeps a long.
        assertEquals("1", storedUser(user).adsWatched);
        assertEquals(Home.class.getName(), nextScreen(activity));
    }

    @Test
    public void failedVideoLoadLetsTheUserTapAgain() {
        signUp("Asha");
        goOffline();
        WatchVideo activity = Robolectric.buildActivity(WatchVideo.class).setup().get();
        // A failed load must leave the button enabled and the progress bar hidden.
        assertTrue(activity.findViewById(R.id.watchAd).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pbar).getVisibility());
    }
}
