/*
 * Pages through a fixed list of prebuilt views, using each view itself as its page key.
 */
package com.brinera.wanre.party.rtc.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Description: ViewPager的适配器
 **/
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;
    private Context mContext;
    public ViewPagerAdapter(List<View> views, Context context){
        this.mViewList = views;
        this.mContext = context;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The default keeps existing pages in place when notifyDataSetChanged is called.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view by position, so the list must not change while pages are attached.
        container.removeView(mViewList.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        // Returning the view itself makes isViewFromObject an identity check.
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return mViewList == null ? 0 :mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
