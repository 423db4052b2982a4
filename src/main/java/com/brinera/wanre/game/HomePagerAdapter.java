/*
 * Supplies the home pager's two pages: accompany play at index 0 and the party page at any other
 * index. Both fragments are created once in the constructor, so getItem returns the same two
 * instances on every call.
 */
package com.brinera.wanre.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private AccompanyPlayFragment mAccompanyPlayFragment;
    private PartyFragment mPartyFragment;
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        mPartyFragment=PartyFragment.newInstance(3);
        mAccompanyPlayFragment=AccompanyPlayFragment.newInstance();
    }

    @Override
    public Fragment getItem(int position) {
        return position==0?mAccompanyPlayFragment:mPartyFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
