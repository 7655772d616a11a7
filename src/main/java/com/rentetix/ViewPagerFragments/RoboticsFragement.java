/*
 * The same page as MagzineFragment over product/list, with RoboticsAdapter rows and a
 * SearchWhichEvent whose seventh flag alone is true.
 */
package com.rentetix.ViewPagerFragments;

import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.RoboticsAdapter;
import com.rentetix.EventBusObjects.SearchWhichEvent;

import java.util.List;

/**
 * The "Products" page: the items of product/list.
 */
public class RoboticsFragement extends MagzineFragment {

    @Override
    protected String node() {
        // The items are still built by MagezineSearch.magazine, as the parent's fetch does for any
        // node.
        return "product/list";
    }

    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        return new RoboticsAdapter(getContext(), items);
    }

    @Override
    protected SearchWhichEvent searchWhichEvent() {
        return new SearchWhichEvent(false, false, false, false, false, false, true, false);
    }
}
