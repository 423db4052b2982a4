/*
 * Stacks a ViewPager2, which takes all the height left over, above a box that holds the indicator.
 * A page-change callback moves the indicator along with the pager. setAdapter and setIndicator
 * each pass the current page count to the indicator. mLoop reposts itself every LOOP_TIME while
 * started, and indicator colours and gravity are kept in fields for the next indicator that is
 * set.
 */
package com.brinera.wanre.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.brinera.wanre.widget.banner.adapter.BannerAdapter;
import com.brinera.wanre.widget.banner.indicator.LineIndicator;

/**
 * Paging carousel: the adapter's pages in a horizontal pager with a line indicator under it.
 * Between start() and stop() it turns to the next page every 3 seconds, wrapping round.
 */
public class Banner extends LinearLayout {
    private static final long LOOP_TIME = 3000;
    private final ViewPager2 mPager;
    private final FrameLayout mIndicatorBox;
    private BannerAdapter mAdapter;
    private LineIndicator mIndicator;
    private int mIndicatorGravity = Gravity.CENTER_HORIZONTAL;
    private int mNormalColor = 0xFFE1E1E1;
    private int mSelectedColor = 0xFFFF3000;
    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                // Wraps to the first page: with 3 pages, page 2 goes to page 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            }
            // Reposts even when there are fewer than two pages, so the loop keeps running until
            // stop() is called.
            postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPager = new ViewPager2(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mIndicatorBox = new FrameLayout(context);
        addView(mIndicatorBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
        mPager.setAdapter(adapter);
        // setCount resets the indicator to its first bar, matching a new adapter that starts at
        // page 0.
        if (mIndicator != null) {
            mIndicator.setCount(adapter.getItemCount());
        }
    }

    public void setIndicator(LineIndicator indicator) {
        mIndicatorBox.removeAllViews();
        mIndicator = indicator;
        // Leaves a 4dp gap between the pager and the indicator.
        int top = (int) (4 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, mIndicatorGravity);
        lp.topMargin = top;
        mIndicatorBox.addView(indicator, lp);
        indicator.setColors(mNormalColor, mSelectedColor);
        indicator.setCount(mAdapter == null ? 0 : mAdapter.getItemCount());
        // Setting the count resets the bar to 0, so the pager's current page has to be applied
        // after it.
        indicator.setCurrent(mPager.getCurrentItem());
    }

    public void setIndicatorSelectedColorRes(int colorRes) {
        if (mIndicator != null) {
            // This takes effect only while an indicator is set. The colour is then stored, so
            // indicators set later get it too.
            mIndicator.setColors(mNormalColor, mSelectedColor = ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public void setIndicatorNormalColorRes(int colorRes) {
        if (mIndicator != null) {
            mIndicator.setColors(mNormalColor = ContextCompat.getColor(getContext(), colorRes), mSelectedColor);
        }
    }

    /**
     * 0 left, 1 centre, 2 right.
     */
    public void setIndicatorGravity(int gravity) {
        // Any value other than 0 or 2 centres the indicator. The gravity is stored even without an
        // indicator and is used by setIndicator.
        mIndicatorGravity = gravity == 0 ? Gravity.START : gravity == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        if (mIndicator != null) {
            ((FrameLayout.LayoutParams) mIndicator.getLayoutParams()).gravity = mIndicatorGravity;
            mIndicator.requestLayout();
        }
    }

    public void setIndicatorSpace(float space) {
        // The value is not stored and applies only to the indicator present now.
        if (mIndicator != null) {
            mIndicator.setSpace(space);
        }
    }

    public void setIndicatorWidth(int normalWidth, int selectedWidth) {
        if (mIndicator != null) {
            mIndicator.setWidth(normalWidth, selectedWidth);
        }
    }

    public void start() {
        // Clears any pending run first, so repeated start() calls do not stack loops that page
        // faster.
        removeCallbacks(mLoop);
        postDelayed(mLoop, LOOP_TIME);
    }

    public void stop() {
        removeCallbacks(mLoop);
    }
}
