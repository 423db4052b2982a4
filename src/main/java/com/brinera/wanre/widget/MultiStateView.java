/*
 * Holds a loading view and an error view centred on top of each other and switches which one is
 * visible. Each show method sets both views, so at most one of them is ever showing.
 */
package com.brinera.wanre.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in place of a page's placeholder view and shows its loading or error view; the page shows
 * its own content on success.
 */
public class MultiStateView extends FrameLayout {
    private final View mLoadingView;
    private final View mErrorView;

    public MultiStateView(Context context, ILoadingView loadingView, IErrorView errorView) {
        super(context);
        // When no view is supplied, a plain ProgressBar and a TextView are used instead.
        mLoadingView = loadingView != null ? loadingView.getView() : new ProgressBar(context);
        if (errorView != null) {
            mErrorView = errorView.getView();
        } else {
            TextView tv = new TextView(context);
            tv.setText("加载失败");
            mErrorView = tv;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        addView(mLoadingView, lp);
        // The error view gets its own copy of the centred params, so changing one child's params
        // does not change the other's.
        addView(mErrorView, new LayoutParams(lp));
        // The view starts with both children hidden.
        showSuccess();
    }

    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
    }

    public void showError() {
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }

    public void showSuccess() {
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    public interface ILoadingView {
        View getView();
    }

    public interface IErrorView {
        View getView();
    }
}
