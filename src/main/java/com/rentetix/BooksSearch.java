/*
 * Maps each child of library/books to a BooksObject for the search list that SearchListActivity
 * builds.
 */
package com.rentetix;

import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.BooksAdapter;
import com.rentetix.CustomObjects.BooksObject;
import com.google.firebase.database.DataSnapshot;

import java.util.List;

/**
 * Books of library/books by category or title.
 */
public class BooksSearch extends SearchListActivity {

    /**
     * Path of the database node that is searched.
     */
    @Override
    protected String node() {
        return "library/books";
    }

    /**
     * Every book child must have all eight named fields; its push key becomes the object's id.
     */
    @Override
    protected Object item(DataSnapshot snapshot) {
        // "views" is passed twice, as BooksFragment does.
        return new BooksObject(snapshot.getKey(),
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

    /**
     * Builds the list adapter over the items made by item().
     */
    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        return new BooksAdapter(this, items);
    }
}
