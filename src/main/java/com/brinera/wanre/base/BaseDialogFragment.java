/*
 * Drives each dialog's setup. onCreateView drops the title bar, inflates the layout into mRootView
 * and runs findView, initView and bindData in that order, so subclasses must look up views through
 * mRootView. onStart then makes the window background transparent and sets its width to a share of
 * the screen width, with content-driven height and the gravity chosen by the subclass.
 */
package com.brinera.wanre.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base for the app's dialogs: inflates getContentView() into mRootView, then findView, initView
 * and bindData, and lays the window out by getScreenWidthProportion() and getGravity().
 */
public abstract class BaseDialogFragment<T extends BaseViewModel> extends DialogFragment {
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is used as a plain embedded fragment. When it
        // exists, the title feature must be requested before the content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because DialogFragment attaches the returned view itself.
        mRootView = inflater.inflate(getContentView(), container, false);
        findView();
        initView();
        bindData();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        // A transparent background lets the layout's own shape and corners show instead of the
        // default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080-pixel-wide screen at the default 0.8 gives 864; the cast truncates, so
        // 1079 × 0.8 = 863.2 becomes 863.
        params.width = (int) (dm.widthPixels * getScreenWidthProportion());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        window.setAttributes(params);
    }

    public void show(FragmentManager manager) {
        // The simple class name is used as the tag, so two dialogs of the same class share one
        // tag.
        show(manager, getClass().getSimpleName());
    }

    //窗口宽度占屏幕宽度的比例
    protected float getScreenWidthProportion() {
        return 0.8f;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected abstract int getContentView();

    protected abstract void findView();

    protected abstract void initView();

    public abstract void bindData();
}
