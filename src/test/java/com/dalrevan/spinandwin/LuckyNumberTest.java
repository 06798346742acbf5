/*
 * Drives the lucky number game. A bid is placed and a number checked, the drawn number appears
 * three seconds later, and confirming the result dialog changes the coins counter. The tests pin
 * the rules: a win adds 20 coins, a loss takes 10 unless the balance is too small, and empty,
 * fractional or out-of-range guesses are refused.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

public class LuckyNumberTest extends JobTestSupport {

    /** Bid now, Okay, then the number given checked. */
    private static LuckyNumber bidAndCheck(String number) {
        LuckyNumber activity = Robolectric.buildActivity(LuckyNumber.class).setup().get();
        activity.findViewById(R.id.bid_now).performClick();
        clickPositive();
        // The number field must be enabled once the bid is confirmed.
        assertTrue(activity.findViewById(R.id.user_number).isEnabled());
        ((EditText) activity.findViewById(R.id.user_number)).setText(number);
        activity.findViewById(R.id.b_check_my_luck).performClick();
        return activity;
    }

    @Test
    public void drawnNumberShowsAfterThreeSecondsThenCoinsAdViewAndUserAreWritten() {
        FirebaseUser user = signUp("Asha");
        prefs.edit().putLong("coins", 100).apply();
        LuckyNumber activity = bidAndCheck("7");
        // Until the draw, the number view shows the string resource g.
        assertEquals(activity.getString(R.string.g), text(activity, R.id.lucky_number));

        idle(3000);
        int drawn = Integer.parseInt(text(activity, R.id.lucky_number));
        assertTrue(drawn >= 1 && drawn <= 10);
        clickPositive();
        // A match adds 20 (100 becomes 120) and a miss takes 10 (100 becomes 90).
        assertEquals(drawn == 7 ? 120 : 90, prefs.getLong("coins", 0));
        assertEquals(1, prefs.getLong("adsViewed", 0));

        activity.onBackPressed();
        // Leaving the screen writes the updated balance to the user's database record.
        assertEquals(drawn == 7 ? 120 : 90, storedUser(user).coinsEarned);
    }

    @Test
    public void drawDecidesWinOrLossAndLossNeverGoesBelowZero() {
        signUp("Asha");
        // Each row is start balance, guess and balance after. A guess of 5 matches and gains 20, a
        // guess of 3 misses and loses 10, and a balance of 5 is left unchanged instead of going
        // negative.
        long[][] startGuessAfter = {{100, 5, 120}, {100, 3, 90}, {5, 3, 5}};
        for (long[] bid : startGuessAfter) {
            prefs.edit().putLong("coins", bid[0]).apply();
            LuckyNumber activity = bidAndCheck(String.valueOf(bid[1]));
            // The generator is replaced after the check but before the three-second draw, so the
            // draw must read this field at draw time; nextInt returning 4 shows as 5.
            activity.random = new Random() {
                @Override
                public int nextInt(int bound) {
                    return 4;
                }
            };
            idle(3000);
            assertEquals("5", text(activity, R.id.lucky_number));
            clickPositive();
            assertEquals(bid[2], prefs.getLong("coins", 0));
        }
    }

    @Test
    public void emptyOrOutOfRangeNumberIsRefused() {
        signUp("Asha");
        LuckyNumber activity = bidAndCheck("");
        assertEquals("Enter number First", ShadowToast.getTextOfLatestToast());
        for (String wrong : new String[]{"1.5", "11"}) {
            ((EditText) activity.findViewById(R.id.user_number)).setText(wrong);
            activity.findViewById(R.id.b_check_my_luck).performClick();
            assertEquals("Enter number in the range 1-10", ShadowToast.getTextOfLatestToast());
        }
        idle(3000);
        // Refused input schedules no draw, so the number view is still empty after three seconds.
        assertEquals("", text(activity, R.id.lucky_number));
    }

    @Test
    public void leavingBeforeTheDrawShowsNoResultDialog() {
        signUp("Asha");
        LuckyNumber activity = bidAndCheck("5");
        activity.onBackPressed();
        idle(3000);
        // Leaving before the draw means the latest dialog is not showing.
        assertFalse(latestDialog().isShowing());
    }
}
