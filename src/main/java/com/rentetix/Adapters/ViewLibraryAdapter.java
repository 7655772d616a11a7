/*
 * Supplies a pager with two fixed pages: a MagzineFragment at position 0 with "which_tab" set to
 * "magzines", and a BooksFragment at position 1 with "books". Both fragments are created once in
 * the constructor, and getCount and getItem read from that same list.
 */
package com.rentetix.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetix.ViewPagerFragments.BooksFragment;
import com.rentetix.ViewPagerFragments.MagzineFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewLibraryAdapter extends FragmentStatePagerAdapter {
    private  List<Fragment> fragmentList = new ArrayList<Fragment>();
    public ViewLibraryAdapter(FragmentManager fm) {
        super(fm);
        Bundle magBundle = new Bundle();
        magBundle.putString("which_tab","magzines");
        MagzineFragment magzineFragment = new MagzineFragment();
        magzineFragment.setArguments(magBundle);
        fragmentList.add(magzineFragment);
        Bundle bookBundle = new Bundle();
        bookBundle.putString("which_tab","books");
        BooksFragment booksFragment = new BooksFragment();
        booksFragment.setArguments(bookBundle);
        fragmentList.add(booksFragment);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from the pager within getCount, so 0 and 1 are the only valid values; any
        // other position throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

}
