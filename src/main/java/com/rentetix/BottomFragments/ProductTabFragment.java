/*
 * Hosts a two-page swipeable tab view whose pages come from ViewProductAdapter, reusing the
 * fragment_news layout, with the tabs labelled "Products" and "Robots".
 */
package com.rentetix.BottomFragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetix.Adapters.ViewProductAdapter;
import com.rentetix.R;

public class ProductTabFragment extends Fragment {
    private TabLayout newsTabLayout;
    private ViewPager newsViewPager;
    public ProductTabFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_news, container, false);


        newsTabLayout=(TabLayout)view.findViewById(R.id.news_tablayout);
        newsViewPager=(ViewPager)view.findViewById(R.id.news_viewpager);
        // The child fragment manager keeps the page fragments scoped to this fragment.
        ViewProductAdapter adapter=new ViewProductAdapter(getChildFragmentManager());
        newsViewPager.setAdapter(adapter);
        newsTabLayout.setupWithViewPager(newsViewPager);
        // Set after setupWithViewPager, which rebuilds the tabs from the adapter. Both indices
        // need matching pages or getTabAt returns null and the call throws.
        newsTabLayout.getTabAt(0).setText("Products");
        newsTabLayout.getTabAt(1).setText("Robots");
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
