/*
 * Shows a swipe-refreshable list of news or stock articles with banner ads mixed in, plus a timed
 * interstitial ad. onResume chooses news or stocks from the "which_bottom" argument, starts
 * NewsFetchService with that value and announces the section through a BottomWhichEvent. The
 * service's NewsFetchEvent reaches onNewsFetchEvent, which rebuilds newsObjectList, optionally
 * sorts it by popularity, inserts and loads banner ads and hands the list to NewsAdapter. The
 * fragment is registered with EventBus only between onStart and onStop, so results posted while it
 * is stopped are not received.
 */
package com.rentetix.ViewPagerFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rentetix.Adapters.NewsAdapter;
import com.rentetix.CustomObjects.CommentsObject;
import com.rentetix.CustomObjects.NewsObject;
import com.rentetix.EventBusObjects.BottomWhichEvent;
import com.rentetix.EventBusObjects.NewsFetchEvent;
import com.rentetix.EventBusObjects.SearchWhichEvent;
import com.rentetix.R;
import com.rentetix.Services.NewsFetchService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeadlinesFragment extends Fragment {
    private SwipeRefreshLayout swipeRefreshHeadlines;
    private RecyclerView headlinesRecycler;
    private ProgressBar progressBar;
    private NewsAdapter newsAdapter;
    /**
     * Mixed list of NewsObject and AdView items; after a rebuild, every ITEMS_PER_AD-th index from
     * 0 holds an AdView and the positions between them hold articles.
     */
    private List<Object> newsObjectList = new ArrayList<>();
    private Iterable<DataSnapshot> dataSnapshotIterable;
    private Parcelable mListState;
    private String LIST_STATE_KEY = "recycler_state";  //Bundle instance state keys
    private Bundle savedState;
    /**
     * Section name passed to the adapter; it is set only in onResume and stays null when the
     * arguments match neither branch there.
     */
    private String newsOrStocks;
    private View view;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so the value read from resources in onCreateView is shared by every instance of this
     * class.
     */
    private static String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Stride between banner positions; addBannerAds and loadBannerAd both use it, and loadBannerAd
     * throws if a stride position holds a non-ad item.
     */
    public static final int ITEMS_PER_AD = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_headlines,container,false);
         swipeRefreshHeadlines = view.findViewById(R.id.swipe_refresh_headlines);
         headlinesRecycler = view.findViewById(R.id.headlines_recycler);
         progressBar = view.findViewById(R.id.progress_fragment_headlines);
        MobileAds.initialize(getContext(),getString(R.string.ad_mob));
        AD_UNIT_ID = getString(R.string.ad_unit_it);
        // The interstitial starts loading at view creation so that it may be ready when the
        // delayed check below runs.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inst_ad_unit_it));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Handler myHandler = new Handler(Looper.getMainLooper());
        // After 30 seconds the ad is shown only if the view still exists and is visible and the ad
        // has finished loading; otherwise this chance is skipped.
        myHandler.postDelayed(new Runnable() {
            public void run() {
                if (getView() != null && getView().isShown()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        }, 30000);

         headlinesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
         // The adapter starts with a null list and gets its data through dataRefreshed when the
         // first NewsFetchEvent arrives.
         newsAdapter = new NewsAdapter(getContext(),null);
         headlinesRecycler.setAdapter(newsAdapter);
         swipeRefreshHeadlines.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
             // Refresh uses the same argument test as onResume but neither changes newsOrStocks
             // nor posts BottomWhichEvent; the spinner is stopped in onNewsFetchEvent when the
             // service answers.
             @Override
             public void onRefresh() {
                 //refresh the data
                 if (getArguments() != null && getArguments().getString("which_bottom") != null && getArguments().getString("which_bottom").equals("stocks"))
                 {
                     Intent intent = new Intent(getActivity(), NewsFetchService.class);
                     intent.putExtra("news_or_stocks","stocks");//send stock value to the service
                     getActivity().startService(intent);

                 }
                 else if (getArguments() != null && getArguments().getString("which_bottom") == null)
                 {
                     Intent intent = new Intent(getActivity(), NewsFetchService.class);
                     intent.putExtra("news_or_stocks","news");//send news value to the service
                     getActivity().startService(intent);
                 }


             }
         });
         return view;
    }

    /**
     * Adds banner ads to the items list.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        for (int i = 0; i <= newsObjectList.size(); i += ITEMS_PER_AD) {
            final AdView adView = new AdView(getContext());
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(AD_UNIT_ID);
            newsObjectList.add(i, adView);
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

        // Ends the chain once the index passes the list end, e.g. index 20 on a 16-item list.
        if (index >= newsObjectList.size()) {
            return;
        }

        Object item = newsObjectList.get(index);
        // Relies on addBannerAds having placed an AdView at every stride position.
        if (!(item instanceof AdView)) {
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

    @Override
    public void onDestroy() {
        for (Object item : newsObjectList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * MAIN thread mode runs this on the UI thread, which the view and adapter updates below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsFetchEvent(NewsFetchEvent newsFetchEvent)
    {
        // The progress bar is hidden after the first result, whether or not the read succeeded.
        progressBar.setVisibility(View.GONE);
        if (newsFetchEvent.getDataSnapshot() != null) {

            dataSnapshotIterable = newsFetchEvent.getDataSnapshot().getChildren();
            // The banners of the previous result are destroyed before they are dropped.
            for (Object item : newsObjectList)
                if (item instanceof AdView)
                    ((AdView) item).destroy();
            // Clearing first keeps a refresh from appending to the previous articles and ads.
            newsObjectList.clear();

            for (DataSnapshot dataSnapshot : dataSnapshotIterable) {
                Log.d("Data snapit", dataSnapshot.toString());
                // Each comment child must have username, email, comment and dpImage values; a
                // missing one makes getValue() return null and toString() throw.
                if (dataSnapshot.child("comments").exists()) {
                    List<CommentsObject> commentsObjectList = new ArrayList<>();
                    for (DataSnapshot commentSnapshot : dataSnapshot.child("comments").getChildren()) {
                        Log.d("pushedComment",commentSnapshot.child("comment").getValue().toString());
                        CommentsObject commentsObject = new CommentsObject(commentSnapshot.child("username").getValue().toString(),
                                commentSnapshot.child("email").getValue().toString(),
                                commentSnapshot.child("comment").getValue().toString(),
                                commentSnapshot.child("dpImage").getValue().toString());
                        commentsObjectList.add(commentsObject);
                    }
                    // Articles with comments get the parsed list as a ninth argument; url, title,
                    // body, source, image, likes and views must all be present.
                    newsObjectList.add(new NewsObject(dataSnapshot.child("url").getValue().toString(),
                            dataSnapshot.getKey(),
                            dataSnapshot.child("title").getValue().toString(),
                            dataSnapshot.child("body").getValue().toString(),
                            dataSnapshot.child("source").getValue().toString(),
                            dataSnapshot.child("image").getValue().toString(),
                            dataSnapshot.child("likes").getValue().toString(),
                            dataSnapshot.child("views").getValue().toString(),
                            commentsObjectList));
                } else {
                    newsObjectList.add(new NewsObject(dataSnapshot.child("url").getValue().toString(),
                            dataSnapshot.getKey(),
                            dataSnapshot.child("title").getValue().toString(),
                            dataSnapshot.child("body").getValue().toString(),
                            dataSnapshot.child("source").getValue().toString(),
                            dataSnapshot.child("image").getValue().toString(),
                            dataSnapshot.child("likes").getValue().toString(),
                            dataSnapshot.child("views").getValue().toString()));
                }
            }
            // Reverses the key order in which the snapshot lists children, so the last key comes
            // first; on the trending tab the stable sort below keeps this order only among ties.
            Collections.reverse(newsObjectList);
            if (getArguments() != null && getArguments().getString("which_tab") != null && getArguments().getString("which_tab").equals("trending")) {
                // Sorting runs before addBannerAds because the comparator casts every item to
                // NewsObject. Score is likes*5+views, highest first: likes 2 with views 10 scores
                // 20 and ranks above likes 0 with views 15, which scores 15. Both fields must
                // parse as int or Integer.parseInt throws.
                Collections.sort(newsObjectList, new Comparator<Object>() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        //descending by likes * 5 + views
                        NewsObject objectitem1 = (NewsObject) object1;
                        NewsObject objectitem2 = (NewsObject) object2;
                        return ((Integer.parseInt(objectitem2.getLikes()) * 5) + Integer.parseInt(objectitem2.getViews())) - ((Integer.parseInt(objectitem1.getLikes()) * 5) + Integer.parseInt(objectitem1.getViews()));
                    }
                });
            }
            // Ads are inserted after ordering so they keep their fixed stride, and are loaded only
            // once all of them are in place.
            addBannerAds();
            loadBannerAds();
            // The adapter receives this list instance, AdView items included, together with the
            // current section.
            newsAdapter.dataRefreshed(newsObjectList,newsOrStocks);

        }
        else {
            Toast.makeText(getContext(), "Please check your internet connection and try again", Toast.LENGTH_LONG).show();

        }
        // Stops the swipe indicator in both outcomes.
        swipeRefreshHeadlines.setRefreshing(false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A fetch runs on every resume. With "which_bottom" = "stocks" the service reads
        // stocks/articles and BottomWhichEvent(false,true,false) marks stocks as active.
        if (getArguments() != null && getArguments().getString("which_bottom") != null && getArguments().getString("which_bottom").equals("stocks"))
        {
            Intent intent = new Intent(getActivity(), NewsFetchService.class);
            intent.putExtra("news_or_stocks","stocks");//send stock value to the service
            getActivity().startService(intent);
            newsOrStocks = "stocks";
            EventBus eventBus = EventBus.getDefault();
            BottomWhichEvent bottomWhichEvent =  new BottomWhichEvent(false,true,
                    false);
            eventBus.post(bottomWhichEvent);
        }
        else if (getArguments() != null && getArguments().getString("which_bottom") == null)
        {
            Intent intent = new Intent(getActivity(), NewsFetchService.class);
            intent.putExtra("news_or_stocks","news");//send news value to the service
            getActivity().startService(intent);
            newsOrStocks = "news";
            EventBus eventBus = EventBus.getDefault();
            BottomWhichEvent bottomWhichEvent =  new BottomWhichEvent(true,false,
                    true);
            eventBus.post(bottomWhichEvent);
        }


        // Each resume reloads the interstitial and schedules another visibility check, this time
        // 600000 ms (10 minutes) later.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Handler myHandler = new Handler(Looper.getMainLooper());
        myHandler.postDelayed(new Runnable() {
            public void run() {
                if (getView() != null && getView().isShown()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        }, 600000);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart, before onResume starts the service, so the resulting
        // event has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted after this are not received; the next onResume fetches again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Posted on every visibility change, shown or hidden, with only the headlines flag set.
        EventBus.getDefault().post(new SearchWhichEvent(true,false,false,
                false,false,false,false,false));
    }
}
