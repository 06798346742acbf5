/*
 * Checks the quotes screen's reward. A 30-second countdown starts only at the first banner click,
 * and a second banner click does not restart it. When the countdown ends, 10 coins and one quote
 * read are counted and saved to the user's record, and Home is opened.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QuotesTest extends JobTestSupport {

    @Test
    public void firstOpenedBannerStartsTheCountdownThatPaysTenCoins() {
        FirebaseUser user = signUp("Asha");
        Quotes activity = Robolectric.buildActivity(Quotes.class).setup().get();
        assertTrue(text(activity, R.id.t_quotes).startsWith("The 25 biggest insurance companies"));

        // Without a banner click nothing is paid or opened, even after the full countdown time.
        idle(31000);
        assertEquals(0, prefs.getLong("coins", 0));
        assertNull(nextScreen(activity));

        activity.findViewById(R.id.adView).performClick();
        idle(15000);
        assertTrue(text(activity, R.id.timer_val).endsWith(" seconds left !"));
        activity.findViewById(R.id.adView1).performClick();
        // 15000 plus 15100 places the check 30.1 seconds after the first click, just past the end
        // of a countdown that started there.
        idle(15100);

        assertEquals(10, prefs.getLong("coins", 0));
        assertEquals(1, prefs.getLong("quotesRead", 0));
        assertEquals(10, storedUser(user).coinsEarned);
        assertEquals("1", storedUser(user).quotesRead);
        assertEquals(Home.class.getName(), nextScreen(activity));
    }

    @Test
    public void openedAdPausesTheScreenButTheCountdownStillPays() {
        signUp("Asha");
        Quotes left = Robolectric.buildActivity(Quotes.class).setup().pause().get();
        // Pausing without having opened a banner finishes the screen.
        assertTrue(left.isFinishing());

        ActivityController<Quotes> controller = Robolectric.buildActivity(Quotes.class).setup();
        controller.get().findViewById(R.id.adView).performClick();
        controller.pause();
        idle(30100);
        assertEquals(10, prefs.getLong("coins", 0));
        assertEquals(Home.class.getName(), nextScreen(controller.get()));
    }
}
