/*
 * Shows community question posts read from the Firebase Realtime Database path "community/posts"
 * in a list, with a button that opens NewPostActivity for signed-in users and swipe-to-refresh to
 * reload. onResume posts two EventBus events and calls fetchData, which reads the posts once and
 * rebuilds the list and its adapter. The swipe listener also calls fetchData, and both database
 * callbacks stop the refresh spinner and hide the progress bar. onCreateView schedules an
 * interstitial ad for 30 s later and each onResume schedules another for 10 min later; each shows
 * only if the fragment's view is still on screen and the ad has loaded. questionsObjectList is the
 * one list shared across fetches.
 */
package com.rentetix.BottomFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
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

import com.rentetix.Adapters.QnAnsAdapter;
import com.rentetix.CustomObjects.QnAnsObject;
import com.rentetix.EventBusObjects.BottomWhichEvent;
import com.rentetix.EventBusObjects.SearchWhichEvent;
import com.rentetix.NewPostActivity;
import com.rentetix.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityFragment extends Fragment implements View.OnClickListener {
    private FloatingActionButton fabCommunity;
    private RecyclerView recyclerQnansCommunity;
    private QnAnsAdapter qnAnsAdapter;
    /**
     * Reused across fetches: cleared at the start of each successful read, then handed to a newly
     * built adapter.
     */
    private List<QnAnsObject> questionsObjectList=new ArrayList<>();
    private ProgressBar progressBar;
    private InterstitialAd mInterstitialAd;
    private SwipeRefreshLayout swipeCommunity;
    public CommunityFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_community, container, false);
        // Calls the override below, so its two EventBus events are posted each time the view is
        // created.
        setUserVisibleHint(true);
        fabCommunity=(FloatingActionButton)view.findViewById(R.id.fab_community);
        recyclerQnansCommunity=(RecyclerView)view.findViewById(R.id.recycler_qnans_community);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_fragment_community);
        swipeCommunity=(SwipeRefreshLayout)view.findViewById(R.id.swipe_community);

        MobileAds.initialize(getContext(),getString(R.string.ad_mob));
        // A new ad object is built each time the view is created, replacing the one the delayed
        // runnables will read from the field.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inst_ad_unit_it));


        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Show the interstitial after 30 seconds if the fragment is still visible
        final Handler handler = new Handler(Looper.getMainLooper());
        // The runnable runs on the main thread after 30000 ms (30 s), by which time the fragment
        // may be gone, so visibility is checked when it runs rather than when it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // getView() returns null once the view is destroyed, and isShown() is false while
                // the view or an ancestor is hidden; in either case no ad is shown.
                if(getView()!=null && getView().isShown()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        }, 30000);

        fabCommunity.setOnClickListener(this);

        // A pull starts a fresh single read; the spinner started by the gesture is turned off in
        // whichever callback answers.
        swipeCommunity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                fetchData();

            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posted on every call, whatever isVisibleToUser is; onResume posts a BottomWhichEvent
        // whose first flag is false instead of true.
        EventBus.getDefault().post(new BottomWhichEvent(true,false,true));
        EventBus.getDefault().post(new SearchWhichEvent(false,false,false,false,false,false,false,true));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.fab_community:
                // Only a signed-in Firebase user can open the new-post screen; anyone else gets a
                // toast and stays here.
                FirebaseUser user= FirebaseAuth.getInstance().getCurrentUser();
                if(user!=null){
                    startActivity(new Intent(getContext(),NewPostActivity.class));

                }else{
                    Toast.makeText(getContext(),"Please login to post a new question",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
    /**
     * Reads "community/posts" once rather than listening, so later changes appear only on the next
     * resume or swipe. Both callbacks return early if the fragment has left its activity, because
     * the views and getContext() would no longer be usable.
     */
    private void fetchData(){


        FirebaseDatabase.getInstance().getReference("community/posts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A late result for a fragment that has left its activity is dropped.
                if (getContext() == null)
                    return;

                // Stops the spinner only if a swipe started it; a fetch from onResume has no
                // spinner running.
                if(swipeCommunity.isRefreshing())
                    swipeCommunity.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(),"Please check your internet and try again",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (getContext() == null)
                    return;

                if(swipeCommunity.isRefreshing())
                    swipeCommunity.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // Cleared before refilling so repeated fetches do not stack duplicate posts.
                questionsObjectList.clear();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child's key becomes the post key and the five fields come from its
                    // "questions" child. Every post must carry all five, because an absent field
                    // makes getValue() return null and the toString() call then throws.
                    questionsObjectList.add(new QnAnsObject(snapshot.getKey(),snapshot.child("questions").child("username").getValue().toString(),snapshot.child("questions").child("question").getValue().toString(),snapshot.child("questions").child("epoch").getValue().toString(),snapshot.child("questions").child("dpImage").getValue().toString(),snapshot.child("questions").child("category").getValue().toString()));


                }

                // Newest posts first
                Collections.reverse(questionsObjectList);
                // A new layout manager and adapter replace the old ones on every fetch, so the
                // list is rebuilt rather than notified of changes.
                recyclerQnansCommunity.setLayoutManager(new LinearLayoutManager(getContext()));
                qnAnsAdapter=new QnAnsAdapter(getContext(),questionsObjectList);
                recyclerQnansCommunity.setAdapter(qnAnsAdapter);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new BottomWhichEvent(false,false,true));
        EventBus.getDefault().post(new SearchWhichEvent(false,false,false,false,false,false,false,true));
        // Re-reading on every resume means the list reloads after returning from NewPostActivity.
        fetchData();
        // Show the interstitial after 10 minutes if the fragment is still visible
        final Handler handler = new Handler(Looper.getMainLooper());
        // 600000 ms is 10 minutes. Each resume posts its own runnable and none is removed, so
        // several resumes leave several pending ad attempts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(getView()!=null && getView().isShown()) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        }, 600000);
    }
}
