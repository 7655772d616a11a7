/*
 * Hosts a two-page swipeable tab view whose pages come from ViewLibraryAdapter, reusing the
 * fragment_news layout, with the tabs labelled "Magazines" and "Books".
 */
package com.rentetix.BottomFragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetix.Adapters.ViewLibraryAdapter;
import com.rentetix.R;

public class LibraryTabFragment extends Fragment {
    private TabLayout newsTabLayout;
    private ViewPager newsViewPager;
    public LibraryTabFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_news, container, false);


        newsTabLayout=(TabLayout)view.findViewById(R.id.news_tablayout);
        newsViewPager=(ViewPager)view.findViewById(R.id.news_viewpager);
        // The child fragment manager keeps the pager's page fragments nested inside this
        // fragment's lifecycle.
        ViewLibraryAdapter adapter=new ViewLibraryAdapter(getChildFragmentManager());
        newsViewPager.setAdapter(adapter);
        newsTabLayout.setupWithViewPager(newsViewPager);
        // Labels are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter. getTabAt returns null if the adapter supplies fewer than two pages, and this
        // line would then throw.
        newsTabLayout.getTabAt(0).setText("Magazines");
        newsTabLayout.getTabAt(1).setText("Books");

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
