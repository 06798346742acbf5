/*
 * Checks Home against seeded app state. Stored Users records must show as rows with their names
 * and coins, each of the four buttons must start its own screen, and a signed-out user must be
 * sent to SignIn.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends JobTestSupport {

    /**
     * Writes a record with only the name and coins set, under Users/uid; the other fields stay
     * null.
     */
    private static void store(String uid, String name, long coins) {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        user.setCoinsEarned(coins);
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).setValue(user);
    }

    @Test
    public void listsTheUsersWithTheirCoinsAndOpensTheFourScreens() {
        // Signs in first, because Home's onStart would otherwise start SignIn.
        signUp("Asha");
        store("uid-a", "Asha", 120);
        store("uid-b", "Ravi", 40);

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Lets the single-value read deliver its result before the list is inspected.
        idle(0);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out large enough to hold both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        assertEquals(2, list.getChildCount());
        // Rows follow the snapshot's child order, which sorts key uid-a before uid-b.
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        assertEquals("120", ((TextView) list.getChildAt(0).findViewById(R.id.usercoins)).getText().toString());
        assertEquals("Ravi", ((TextView) list.getChildAt(1).findViewById(R.id.username)).getText().toString());
        assertEquals("40", ((TextView) list.getChildAt(1).findViewById(R.id.usercoins)).getText().toString());

        home.findViewById(R.id.b_lucky_number).performClick();
        assertEquals(LuckyNumber.class.getName(), nextScreen(home));
        home.findViewById(R.id.b_watch_video).performClick();
        assertEquals(WatchVideo.class.getName(), nextScreen(home));
        home.findViewById(R.id.b_quotes).performClick();
        assertEquals(Quotes.class.getName(), nextScreen(home));
        home.findViewById(R.id.b_redeem).performClick();
        assertEquals(Redeem.class.getName(), nextScreen(home));
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(SignIn.class.getName(), nextScreen(home));
    }
}
