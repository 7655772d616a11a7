/*
 * Stand-in for Firebase Auth (a sign-in service): signed out until a caller of the stand-in signs
 * a user in with signIn. The app itself has no login screen.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Stand-in's own: makes the given user the signed-in one. */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }

    public void signOut() {
        currentUser = null;
    }
}
