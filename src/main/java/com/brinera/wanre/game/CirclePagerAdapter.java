/*
 * Builds the pages of a circle pager, one fragment per category, all created with the game id
 * given to the constructor. A category with id 3 gets a CirclePartyFragment and any other id gets
 * a CircleFragment. Page count and titles come from the category list.
 */
package com.brinera.wanre.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brinera.wanre.bean.GameTopBean;

import java.util.ArrayList;
import java.util.List;

public class CirclePagerAdapter extends FragmentPagerAdapter {

    private String mGameId;
    private List<GameTopBean.CategoryBean> mCategories = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();


    public CirclePagerAdapter(FragmentManager fm, String gameId) {
        super(fm);
        mGameId = gameId;
    }

    /**
     * A null list is ignored. Otherwise both lists are rebuilt in the same order, so fragment i
     * belongs to category i, as getItem and getPageTitle assume.
     */
    public void setCategories(List<GameTopBean.CategoryBean> categories) {
        if (categories != null) {
            mCategories.clear();
            mCategories.addAll(categories);

            mFragments.clear();
            for (GameTopBean.CategoryBean bean : mCategories) {
                // For example, categories with ids 1, 3 and 5 give CircleFragment,
                // CirclePartyFragment and CircleFragment.
                if (bean.getCategoryId() != 3) {
                    mFragments.add(CircleFragment.newInstance(bean.getCategoryId(),mGameId));
                    continue;
                }
                mFragments.add(CirclePartyFragment.newInstance(bean.getCategoryId(), mGameId));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    public GameTopBean.CategoryBean getCategory(int pos) {
        // A position past the end returns null instead of throwing.
        if (mCategories != null && mCategories.size() > pos) {
            return mCategories.get(pos);
        }
        return null;
    }

    /**
     * Swaps in the given list as it is. Unlike setCategories, it builds no fragments.
     */
    public void setmCategories(List<GameTopBean.CategoryBean> mCategories) {
        this.mCategories = mCategories;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }
}
