/*
 * Checks the combined sign-in and sign-up form. An empty field is refused, an unknown email gets
 * an account with the entered name, a known user signs in, and a wrong password shows an error and
 * stays on the form. Every success opens Home.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends JobTestSupport {

    private static void submit(SignIn activity, String name, String email, String password) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.b_sign_in).performClick();
        // Runs the main looper so the auth callbacks finish before the checks, including a sign-up
        // that follows a failed sign-in.
        idle(0);
    }

    @Test
    public void emptyFieldIsRefusedThenNewUserIsSignedUpAndTakenHome() {
        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();

        submit(activity, "", "ravi@example.com", "secret");
        assertEquals("Enter details first", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The first submit created nothing, so this sign-in fails and the form falls through to
        // creating the account.
        submit(activity, "Ravi", "ravi@example.com", "secret");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ravi@example.com", user.getEmail());
        assertEquals("Ravi", user.getDisplayName());
        assertEquals(Home.class.getName(), nextScreen(activity));
    }

    @Test
    public void knownUserSignsInAndThenGoesStraightHome() {
        FirebaseUser user = signUp("Mira");
        FirebaseAuth.getInstance().signOut();
        SignIn form = Robolectric.buildActivity(SignIn.class).setup().get();

        submit(form, "Mira", user.getEmail(), "secret");
        assertEquals(user, FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Home.class.getName(), nextScreen(form));

        SignIn again = Robolectric.buildActivity(SignIn.class).setup().get();
        // A fresh form with a user already signed in goes to Home from onStart, without any input.
        assertEquals(Home.class.getName(), nextScreen(again));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        FirebaseUser user = signUp("Mira");
        FirebaseAuth.getInstance().signOut();
        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();

        // Sign-in fails, and the fallback create also fails for an existing email, so its error
        // toast is shown and nobody is signed in.
        submit(activity, "Mira", user.getEmail(), "wrong");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(nextScreen(activity));
    }
}
