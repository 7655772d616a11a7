/*
 * Stand-in for the Firebase Realtime Database client: a value that the server works out when it
 * writes, here the in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.Collections;

public class ServerValue {
    private ServerValue() {
    }

    /** Adds delta to the number stored at the written path, in one step of the tree. */
    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }
}
