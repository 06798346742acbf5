// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): the result of a sign-in or sign-up.
package com.google.firebase.auth;

/**
 * Gives only the user; the real result also gives credentials.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
