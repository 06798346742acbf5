/*
 * Checks that the Redeem screen shows the coin balance and opens the Paytm or PayPal form only at
 * 50,000 coins or more. At 49,999, Paytm shows a minimum-balance dialog and PayPal opens nothing.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RedeemTest extends JobTestSupport {

    @Test
    public void formsOpenOnlyFromFiftyThousandCoins() {
        signUp("Asha");
        prefs.edit().putLong("coins", 49999).apply();
        Redeem poor = Robolectric.buildActivity(Redeem.class).setup().get();
        assertEquals("49999", text(poor, R.id.t_coins));
        poor.findViewById(R.id.b_paytm).performClick();
        assertEquals("Minimum balance to redeem is 50,000 coins !", messageOf(latestDialog()));
        poor.findViewById(R.id.b_paypal).performClick();
        assertNull(nextScreen(poor));

        // 50,000 itself passes, so the minimum is inclusive and the forms open from exactly that
        // balance.
        prefs.edit().putLong("coins", 50000).apply();
        Redeem rich = Robolectric.buildActivity(Redeem.class).setup().get();
        rich.findViewById(R.id.b_paytm).performClick();
        assertEquals(Paytm.class.getName(), nextScreen(rich));
        rich.findViewById(R.id.b_paypal).performClick();
        assertEquals(Paypal.class.getName(), nextScreen(rich));
    }
}
