package com.rentetix;

import android.support.v7.widget.RecyclerView;

import com.rentetix.Adapters.ProductsAdapter;

import java.util.List;

/**
 * The items of product/robo, which ProductsFragement lists, by category or title.
 */
public class ProductsSearch extends MagezineSearch {

    @Override
    protected String node() {
        // Items are read through magazine(), so each one needs the magazine fields.
        return "product/robo";
    }

    @Override
    protected RecyclerView.Adapter adapter(List<Object> items) {
        return new ProductsAdapter(this, items);
    }
}
