/*
 * Covers the payment request form shared by the PayPal and Paytm screens. The amount shown is the
 * coin balance divided by 100, empty fields are refused, and a confirmed request is written under
 * PaymentRequests with the user's details and counters. The coins counter is reset to zero only
 * once the database write completes. Balances below 50,000 coins are refused, with nothing
 * written.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PaymentRequestTest extends JobTestSupport {

    private static List<PaymentRequest> storedRequests() {
        List<PaymentRequest> requests = new ArrayList<>();
        // Reads every child of PaymentRequests, so any request the form writes is counted whatever
        // its key.
        DataSnapshot all = read(FirebaseDatabase.getInstance().getReference().child("PaymentRequests"));
        for (DataSnapshot request : all.getChildren()) {
            requests.add(request.getValue(PaymentRequest.class));
        }
        return requests;
    }

    /** Fills the form, submits it and answers YES; the request written is returned. */
    private PaymentRequest request(Class<? extends Paypal> screen, String mode) {
        FirebaseUser user = signUp("Asha");
        prefs.edit().putLong("coins", 60000).putLong("adsViewed", 3).apply();
        Paypal activity = Robolectric.buildActivity(screen).setup().get();
        // 60000 coins at 100 coins per rupee gives Rs. 600.0.
        assertEquals("Amount to be paid : Rs. 600.0/-", text(activity, R.id.amount_to_be_paid));

        activity.findViewById(R.id.submit_request).performClick();
        assertEquals("Enter details first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedRequests().size());

        ((EditText) activity.findViewById(R.id.username)).setText("Asha");
        ((EditText) activity.findViewById(R.id.email_id)).setText("asha@example.com");
        ((EditText) activity.findViewById(R.id.phone_number)).setText("9876543210");
        activity.findViewById(R.id.submit_request).performClick();
        AlertDialog submit = latestDialog();
        submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs main-looper tasks one at a time, only until the confirmation dialog closes, so it
        // stops before the write's completion callback is delivered.
        while (submit.isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Written but not yet acknowledged
        assertEquals(60000, prefs.getLong("coins", -1));
        // The latest toast is still the earlier refusal, so no success message has been shown yet.
        assertEquals("Enter details first", ShadowToast.getTextOfLatestToast());

        // Delivers the write completion, which shows the success toast and sets coins to 0.
        idle(0);
        assertEquals("Payment request sent !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getLong("coins", -1));
        List<PaymentRequest> requests = storedRequests();
        assertEquals(1, requests.size());
        PaymentRequest request = requests.get(0);
        assertEquals(mode, request.getMode());
        assertEquals(user.getUid(), request.getUserId());
        // Coins and amount are stored as strings, with the amount in the same 600.0 form the
        // screen shows.
        assertEquals("60000", request.getCoins_earned());
        assertEquals("600.0", request.getAmount());
        assertEquals("3", request.getAdsViewed());
        assertEquals("asha@example.com", request.getEmail_address());
        assertEquals("9876543210", request.getMob_number());
        return request;
    }

    @Test
    public void paypalRequestIsWrittenAndCoinsSetToZero() {
        request(Paypal.class, "PayPal");
    }

    @Test
    public void paytmRequestIsWrittenWithModePaytm() {
        request(Paytm.class, "Paytm");
    }

    @Test
    public void lessThanFiftyThousandCoinsIsRefused() {
        signUp("Asha");
        prefs.edit().putLong("coins", 49999).apply();
        Paypal activity = Robolectric.buildActivity(Paypal.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText("Asha");
        ((EditText) activity.findViewById(R.id.email_id)).setText("asha@example.com");
        activity.findViewById(R.id.submit_request).performClick();

        // 49,999 coins is just under the 50,000 minimum, which the dialog states as 500 rupees;
        // the stored balance is left as it was.
        assertEquals("Minimum balance to redeem is 500 !", messageOf(latestDialog()));
        assertEquals(0, storedRequests().size());
        assertEquals(49999, prefs.getLong("coins", 0));
    }
}
