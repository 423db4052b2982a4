/*
 * Builds one tab page per category for a view pager. setCategories copies the given list and
 * creates one fragment per category in the same order, so getItem, getCount and getPageTitle line
 * up by position. A null list leaves the existing pages unchanged.
 */
package com.brinera.wanre.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brinera.wanre.bean.GameTopBean.CategoryBean;
import com.brinera.wanre.bean.GameTopBean.PartyClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityPagerAdapter extends FragmentPagerAdapter {
    private List<CategoryBean> mCategories = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    public CommunityPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCategories(List<CategoryBean> categories, List<PartyClassifyBean> category) {
        if (categories != null) {
            mCategories.clear();
            mCategories.addAll(categories);
            mFragments.clear();
            for (CategoryBean categoryBean : mCategories) {
                // Type 0 gets a CategoryFragment that is also passed the type; any other type gets
                // a PartyFragment with only the category id.
                if (categoryBean.getType() == 0) {
                    mFragments.add(CategoryFragment.newInstance(categoryBean.getCategoryId(), categoryBean.getType()));
                } else {
                    mFragments.add(PartyFragment.newInstance(categoryBean.getCategoryId()));
                }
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

    public CategoryBean getCategory(int position) {
        // A position past the end returns null instead of throwing; a negative position still
        // throws from get.
        if (mCategories != null && mCategories.size() > position) {
            return mCategories.get(position);
        }
        return null;
    }

    public void setmCategories(List<CategoryBean> mCategories) {
        this.mCategories = mCategories;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }
}
