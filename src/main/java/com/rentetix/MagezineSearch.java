/*
 * Maps magazine children to MagzinesObject for search, and shares that mapping with the product
 * and robotics searches through the static magazine method.
 */
package com.rentetix;

import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.MagzinesAdapter;
import com.rentetix.CustomObjects.MagzinesObject;
import com.google.firebase.database.DataSnapshot;

import java.util.List;

/**
 * Magazines of library/magazine by category or title.
 */
public class MagezineSearch extends SearchListActivity {

    @Override
    protected String node() {
        return "library/magazine";
    }

    @Override
    protected Object item(DataSnapshot snapshot) {
        // Subclasses keep this mapping and change only the node and the adapter.
        return magazine(snapshot);
    }

    /**
     * One item of library/magazine, product/list or product/robo, which share their fields.
     */
    public static MagzinesObject magazine(DataSnapshot snapshot) {
        // Every child must have all eight named fields; "views" fills both of the last two
        // arguments.
        return new MagzinesObject(snapshot.getKey(),
                snapshot.child("author").getValue().toString(),
                snapshot.child("category").getValue().toString(),
                snapshot.child("image").getValue().toString(),
                snapshot.child("keywords").getValue().toString(),
                snapshot.child("source").getValue().toString(),
                snapshot.child("title").getValue().toString(),
                snapshot.child("url").getValue().toString(),
                snapshot.child("views").getValue().toString(),
                snapshot.child("views").getValue().toString());
    }

    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        // Builds the list adapter over the items made by item().
        return new MagzinesAdapter(this, items);
    }
}
