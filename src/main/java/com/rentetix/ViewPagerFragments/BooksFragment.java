package com.rentetix.ViewPagerFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetix.Adapters.BooksAdapter;
import com.rentetix.CustomObjects.BooksObject;
import com.rentetix.EventBusObjects.SearchWhichEvent;
import com.rentetix.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists books from "library/books" newest first, with a banner ad inserted before every group of
 * items.
 */
public class BooksFragment extends Fragment {
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Overwritten with the resource value in onCreateView, and because it is static the new value
     * is shared by all instances.
     */
    private static String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Ads are placed at indices 0, 5, 10 and so on of the final list, so every four content items
     * follow one ad.
     */
    public static final int ITEMS_PER_AD = 5;

    private RecyclerView videoFragRecycler;
    private BooksAdapter booksAdapter;
    private SwipeRefreshLayout videoSwipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book,container,false);
        MobileAds.initialize(getContext(),getString(R.string.ad_mob));
        AD_UNIT_ID = getString(R.string.ad_unit_it);
        videoFragRecycler = view.findViewById(R.id.video_frag_recycler);
        videoSwipeRefresh = view.findViewById(R.id.video_swipe_refresh);
        fetchFromDb();
        videoSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFromDb();
            }
        });

        return view;

    }

    /**
     * Runs on first view creation and on each swipe refresh; every run rebuilds the whole list.
     */
    private void fetchFromDb() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference booksReference = firebaseDatabase.getReference("library/books");
        booksReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A late result for a fragment that has left its activity is dropped.
                if (getActivity() == null)
                    return;
                if (videoSwipeRefresh.isRefreshing())
                {
                    videoSwipeRefresh.setRefreshing(false);
                }
                // Clears old items, including old ad views, so a refresh does not duplicate
                // entries; the old banners are destroyed first.
                for (Object item : recyclerViewItems)
                    if (item instanceof AdView)
                        ((AdView) item).destroy();
                recyclerViewItems.clear();
                for (DataSnapshot snapshot1 : dataSnapshot.getChildren())
                {
                    Log.d("Snapshot",snapshot1.toString());
                    // Each child must contain all listed fields, because a missing child makes
                    // getValue return null and the toString call then throws. "views" is passed
                    // twice.
                    BooksObject booksObject = new BooksObject(snapshot1.getKey(),
                            snapshot1.child("author").getValue().toString(),
                            snapshot1.child("category").getValue().toString(),
                            snapshot1.child("image").getValue().toString(),
                            snapshot1.child("keywords").getValue().toString(),
                            snapshot1.child("source").getValue().toString(),
                            snapshot1.child("title").getValue().toString(),
                            snapshot1.child("url").getValue().toString(),
                            snapshot1.child("views").getValue().toString(),
                            snapshot1.child("views").getValue().toString());
                    recyclerViewItems.add(booksObject);
                }
                videoFragRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                // Reverses the database order before ads are inserted so the ad positions apply to
                // the displayed order.
                Collections.reverse(recyclerViewItems);
                // Ads must be inserted before loading starts, because loadBannerAd expects an
                // AdView at each multiple of ITEMS_PER_AD.
                addBannerAds();
                loadBannerAds();
                booksAdapter = new BooksAdapter(getContext(),recyclerViewItems);
                videoFragRecycler.setAdapter(booksAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (videoSwipeRefresh.isRefreshing())
                {
                    videoSwipeRefresh.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Adds banner ads to the items list.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            // Uses the application context so the ad view does not hold a reference to the
            // activity.
            final AdView adView = new AdView(getActivity().getApplicationContext());
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(AD_UNIT_ID);
            recyclerViewItems.add(i, adView);
        }
    }

    /**
     * Sets up and loads the banner ads.
     */
    private void loadBannerAds() {
        loadBannerAd(0);
    }

    /**
     * Loads the banner ads in the items list.
     */
    private void loadBannerAd(final int index) {

        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        if (!(item instanceof AdView)) {
            // Throws if the ad spacing no longer matches the list layout, for example after the
            // list was changed without inserting ads.
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called when the fragment is paused
     */
    @Override
    public void onPause() {
        // Ad views must be paused, resumed and destroyed together with the fragment lifecycle.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }
        }
        super.onPause();
    }

    /**
     * Called when the fragment is resumed
     */
    @Override
    public void onResume() {
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.resume();
            }
        }
        super.onResume();
    }

    /**
     * Called before the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the book-search flag whenever the visibility hint changes, whether the fragment is
        // becoming visible or hidden.
        EventBus.getDefault().post(new SearchWhichEvent(false,false,false,true,false,
                false,false,false));
    }

}
