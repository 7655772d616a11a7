/*
 * The same page as MagzineFragment, but it reads product/robo, shows its rows through
 * ProductsAdapter and posts a SearchWhichEvent with only the sixth flag set.
 */
package com.rentetix.ViewPagerFragments;

import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.ProductsAdapter;
import com.rentetix.EventBusObjects.SearchWhichEvent;

import java.util.List;

/**
 * The "Robots" page: the items of product/robo.
 */
public class ProductsFragement extends MagzineFragment {

    @Override
    protected String node() {
        return "product/robo";
    }

    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        return new ProductsAdapter(getContext(), items);
    }

    @Override
    protected SearchWhichEvent searchWhichEvent() {
        // This event differs from the magazine and RoboticsFragement events only in which flag is
        // true.
        return new SearchWhichEvent(false, false, false, false, false, true, false, false);
    }
}
