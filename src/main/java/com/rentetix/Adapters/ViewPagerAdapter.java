/*
 * Supplies a pager with three fixed pages, built once in the constructor: headlines, trending and
 * videos in that order. The first two reuse HeadlinesFragment and differ only by their "which_tab"
 * argument. getCount and getItem read from the same list.
 */
package com.rentetix.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetix.ViewPagerFragments.HeadlinesFragment;
import com.rentetix.ViewPagerFragments.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        Bundle headBundle = new Bundle();
        headBundle.putString("which_tab","headlines");
        HeadlinesFragment headlinesFragment = new HeadlinesFragment();
        headlinesFragment.setArguments(headBundle);
        fragmentList.add(headlinesFragment);
        Bundle trendBundle = new Bundle();
        trendBundle.putString("which_tab","trending");
        // Same fragment class as page 0; the "trending" argument is what sets it apart.
        HeadlinesFragment trendinglinesFragment = new HeadlinesFragment();
        trendinglinesFragment.setArguments(trendBundle);
        fragmentList.add(trendinglinesFragment);
        // VideoFragment is given no argument Bundle, so getArguments() inside it returns null.
        fragmentList.add(new VideoFragment());

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

}
