/*
 * Supplies the two fixed pages of the skill list: the online page at position 0, and the distance
 * page for any other position. Both pages are created once in the constructor for the given skill
 * id, and every getItem call returns those same instances, which the getters also expose.
 */
package com.brinera.wanre.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SkillGodListPagerAdapter extends FragmentPagerAdapter {
    private OnlineSkillFragment mOnLineFragment;
    private DistanceSkillFragment mNearbyFragment;

    public SkillGodListPagerAdapter(FragmentManager fm, String skillId) {
        super(fm);
        mOnLineFragment = OnlineSkillFragment.newInstance(skillId);
        mNearbyFragment = DistanceSkillFragment.newInstance(skillId);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? mOnLineFragment : mNearbyFragment;
    }

    public OnlineSkillFragment getOnlineFragment() {
        return mOnLineFragment;
    }

    public DistanceSkillFragment getNearbyFragment() {
        return mNearbyFragment;
    }

    @Override
    public int getCount() {
        // Must match the two positions that getItem tells apart.
        return 2;
    }
}
