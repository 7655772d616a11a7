/*
 * Supplies a pager with two fixed pages: a RoboticsFragement at position 0 with "which_tab" set to
 * "robo", and a ProductsFragement at position 1 with "products". Both are built once in the
 * constructor, and getCount and getItem read from that same list.
 */
package com.rentetix.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetix.ViewPagerFragments.ProductsFragement;
import com.rentetix.ViewPagerFragments.RoboticsFragement;

import java.util.ArrayList;
import java.util.List;

public class ViewProductAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    public ViewProductAdapter(FragmentManager fm) {
        super(fm);
        Bundle roboBundle = new Bundle();
        roboBundle.putString("which_tab","robo");
        RoboticsFragement roboticsFragment = new RoboticsFragement();
        roboticsFragment.setArguments(roboBundle);
        fragmentList.add(roboticsFragment);
        Bundle productBundle = new Bundle();
        productBundle.putString("which_tab","products");
        ProductsFragement productsFragement = new ProductsFragement();
        productsFragement.setArguments(productBundle);
        fragmentList.add(productsFragement);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 exist; any other position throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }
}
