/*
 * Lays a row's content across its full width and places the menu just past its right edge. The
 * menu is revealed by scrolling the whole layout left by mOffset, which is kept between 0 and the
 * menu width. OnSwipeItemTouchListener turns horizontal drags on the RecyclerView into setOffset
 * calls, then settles the row with open() or close(), each animating for 200ms. The listener
 * remembers the row it opened, so the next touch elsewhere closes that row first. At least one
 * child is required; without a menu child the row cannot be dragged.
 */
package com.brinera.wanre.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-reveal list row. First child: the row content (full width); second child: the menu
 * (e.g. a delete button), laid out to the right of the content at its own width and revealed by
 * dragging the row left. Add an {@link OnSwipeItemTouchListener} to the RecyclerView to drive it.
 */
public class SwipeItemLayout extends ViewGroup {
    private int mOffset;
    private ValueAnimator mAnimator;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // Only an UNSPECIFIED width spec falls back to the content's own width; otherwise the row
        // takes the width it is offered.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        // The content is measured again at exactly the row size, so it fills the row whatever its
        // own layout width is.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View menu = getMenu();
        if (menu != null) {
            // The menu's width follows its layout width, capped at the row width, and its height
            // matches the content.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        View menu = getMenu();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
        }
        // Clamps the offset again after layout, in case the menu is now narrower than the current
        // offset.
        setOffset(Math.min(mOffset, getMenuWidth()));
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenu();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        // A positive x scroll moves the content left: an offset of 120 shows the first 120px of
        // the menu.
        scrollTo(mOffset, 0);
    }

    public boolean isOpen() {
        return mOffset > 0;
    }

    public void open() {
        smoothTo(getMenuWidth());
    }

    public void close() {
        smoothTo(0);
    }

    private void smoothTo(int target) {
        // Cancels any running animation first, so two animators never drive the offset at the same
        // time.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) mAnimator.cancel();
        // A detached row is reset to closed, so it does not show an open menu when it is attached
        // again.
        setOffset(0);
        super.onDetachedFromWindow();
    }

    /**
     * Drags SwipeItemLayout rows sideways, keeps at most one open, and closes the open one when
     * the list is touched anywhere but its menu (a tap on the menu still clicks, then closes it).
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        private SwipeItemLayout mTouchItem, mOpenItem;
        private float mDownX, mDownY;
        private int mStartOffset;
        private boolean mDragging, mSwallow;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    View child = rv.findChildViewUnder(mDownX, mDownY);
                    mTouchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A down anywhere except on the open row's menu closes that row and claims the
                    // whole gesture. mSwallow then makes onTouchEvent ignore the rest, so the tap
                    // reaches no row.
                    if (mOpenItem != null && mOpenItem.isOpen()) {
                        boolean onMenu = mTouchItem == mOpenItem
                                && mDownX >= child.getRight() - mOpenItem.getMenuWidth();
                        if (!onMenu) {
                            mOpenItem.close();
                            mOpenItem = null;
                            mSwallow = true;
                            return true;
                        }
                    }
                    mSwallow = false;
                    if (mTouchItem != null) mStartOffset = mTouchItem.mOffset;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    // A drag starts once horizontal travel passes the touch slop and exceeds
                    // vertical travel. With a slop of 24, dx -30 and dy 10 start a drag, while dx
                    // -30 and dy 40 leave the list to scroll.
                    if (mTouchItem != null && mTouchItem.getMenuWidth() > 0
                            && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                        mDragging = true;
                        if (rv.getParent() != null) rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    // a tap on the open row's menu: let the click through, then fold the row
                    if (mOpenItem != null && mTouchItem == mOpenItem) {
                        mOpenItem.close();
                        mOpenItem = null;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mSwallow || !mDragging || mTouchItem == null) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Dragging left makes dx negative, so the offset grows. Starting at 0, dx -80
                    // gives 80, which setOffset then clamps to the menu width.
                    mTouchItem.setOffset(mStartOffset - (int) (e.getX() - mDownX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // The row settles at the halfway point: with a 200px menu, an offset of 120
                    // opens it and 90 closes it.
                    if (mTouchItem.mOffset > mTouchItem.getMenuWidth() / 2) {
                        mTouchItem.open();
                        mOpenItem = mTouchItem;
                    } else {
                        mTouchItem.close();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
