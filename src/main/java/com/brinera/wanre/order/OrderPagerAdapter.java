/*
 * Serves a fixed list of order-list fragments to a ViewPager. The page count is the fragment
 * count, so titles needs at least as many entries or getPageTitle goes out of bounds.
 */
package com.brinera.wanre.order;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The order list's pages; each tab title is taken from titles at the same index.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;

    public OrderPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        // The one-argument FragmentPagerAdapter constructor keeps created fragments in the manager
        // and detaches pages that go off screen.
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
