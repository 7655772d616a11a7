/*
 * Lists news or stocks articles from the node chosen by the bottom_tab extra. Instead of reading
 * the database itself, fetch() starts the FetchFirebaseData service and waits for a NewsFetchEvent
 * on the event bus. The handler shows the snapshot or an error; the subscription is active only
 * between onStart and onStop.
 */
package com.rentetix;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.NewsAdapter;
import com.rentetix.CustomObjects.NewsObject;
import com.rentetix.EventBusObjects.NewsFetchEvent;
import com.rentetix.Services.FetchFirebaseData;
import com.google.firebase.database.DataSnapshot;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * News articles, or stocks articles with the extra bottom_tab=stocks, read through
 * FetchFirebaseData.
 */
public class NewsListActivity extends SearchListActivity {

    /**
     * Only the exact extra "stocks" selects stocks; a missing extra or any other value gives
     * "news".
     */
    private String newsOrStocks() {
        return "stocks".equals(getIntent().getStringExtra("bottom_tab")) ? "stocks" : "news";
    }

    @Override
    protected String node() {
        return newsOrStocks() + "/articles";
    }

    /**
     * The node path, such as "stocks/articles", is passed to the service, which replies through
     * NewsFetchEvent.
     */
    @Override
    protected void fetch() {
        Intent intent = new Intent(this, FetchFirebaseData.class);
        intent.putExtra("news_or_stocks", node());
        startService(intent);
    }

    /**
     * Delivered on the main thread so the list can be updated directly; a null snapshot is how a
     * failed fetch is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsFetchEvent(NewsFetchEvent newsFetchEvent) {
        if (newsFetchEvent.getDataSnapshot() != null) {
            show(newsFetchEvent.getDataSnapshot());
        } else {
            showError();
        }
    }

    @Override
    protected Object item(DataSnapshot snapshot) {
        // The url comes first and the push key second, matching the NewsObject constructor order;
        // every article must have all seven named fields.
        return new NewsObject(snapshot.child("url").getValue().toString(),
                snapshot.getKey(),
                snapshot.child("title").getValue().toString(),
                snapshot.child("body").getValue().toString(),
                snapshot.child("source").getValue().toString(),
                snapshot.child("image").getValue().toString(),
                snapshot.child("likes").getValue().toString(),
                snapshot.child("views").getValue().toString(),
                comments(snapshot));
    }

    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        // The adapter also receives "news" or "stocks" so it can tell which section an article
        // belongs to.
        return new NewsAdapter(this, items, newsOrStocks());
    }

    /**
     * Registration follows onStart and onStop, so a NewsFetchEvent posted while the screen is
     * stopped is not received.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
