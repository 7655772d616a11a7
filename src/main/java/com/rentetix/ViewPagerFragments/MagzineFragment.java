/*
 * A view-pager page that reads one database node once when created and again on each
 * swipe-to-refresh. It turns every child into a list item, reverses the items so the newest key
 * comes first, inserts banner ads and sets a fresh adapter. Subclasses change only the node, the
 * adapter and the SearchWhichEvent posted when the page's visibility changes; the conversion
 * through MagezineSearch.magazine is shared by all of them.
 */
package com.rentetix.ViewPagerFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetix.Adapters.MagzinesAdapter;
import com.rentetix.EventBusObjects.SearchWhichEvent;
import com.rentetix.MagezineSearch;
import com.rentetix.SearchListActivity;
import com.rentetix.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists magazines from "library/magazine" newest first, with a banner ad at every fifth position,
 * in the manner of BooksFragment. ProductsFragement and RoboticsFragement list their own nodes the
 * same way.
 */
public class MagzineFragment extends Fragment {
    /**
     * The list is reused across fetches and cleared on each result, so a refresh replaces the list
     * rather than adding to it.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();

    private RecyclerView videoFragRecycler;
    private SwipeRefreshLayout videoSwipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        // The ad SDK is initialised before the first fetch creates any banner.
        MobileAds.initialize(getContext(), getString(R.string.ad_mob));
        videoFragRecycler = view.findViewById(R.id.video_frag_recycler);
        videoSwipeRefresh = view.findViewById(R.id.video_swipe_refresh);
        videoFragRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load shows no refresh spinner; only a swipe starts one, and both listener
        // callbacks end it.
        fetchFromDb();
        videoSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFromDb();
            }
        });
        return view;
    }

    /** The node whose items this page lists, and whose views its adapter counts. */
    protected String node() {
        return "library/magazine";
    }

    protected RecyclerView.Adapter adapter(List<Object> items) {
        return new MagzinesAdapter(getContext(), items);
    }

    protected SearchWhichEvent searchWhichEvent() {
        // The fifth of the eight flags is true here; each subclass sets a different single flag.
        return new SearchWhichEvent(false, false, false, false, true, false, false, false);
    }

    private void fetchFromDb() {
        FirebaseDatabase.getInstance().getReference(node()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A late result for a fragment that has left its activity is dropped.
                if (getActivity() == null)
                    return;
                videoSwipeRefresh.setRefreshing(false);
                recyclerViewItems.clear();
                for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                    recyclerViewItems.add(MagezineSearch.magazine(snapshot1));
                }
                // Newest first, then the banners at every fifth position of that order.
                Collections.reverse(recyclerViewItems);
                // Worked example: with 4 items, ads go in at 0 and then at 5, giving 6 rows; with
                // no items, a single ad row is shown.
                SearchListActivity.addBannerAds(getActivity().getApplicationContext(), recyclerViewItems);
                // A new adapter is built for each result; the old one is not notified.
                videoFragRecycler.setAdapter(adapter(recyclerViewItems));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read the previous list stays as it was.
                videoSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The event is posted on every visibility change, including when the page becomes hidden,
        // because isVisibleToUser is not checked.
        EventBus.getDefault().post(searchWhichEvent());
    }
}
