package com.rentetix;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.rentetix.CustomObjects.CommentsObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the items of one database node whose category equals the extra "category", or else whose
 * title contains the extra "search_query" ignoring case, newest first, with a banner ad at every
 * fifth position as the list adapters expect.
 */
public abstract class SearchListActivity extends AppCompatActivity {

    /**
     * Step between banner positions: addBannerAds puts an ad at 0, 5, 10 and so on, so four items
     * sit between two ads.
     */
    public static final int ITEMS_PER_AD = 5;

    private String category;
    private String searchQuery;
    private RecyclerView recyclerView;
    private List<Object> recyclerViewItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_list);

        category = getIntent().getStringExtra("category");
        searchQuery = getIntent().getStringExtra("search_query");
        // The title is the category when one is given, else the search text.
        getSupportActionBar().setTitle(category != null ? category : searchQuery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_cat_community);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fetch();
    }

    /** The node whose children are listed. */
    protected abstract String node();

    /** The list object that the adapter shows for one child of the node. */
    protected abstract Object item(DataSnapshot snapshot);

    /**
     * The adapter for the finished list, which already holds the banner ads at every fifth
     * position.
     */
    protected abstract RecyclerView.Adapter adapter(List<Object> items);

    /**
     * Reads the node once. Later changes in the database are not shown until the screen is opened
     * again.
     */
    protected void fetch() {
        FirebaseDatabase.getInstance().getReference(node()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                show(dataSnapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                showError();
            }
        });
    }

    protected void showError() {
        Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
    }

    protected void show(DataSnapshot dataSnapshot) {
        // Cleared first so a second result replaces the list instead of adding to it.
        recyclerViewItems.clear();
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            // One of the two extras must be set, and every child needs "category" and "title"
            // values; getValue().toString() is called on them directly.
            if (category != null ? category.equals(snapshot.child("category").getValue().toString())
                    : snapshot.child("title").getValue().toString().toLowerCase().contains(searchQuery.toLowerCase())) {
                recyclerViewItems.add(item(snapshot));
            }
        }
        // Keys are epochs in key order, so reversing shows the newest first.
        Collections.reverse(recyclerViewItems);
        addBannerAds(this, recyclerViewItems);
        recyclerView.setAdapter(adapter(recyclerViewItems));
    }

    /**
     * Puts a banner ad at every fifth position of the list, starting at 0, as the list adapters
     * expect, and loads each.
     */
    public static void addBannerAds(Context context, List<Object> items) {
        // The bound is read again after every insert, since the list grows by one each time. With
        // 8 items, ads go in at 0, 5 and 10 (the end), giving 11 entries; an empty list still gets
        // one ad at 0.
        for (int i = 0; i <= items.size(); i += ITEMS_PER_AD) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(context.getString(R.string.ad_unit_it));
            // Each ad starts loading as soon as it is created, before any adapter shows it.
            adView.loadAd(new AdRequest.Builder().build());
            items.add(i, adView);
        }
    }

    /**
     * Each comment must have username, email, comment and dpImage values, in that argument order.
     */
    protected static List<CommentsObject> comments(DataSnapshot snapshot) {
        List<CommentsObject> commentsObjectList = new ArrayList<>();
        for (DataSnapshot comment : snapshot.child("comments").getChildren()) {
            commentsObjectList.add(new CommentsObject(comment.child("username").getValue().toString(),
                    comment.child("email").getValue().toString(),
                    comment.child("comment").getValue().toString(),
                    comment.child("dpImage").getValue().toString()));
        }
        return commentsObjectList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
