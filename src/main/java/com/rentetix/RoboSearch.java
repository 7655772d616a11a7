package com.rentetix;

import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.RoboticsAdapter;

import java.util.List;

/**
 * The items of product/list, which RoboticsFragement lists, by category or title.
 */
public class RoboSearch extends MagezineSearch {

    @Override
    protected String node() {
        // Items are read through magazine(), so each one needs the magazine fields.
        return "product/list";
    }

    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        return new RoboticsAdapter(this, items);
    }
}
