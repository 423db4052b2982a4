// Stand-in for EasyFloat 1.x (com.lzf.easyfloat): one floating view laid over the app's activities.
// It sits in the decor view of each resumed activity (the filtered ones excepted) and can be
// dragged. The activity and app variants of the statics act alike on that one float.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * No overlay permission is asked, unlike EasyFloat's app floats, which live in the WindowManager,
 * so this float can't show outside the app's own windows; floats have no tags either, so a second
 * show() replaces the first.
 */
public class EasyFloat {
    private static Builder sFloat;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static void dismiss() {
        if (sFloat != null) sFloat.dismissFloat();
    }

    public static void dismissAppFloat() {
        dismiss();
    }

    public static void hide() {
        if (sFloat != null) sFloat.setShown(false);
    }

    public static void hideAppFloat() {
        hide();
    }

    public static void show() {
        if (sFloat != null) sFloat.setShown(true);
    }

    public static void showAppFloat() {
        show();
    }

    /** Null while there is no float. */
    public static Boolean isShow() {
        return sFloat == null ? null : sFloat.mShown;
    }

    public static boolean appFloatIsShow() {
        return sFloat != null && sFloat.mShown;
    }

    public static class Builder implements Application.ActivityLifecycleCallbacks {
        private final Activity mActivity;
        private int mLayoutId;
        private OnInvokeView mInvokeView;
        private SidePattern mSidePattern;
        private int mGravity;
        private int mOffsetX;
        private int mOffsetY;
        private final Set<Class<?>> mFilter = new HashSet<>();
        private OnFloatCallbacks mCallbacks;
        private FloatView mView;
        private boolean mShown;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            mLayoutId = layoutId;
            mInvokeView = invokeView;
            return this;
        }

        /** FOREGROUND, the only pattern, is what this float does anyway. */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            mSidePattern = sidePattern;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            mGravity = gravity;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            return this;
        }

        public Builder setFilter(Class<?>... classes) {
            mFilter.addAll(Arrays.asList(classes));
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        /**
         * createdResult is reported as true every time, as there is no permission check that could
         * make creation fail.
         */
        public void show() {
            dismiss();
            mView = new FloatView(mActivity);
            LayoutInflater.from(mActivity).inflate(mLayoutId, mView, true);
            mView.setTranslationX(mOffsetX);
            mView.setTranslationY(mOffsetY);
            if (mInvokeView != null) mInvokeView.invoke(mView);
            sFloat = this;
            mShown = true;
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);
            attach(mActivity);
            if (mCallbacks != null) {
                mCallbacks.createdResult(true, null, mView);
                mCallbacks.show(mView);
            }
        }

        private void attach(Activity activity) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (mView.getParent() == decor) return;
            detach();
            if (mFilter.contains(activity.getClass())) return;
            decor.addView(mView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
        }

        private void detach() {
            if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
        }

        void setShown(boolean shown) {
            if (mShown == shown) return;
            mShown = shown;
            mView.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (mCallbacks == null) return;
            if (shown) mCallbacks.show(mView);
            else mCallbacks.hide(mView);
        }

        void dismissFloat() {
            detach();
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            sFloat = null;
            mShown = false;
            if (mCallbacks != null) mCallbacks.dismiss();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            attach(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mView.getParent() != null && mView.getParent() == activity.getWindow().peekDecorView()) detach();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /** The float's frame: passes taps on to its children and moves when dragged. */
        private class FloatView extends FrameLayout {
            private final int mTouchSlop;
            private float mDownX, mDownY, mStartX, mStartY;
            private boolean mDragging;

            FloatView(Context context) {
                super(context);
                mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (mCallbacks != null) mCallbacks.touchEvent(this, event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = getTranslationX();
                    mStartY = getTranslationY();
                    mDragging = false;
                }
                return super.dispatchTouchEvent(event);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return event.getActionMasked() == MotionEvent.ACTION_MOVE && pastSlop(event);
            }

            private boolean pastSlop(MotionEvent event) {
                mDragging |= Math.hypot(event.getRawX() - mDownX, event.getRawY() - mDownY) > mTouchSlop;
                return mDragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (pastSlop(event)) {
                            setTranslationX(mStartX + event.getRawX() - mDownX);
                            setTranslationY(mStartY + event.getRawY() - mDownY);
                            if (mCallbacks != null) mCallbacks.drag(this, event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mDragging) {
                            View parent = (View) getParent();
                            // Only RESULT_HORIZONTAL is acted on; any other side pattern leaves
                            // the float where it was dropped, while EasyFloat also handles the
                            // others, such as snapping only to the left or right edge.
                            if (mSidePattern == SidePattern.RESULT_HORIZONTAL && parent != null) {
                                boolean left = getLeft() + getTranslationX() + getWidth() / 2f < parent.getWidth() / 2f;
                                setTranslationX(left ? -getLeft() : parent.getWidth() - getRight());
                            }
                            mDragging = false;
                            if (mCallbacks != null) mCallbacks.dragEnd(this);
                        }
                        break;
                }
                return true;
            }
        }
    }
}
