package com.solrelin.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel column: the items (their toString()) are drawn in rows, the middle row is the selected
 * one and is highlighted. Dragging or flinging turns the wheel; once it rests on a row, that row is
 * reported to the OnWheelChangeListener.
 */
public class WheelPicker<T> extends View {

    /**
     * The measured height holds this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<T> mDataList = new ArrayList<>();
    private int mCurrentPosition;
    private OnWheelChangeListener<T> mOnWheelChangeListener;
    private String mItemMaximumWidthText;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextSize;
    private final int mSelectedTextSize;
    private final int mItemHeight;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFling;
    private final int mMaxFling;

    /** Scroll offset of the wheel in pixels: row i is centred when it equals -i * mItemHeight. */
    private int mOffsetY;
    private float mLastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = sp(15);
        mSelectedTextSize = sp(17);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the items; the current position is kept if still in range, otherwise the first row
     * is shown. Nothing is reported: callers select a row afterwards.
     */
    public void setDataList(List<T> dataList) {
        // Stops a running scroll so it cannot end on a row of the old list.
        mScroller.forceFinished(true);
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        if (mCurrentPosition >= mDataList.size()) {
            mCurrentPosition = 0;
        }
        // Centres the kept row. With 120 px rows, position 2 gives an offset of -240.
        mOffsetY = -mCurrentPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    /** Text used to measure the column's width. */
    public void setItemMaximumWidthText(String text) {
        mItemMaximumWidthText = text;
        requestLayout();
    }

    /**
     * Turns the wheel to position and reports that item, even when it was already selected, so
     * listeners always see the item of the current data list.
     */
    public void setCurrentPosition(int position, boolean smoothScroll) {
        if (mDataList.isEmpty()) {
            return;
        }
        // Clamps the position: -3 becomes 0, and 99 on 12 items becomes 11.
        position = Math.max(0, Math.min(position, mDataList.size() - 1));
        mScroller.forceFinished(true);
        if (smoothScroll) {
            // The report comes later: when the scroller ends, computeScroll calls snap(), which
            // selects the row.
            mScroller.startScroll(0, mOffsetY, 0, -position * mItemHeight - mOffsetY);
            invalidate();
        } else {
            mOffsetY = -position * mItemHeight;
            // Without smooth scrolling, the row is reported at once.
            select(position);
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        mOnWheelChangeListener = listener;
    }

    private void select(int position) {
        mCurrentPosition = position;
        invalidate();
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onWheelSelected(mDataList.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures at the selected text size, the larger one, so the highlighted row fits the
        // width.
        mPaint.setTextSize(mSelectedTextSize);
        float textWidth = mItemMaximumWidthText == null ? 0 : mPaint.measureText(mItemMaximumWidthText);
        for (T item : mDataList) {
            textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        }
        // resolveSize keeps an exact parent size and caps the width at an AT_MOST limit.
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The row nearest the middle line is the one highlighted.
        int middle = Math.round(-mOffsetY / (float) mItemHeight);
        mPaint.setColor(Color.parseColor("#EFEFEF"));
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
        // Draws two rows either side of the middle, plus one more at each end, so rows sliding in
        // at the edges are drawn too.
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= mDataList.size()) {
                continue;
            }
            T item = mDataList.get(i);
            // Null items, and items whose toString() is null, are drawn as empty text.
            String text = item == null || item.toString() == null ? "" : item.toString();
            boolean selected = i == middle;
            mPaint.setTextSize(selected ? mSelectedTextSize : mTextSize);
            mPaint.setColor(Color.parseColor(selected ? "#FF3000" : "#999999"));
            mPaint.setFakeBoldText(selected);
            // Row i sits i rows below the centre, shifted by the offset. At mOffsetY = -i *
            // mItemHeight it lies on the centre line.
            float rowCenter = centerY + i * mItemHeight + mOffsetY;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs on rowCenter.
            canvas.drawText(text, centerX, rowCenter - (fm.ascent + fm.descent) / 2, mPaint);
        }
        mPaint.setFakeBoldText(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on an empty wheel to the parent.
        if (mDataList.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // This offset centres the last row, and 0 centres the first. Drags and flings stay within
        // that range.
        int minOffset = -(mDataList.size() - 1) * mItemHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mScroller.forceFinished(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down raises the offset towards 0, showing earlier rows. The offset is
                // clamped, so there is no overscroll.
                mOffsetY = Math.max(minOffset, Math.min(0, mOffsetY + (int) (event.getY() - mLastY)));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 makes the velocity pixels per second, capped at the system's maximum fling
                // speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocity) > mMinFling) {
                    // The fling is bounded to the same range as a drag. Wherever it stops,
                    // computeScroll snaps to a row.
                    mScroller.fling(0, mOffsetY, 0, velocity, 0, 0, minOffset, 0);
                    invalidate();
                } else {
                    snap();
                }
                // The tracker is released after each gesture; the next touch obtains a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    /** Scrolls to the nearest row, or reports it at once when the wheel is already on it. */
    private void snap() {
        // Uses the same rounding as onDraw, clamped to existing rows, so the reported row is the
        // highlighted one.
        int position = Math.max(0, Math.min(Math.round(-mOffsetY / (float) mItemHeight), mDataList.size() - 1));
        int target = -position * mItemHeight;
        // A row is reported only on exact alignment. Otherwise a 200 ms scroll ends in
        // computeScroll, which calls snap() again with equal values.
        if (target == mOffsetY) {
            select(position);
        } else {
            mScroller.startScroll(0, mOffsetY, 0, target - mOffsetY, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffsetY = mScroller.getCurrY();
            // The last step of a fling or a scroll lands here; snap() then aligns or reports.
            if (mScroller.isFinished()) {
                snap();
            }
            invalidate();
        }
    }

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
