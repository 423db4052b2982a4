/*
 * Draws one rounded bar per page from left to right, with the current bar in the selected colour
 * and at its own width. The measured width fits all bars exactly and is 0 for fewer than two
 * pages. Setters that change size request a layout, while those that change only colour or the
 * current bar just redraw.
 */
package com.brinera.wanre.widget.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.brinera.wanre.widget.banner.util.BannerUtils;

/**
 * A row of short rounded bars, one per page, the current page's bar in the selected colour.
 * Nothing is drawn for fewer than two pages.
 */
public class LineIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCount;
    private int mCurrent;
    private int mNormalColor = Color.parseColor("#E1E1E1");
    private int mSelectedColor = Color.parseColor("#FF3000");
    /**
     * Sizes are converted with the system display metrics through BannerUtils.dp2px.
     */
    private float mSpace = BannerUtils.dp2px(3);
    private int mNormalWidth = (int) BannerUtils.dp2px(12);
    private int mSelectedWidth = (int) BannerUtils.dp2px(12);
    private final float mHeight = BannerUtils.dp2px(3);

    public LineIndicator(Context context) {
        super(context);
    }

    public void setCount(int count) {
        mCount = count;
        // A new count always restarts at the first bar.
        mCurrent = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        mCurrent = current;
        invalidate();
    }

    public void setColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        invalidate();
    }

    public void setSpace(float space) {
        mSpace = space;
        requestLayout();
    }

    public void setWidth(int normalWidth, int selectedWidth) {
        mNormalWidth = normalWidth;
        mSelectedWidth = selectedWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Count 4 with 12px bars and 3px spacing gives 3 * (12 + 3) + 12 = 57px; the selected
        // bar's width is counted once.
        int width = mCount < 2 ? 0 : (int) ((mCount - 1) * (mNormalWidth + mSpace) + mSelectedWidth);
        setMeasuredDimension(width, (int) Math.ceil(mHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount < 2) {
            return;
        }
        float left = 0;
        // A radius of half the height makes both ends of each bar fully round.
        float radius = mHeight / 2;
        for (int i = 0; i < mCount; i++) {
            int width = i == mCurrent ? mSelectedWidth : mNormalWidth;
            mPaint.setColor(i == mCurrent ? mSelectedColor : mNormalColor);
            mRect.set(left, 0, left + width, mHeight);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            // The next bar starts after this bar's width plus the gap.
            left += width + mSpace;
        }
    }
}
