/*
 * Started service that fetches once the "articles" child of either the news or the stocks node and
 * posts the snapshot on the default EventBus as a NewsFetchEvent. HeadlinesFragment starts it from
 * onResume and on swipe-to-refresh, and receives the event on the main thread. Each start attaches
 * its own single-value listener; the callback that fires posts first and then calls stopSelf.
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

public class NewsFetchService extends Service {

    /**
     * Holds only "stocks" or "news" after a start, and selects the node read below.
     */
    private String newsOrStocks="";
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference newsReference;

    public NewsFetchService() {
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
            // Any value other than "stocks", a missing key, or no intent at all (a sticky restart)
            // is mapped to "news", so only these two paths are ever read.
            newsOrStocks = intent != null && "stocks".equals(intent.getStringExtra("news_or_stocks")) ? "stocks" : "news";
        }
        catch (Exception e)
        {
            Log.d("befire firebase","an exception eccured"+e.toString());
        }
        firebaseDatabase = FirebaseDatabase.getInstance();
        // Example: "stocks" gives "stocks/articles".
        newsReference = firebaseDatabase.getReference(newsOrStocks+"/articles");
        newsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The whole articles snapshot is posted; each child is parsed by the subscriber.
                EventBus.getDefault().post(new NewsFetchEvent(dataSnapshot));

                NewsFetchService.this.stopSelf();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A null snapshot signals cancellation; HeadlinesFragment shows a connectivity
                // toast for it.
                EventBus.getDefault().post(new NewsFetchEvent(null));
                NewsFetchService.this.stopSelf();
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }
}
