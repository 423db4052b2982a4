/*
 * Serves a caller-supplied fragment list and title array to a ViewPager, saving and restoring page
 * state as FragmentStatePagerAdapter does.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 个人主页的「个人信息 / 动态」两页；每次建新适配器都换上新的两页（旧页被移除）；标题读自调用方的数组。
 */
public class PersonalVpAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public PersonalVpAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        // Only the visible page reaches RESUMED; the other pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
        // titles must have at least as many entries as there are fragments, or this index fails.
        return mTitles[position];
    }
}
