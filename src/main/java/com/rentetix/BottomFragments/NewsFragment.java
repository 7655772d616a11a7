/*
 * Hosts a three-page swipeable tab view whose pages come from ViewPagerAdapter inside the
 * fragment_news layout, and labels the tabs "Headlines", "Trending" and "Video".
 */
package com.rentetix.BottomFragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetix.Adapters.ViewPagerAdapter;
import com.rentetix.R;

public class NewsFragment extends Fragment {

    private TabLayout newsTabLayout;
    private ViewPager newsViewPager;
    public NewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_news, container, false);
        newsTabLayout=(TabLayout)view.findViewById(R.id.news_tablayout);
        newsViewPager=(ViewPager)view.findViewById(R.id.news_viewpager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        ViewPagerAdapter adapter=new ViewPagerAdapter(getChildFragmentManager());
        newsViewPager.setAdapter(adapter);
        newsTabLayout.setupWithViewPager(newsViewPager);
        // Labels are applied after setupWithViewPager, which recreates the tabs from the adapter.
        // All three indices must exist in the adapter or getTabAt returns null and the call
        // throws.
        newsTabLayout.getTabAt(0).setText("Headlines");
        newsTabLayout.getTabAt(1).setText("Trending");
        newsTabLayout.getTabAt(2).setText("Video");
        return view;
    }
    /**
     * Only defers to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

}
