/*
 * EventBus message carrying a Firebase read result from the fetch services; a null snapshot means
 * the read was cancelled.
 */
package com.rentetix.EventBusObjects;

import com.google.firebase.database.DataSnapshot;

public class NewsFetchEvent {
    private DataSnapshot dataSnapshot;

    public NewsFetchEvent(DataSnapshot dataSnapshot) {
        this.dataSnapshot = dataSnapshot;
    }

    public DataSnapshot getDataSnapshot() {

        return dataSnapshot;
    }
}
