/*
 * Stand-in for Firebase Auth (a sign-in service): the signed-in user's profile.
 */
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Built directly here, unlike the library's abstract FirebaseUser.
 */
public class FirebaseUser {
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    public FirebaseUser(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
