/*
 * Draws a list of strings as a wheel around mPos, a fractional centre position counted in items,
 * and moves it by touch. Dragging changes mPos directly. On release an OverScroller runs either a
 * fling (mode 1) or a 200 ms snap (mode 2) in pixels, and mTick copies its offset back into mPos
 * on each frame. A finished fling chains into a snap, and a finished snap rounds mPos and calls
 * the listener. Setting mMode to 0 stops the chain at its next frame.
 */
package com.brinera.wanre.personal.pickerview;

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
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：5 行可见，中间一行为选中项（红色、最大），拖动或快速滑动后停在最近的一项并回调 onSelect；
 * 点击上下的项会滚到该项。setData / setSelected 不回调。
 */
public class PickerScrollView extends View {
    private static final int VISIBLE_ROWS = 5;
    private List<String> mDataList = new ArrayList<>();
    /** 中线所在位置，单位是“项”：0 为第一项，可为小数 */
    private float mPos;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final OverScroller mScroller;
    private VelocityTracker mTracker;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private float mDownY, mLastY;
    private boolean mDragged;
    /** 0 静止，1 惯性滑动，2 对齐到某项 */
    private int mMode;
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#EFEFEF"));
        mLinePaint.setStrokeWidth(dp(1));
    }

    public interface onSelectListener {
        void onSelect(String pickers);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas == null ? new ArrayList<String>() : datas;
        // Stopping the scroller and zeroing mMode ends any running tick, so no stale onSelect
        // fires for the old list.
        mScroller.forceFinished(true);
        mMode = 0;
        mPos = 0;
        invalidate();
    }

    /** 选中与 selected 相同的项；列表中没有时保持不变 */
    public void setSelected(String selected) {
        // indexOf matches by equals and takes the first of any duplicates. The jump is immediate,
        // with no animation.
        int index = mDataList.indexOf(selected);
        if (index >= 0) {
            mScroller.forceFinished(true);
            mMode = 0;
            mPos = index;
            invalidate();
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float itemHeight() {
        // Five rows share the view height, so 1100 px gives 220 px per item. The value is 0 before
        // layout, which onDraw and onTouchEvent both check.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    private int maxScroll() {
        return (int) ((mDataList.size() - 1) * itemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 44 dp per row, 220 dp in all. resolveSize gives way to an exact
        // parent height and caps the default at an at-most bound.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(44 * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        if (mDataList.isEmpty() || h <= 0) return;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mLinePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mLinePaint);
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        float minSize = maxSize * 0.7f;
        int selected = Math.round(mPos);
        // One extra row past each visible edge is drawn so items slide in instead of popping in.
        // For mPos 3.4, first is max(0, floor(-0.1)) = 0 and last is ceil(6.9) = 7, capped at the
        // last index.
        int first = Math.max(0, (int) Math.floor(mPos - VISIBLE_ROWS / 2f - 1));
        int last = Math.min(mDataList.size() - 1, (int) Math.ceil(mPos + VISIBLE_ROWS / 2f + 1));
        for (int i = first; i <= last; i++) {
            float y = centerY + (i - mPos) * h;
            // scale is 1 at the centre and falls linearly to 0 three rows away, since centreY +
            // h/2 = 3h. Two rows off gives 1 - 2/3 = 0.33, so alpha is about 80 + 175 * 0.33 ≈
            // 138, against 255 at the centre.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (centerY + h / 2));
            mPaint.setTextSize(minSize + (maxSize - minSize) * scale);
            mPaint.setColor(i == selected ? Color.parseColor("#FF3000") : Color.parseColor("#111111"));
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs vertically on y, instead
            // of placing their baseline there.
            canvas.drawText(mDataList.get(i), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty() || itemHeight() <= 0) return false;
        if (mTracker == null) mTracker = VelocityTracker.obtain();
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap where it is, leaving mPos fractional. Setting
                // mMode to 0 makes the pending tick return without calling onSelect.
                mScroller.forceFinished(true);
                mMode = 0;
                mDownY = mLastY = event.getY();
                mDragged = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once the finger is more than the touch slop from where it
                // went down. Earlier movement is never applied, because mLastY keeps following the
                // finger.
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) mDragged = true;
                if (mDragged) {
                    // Moving the finger down by one item height lowers mPos by 1, bringing the
                    // previous item to the centre. clamp keeps mPos between 0 and size - 1.
                    mPos = clamp(mPos - (event.getY() - mLastY) / itemHeight());
                    invalidate();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    // 点击：滚到被点的那一项
                    mPos = Math.round(mPos);
                    // The number of rows between the tap and the centre is added to the rounded
                    // position. With height 1100 and a tap at 800, (800 - 550) / 220 ≈ 1.14 rounds
                    // to 1, the next item. A tap on the centre row snaps to the same index and
                    // still reports it.
                    scrollToIndex((int) clamp(mPos + Math.round((event.getY() - getHeight() / 2f) / itemHeight())));
                } else {
                    mTracker.computeCurrentVelocity(1000, mMaxFling);
                    float vy = mTracker.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        mMode = 1;
                        // The fling runs in pixels from the current offset and is bounded by 0 and
                        // maxScroll. Velocity is negated because a downward finger moves toward
                        // lower indices.
                        mScroller.fling(0, (int) (mPos * itemHeight()), 0, (int) -vy, 0, 0, 0, maxScroll());
                        startTick();
                    } else {
                        scrollToIndex(Math.round(mPos));
                    }
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a tap. It settles on the nearest item.
                scrollToIndex(Math.round(mPos));
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }

    private float clamp(float pos) {
        return Math.max(0, Math.min(mDataList.size() - 1, pos));
    }

    private void scrollToIndex(int index) {
        int from = (int) (mPos * itemHeight());
        int to = (int) (index * itemHeight());
        mMode = 2;
        mScroller.startScroll(0, from, 0, to - from, 200);
        startTick();
    }

    private void startTick() {
        // Removing the callback first keeps a single tick chain running, even when a snap starts
        // from inside a tick.
        removeCallbacks(mTick);
        postOnAnimation(mTick);
    }

    /** 每帧推进滑动；停下后对齐到最近一项，再回调选中项 */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mMode == 0) return;
            if (mScroller.computeScrollOffset()) {
                mPos = clamp(mScroller.getCurrY() / itemHeight());
                invalidate();
                postOnAnimation(this);
            } else if (mMode == 1) {
                // A finished fling snaps to the nearest item, which sets mMode to 2 and posts the
                // tick again.
                scrollToIndex(Math.round(mPos));
            } else {
                mMode = 0;
                int index = Math.round(mPos);
                // Rounding removes the pixel truncation left by the scroller before the listener
                // sees the index.
                mPos = index;
                invalidate();
                if (mSelectListener != null) mSelectListener.onSelect(mDataList.get(index));
            }
        }
    };
}
