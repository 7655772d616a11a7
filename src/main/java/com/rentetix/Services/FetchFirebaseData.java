/*
 * Started service that reads once the Firebase node named by the "news_or_stocks" extra and
 * broadcasts the result as a NewsFetchEvent on the default EventBus. Each start replaces the
 * reference fields and attaches one single-value listener. Whichever callback fires posts the
 * event and then stops the service. Subscribers receive the whole node snapshot, or null when the
 * read is cancelled.
 */
package com.rentetix.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.rentetix.EventBusObjects.NewsFetchEvent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.greenrobot.eventbus.EventBus;

public class FetchFirebaseData extends Service {

    private String searchQuery="";
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference newsReference;

    public FetchFirebaseData() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Without extras, or without an intent (a sticky restart), the node is "news"; with
            // extras the "news_or_stocks" value is used unchanged.
            searchQuery = intent == null || intent.getExtras() == null ? "news" :intent.getExtras().getString("news_or_stocks");

        }
        catch (Exception e)
        {
            // After a caught exception, searchQuery keeps the value from the previous start.
            Log.d("befire firebase","an exception eccured"+e.toString());
        }
        firebaseDatabase = FirebaseDatabase.getInstance();
        newsReference = firebaseDatabase.getReference(searchQuery);
        // A single-value listener fires once and is then removed, so each start posts one event.
        newsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                EventBus.getDefault().post(new NewsFetchEvent(dataSnapshot));
                Log.d("Data Snapshot",dataSnapshot.toString());
                FetchFirebaseData.this.stopSelf();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Posting null lets subscribers tell a failed read from an empty one.
                EventBus.getDefault().post(new NewsFetchEvent(null));
                FetchFirebaseData.this.stopSelf();
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }
}
