/*
 * Plugs news/videos into the shared search list. Each matching child becomes a VideosObject, with
 * its key as the video's epoch and its comments taken from SearchListActivity.comments, and the
 * rows are shown by VideosAdapter.
 */
package com.rentetix;

import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.VideosAdapter;
import com.rentetix.CustomObjects.VideosObject;
import com.google.firebase.database.DataSnapshot;

import java.util.List;

/**
 * Videos of news/videos by category or title.
 */
public class VideoSearchListActivity extends SearchListActivity {

    @Override
    protected String node() {
        return "news/videos";
    }

    @Override
    protected Object item(DataSnapshot snapshot) {
        // Each child needs id, title, likes and source values, because getValue() on a missing
        // child gives null and toString then throws.
        return new VideosObject(snapshot.child("id").getValue().toString(),
                snapshot.child("title").getValue().toString(),
                snapshot.child("likes").getValue().toString(),
                snapshot.child("source").getValue().toString(),
                snapshot.getKey(), comments(snapshot));
    }

    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        return new VideosAdapter(this, items);
    }
}
