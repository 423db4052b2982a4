package com.brinera.wanre.game;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Holds both page fragments for its whole life, so the activity can push data to them before they
 * are shown.
 */
public class AllCirclePagerAdapter extends FragmentPagerAdapter {
    private MyAttentionFragment mAttentionFragment = MyAttentionFragment.newInstance();
    private HotFragment mHotFragment = HotFragment.newInstance();

    public AllCirclePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed at two pages: 0 is followed circles, 1 is hot circles.
        return 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? mAttentionFragment : mHotFragment;
    }

    public MyAttentionFragment getAttentionFragment() {
        return mAttentionFragment;
    }

    public HotFragment getHotFragment() {
        return mHotFragment;
    }
}
