/*
 * Shows a list of videos read once per fetch from the Firebase Realtime Database path
 * "news/videos", with banner ads placed between them and an interstitial ad shown on timers.
 * onCreateView sets up the ads, runs the first fetch and wires swipe-to-refresh to the same fetch.
 * Each fetch rebuilds one shared list that mixes VideosObject entries and AdView banners, inserts
 * the banners, loads them one after another and gives the list to a new VideosAdapter. The pause,
 * resume and destroy callbacks walk that same list to manage the banners. setUserVisibleHint posts
 * two EventBus events.
 */
package com.rentetix.ViewPagerFragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetix.Adapters.VideosAdapter;
import com.rentetix.CustomObjects.CommentsObject;
import com.rentetix.CustomObjects.VideosObject;
import com.rentetix.EventBusObjects.BottomWhichEvent;
import com.rentetix.EventBusObjects.SearchWhichEvent;
import com.rentetix.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends Fragment {

    private AdView mAdView;

    private RecyclerView videoFragRecycler;

    /**
     * Replaced by a string resource in onCreateView; because it is static, the value is shared by
     * every instance, and addBannerAds reads it for each banner it builds.
     */
    private static String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Holds both VideosObject and AdView items, so every reader checks the type with instanceof;
     * the adapter receives this same list object.
     */
    private List<Object> videosObjectList = new ArrayList<>();

    private VideosAdapter videosAdapter;


    private SwipeRefreshLayout videoSwipeRefresh;

    /**
     * mInterstitialAd is created in onCreateView and loaded again in onResume; both delayed
     * runnables read it.
     */
    private InterstitialAd interstitialAd, mInterstitialAd;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);

        MobileAds.initialize(getContext(), getString(R.string.ad_mob));
        // Set before fetchFromDb runs, so banners built from the fetch result use the resource
        // value.
        AD_UNIT_ID = getString(R.string.ad_unit_it);

        //Ad Interstitial
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inst_ad_unit_it));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Handler handler1 = new Handler(Looper.getMainLooper());
        // Runs 30000 ms (30 s) later and shows the interstitial only if this fragment's view still
        // exists and is on screen and the ad has finished loading; otherwise it only logs and does
        // not retry.
        handler1.postDelayed(new Runnable() {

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


        videoFragRecycler = (RecyclerView) view.findViewById(R.id.video_frag_recycler);

        videoSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.video_swipe_refresh);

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
     * Banners sit at indexes 0, 5, 10 and so on; loadBannerAd steps by this same value, so it
     * visits only banner positions.
     */
    public static final int ITEMS_PER_AD = 5;


    private void fetchFromDb() {

        // Reads the path once per call instead of keeping a listener, which is why refresh has to
        // call this method again.
        FirebaseDatabase.getInstance().getReference("news/videos").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A late result for a fragment that has left its activity is dropped.
                if (getActivity() == null)
                    return;

                if (videoSwipeRefresh.isRefreshing())
                    videoSwipeRefresh.setRefreshing(false);

                // Rebuilt from scratch on each fetch, so repeated refreshes do not duplicate
                // videos or ads; the old banners are destroyed first.
                for (Object item : videosObjectList)
                    if (item instanceof AdView)
                        ((AdView) item).destroy();
                videosObjectList.clear();

                for (DataSnapshot singleDataSnap : dataSnapshot.getChildren()) {

                    // A video with a "comments" child gets a list of CommentsObject built from
                    // each comment's four fields; one without gets the shorter constructor.
                    if (singleDataSnap.child("comments").exists()) {

                        List<CommentsObject> tempComment = new ArrayList<>();

                        for (DataSnapshot commentChild : singleDataSnap.child("comments").getChildren()) {


                            tempComment.add(new CommentsObject(commentChild.child("username").getValue().toString(),
                                    commentChild.child("email").getValue().toString(),
                                    commentChild.child("comment").getValue().toString(),
                                    commentChild.child("dpImage").getValue().toString()));

                        }

                        videosObjectList.add(new VideosObject(singleDataSnap.child("id").getValue().toString(),
                                singleDataSnap.child("title").getValue().toString(),
                                singleDataSnap.child("likes").getValue().toString(),
                                singleDataSnap.child("source").getValue().toString(),
                                singleDataSnap.getKey(), tempComment));

                    } else {

                        videosObjectList.add(new VideosObject(singleDataSnap.child("id").getValue().toString(),
                                singleDataSnap.child("title").getValue().toString(),
                                singleDataSnap.child("likes").getValue().toString(),
                                singleDataSnap.child("source").getValue().toString(),
                                singleDataSnap.getKey()));
                    }
                }

                // Flips the order the children were read in so the last one comes first; this runs
                // before banners go in, so they still land at multiples of ITEMS_PER_AD.
                Collections.reverse(videosObjectList);

                videoFragRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

                // Must run before loadBannerAds, since loadBannerAd(0) expects an AdView at index
                // 0 and throws otherwise.
                addBannerAds();

                loadBannerAds();

                videosAdapter = new VideosAdapter(getContext(), videosObjectList);


                videoFragRecycler.setAdapter(videosAdapter);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                // Cancelled the fetch request
                if (videoSwipeRefresh.isRefreshing())
                    videoSwipeRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * Adds banner ads to the items list.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        for (int i = 0; i <= videosObjectList.size(); i += ITEMS_PER_AD) {
            // The loop bound uses the list size as it grows. With 12 videos: insert at 0 (size
            // 13), at 5 (14), at 10 (15), then 15 <= 15 inserts at the end (16) and 20 stops,
            // giving banners at 0, 5, 10, 15 with four videos between each. An empty list still
            // gets one banner. getActivity is non-null here because onDataChange returned early
            // otherwise.
            final AdView adView = new AdView(getActivity().getApplicationContext());
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(AD_UNIT_ID);
            videosObjectList.add(i, adView);
        }
    }

    /**
     * Sets up and loads the banner ads.
     */
    private void loadBannerAds() {
        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
        // in sequence.
        loadBannerAd(0);
    }


    /**
     * Loads the banner ad at the given index, then the following ones in sequence.
     */
    private void loadBannerAd(final int index) {

        // Ends the chain once the step passes the end of the list.
        if (index >= videosObjectList.size())
            return;

        Object item = videosObjectList.get(index);

        // Holds only while the list keeps banners exactly at multiples of ITEMS_PER_AD, as
        // addBannerAds leaves it.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            // Each banner starts loading only after the previous one reports back, so loads run
            // one at a time.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            // A failed banner also moves the chain on, so one failure does not leave the later
            // banners unloaded.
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
     * Called when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // Frees every banner in the list before the fragment goes away.
        for (Object item : videosObjectList) {

            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.destroy();
            }

        }
        super.onDestroy();
    }

    /**
     * Called when the fragment is paused.
     */
    @Override
    public void onPause() {

        // Pauses the banners while the fragment is not in the foreground; onResume resumes them.
        for (Object item : videosObjectList) {

            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the banners that onPause paused.
        for (Object item : videosObjectList)
            if (item instanceof AdView)
                ((AdView) item).resume();

        // Starts a fresh interstitial load each time the fragment resumes, so the timer below has
        // a chance to find it loaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Handler handler1 = new Handler(Looper.getMainLooper());
        // Waits 600000 ms (10 minutes) and applies the same on-screen and loaded checks as the
        // timer in onCreateView.
        handler1.postDelayed(new Runnable() {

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Posts both events on every call, whether the fragment is becoming visible or hidden,
        // since isVisibleToUser is not checked.
        EventBus.getDefault().post(new BottomWhichEvent(
                true,
                false,
                false));

        EventBus.getDefault().post(new SearchWhichEvent(
                false,
                true,
                false,
                false,
                false,
                false,
                false,
                false));
    }
}
