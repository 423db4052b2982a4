/*
 * Fixed two-page adapter: page 0 is MyAttentionFragment and page 1 is HotFragment, both created as
 * soon as the adapter is built. The getters let the activity reach whichever instances the pager
 * is using.
 */
package com.brinera.wanre.game;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Holds both page fragments, switching to any that the fragment manager restores, so the activity
 * can push data to them before they are shown.
 */
public class AllCirclePagerAdapter extends FragmentPagerAdapter {
    /**
     * Created along with the adapter; replaced in instantiateItem by the instance the manager
     * returns.
     */
    private MyAttentionFragment mAttentionFragment = MyAttentionFragment.newInstance();
    private HotFragment mHotFragment = HotFragment.newInstance();

    public AllCirclePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count of 2 matches getItem, which maps every position other than 0 to the hot page.
        return 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? mAttentionFragment : mHotFragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The casts below depend on position 0 always holding MyAttentionFragment and position 1
        // HotFragment.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            mAttentionFragment = (MyAttentionFragment) fragment;
        } else {
            mHotFragment = (HotFragment) fragment;
        }
        return fragment;
    }

    public MyAttentionFragment getAttentionFragment() {
        return mAttentionFragment;
    }

    public HotFragment getHotFragment() {
        return mHotFragment;
    }
}
