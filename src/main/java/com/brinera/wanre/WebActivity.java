/*
 * Loads one web page in a WebView within the BaseActivity setup order. findView grabs the title
 * bar and WebView, initView enables JavaScript and DOM storage and hooks the title callback, and
 * bindData then loads the url extra. Back steps through the page history before leaving the
 * screen, and the WebView is destroyed along with the activity.
 */
package com.brinera.wanre;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.widget.TitleBar;

/**
 * Shows the page of the "url" extra; the title bar shows the page's title.
 */
public class WebActivity extends BaseActivity<BaseViewModel> {
    private TitleBar mTbBar;
    private WebView mWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected int getPlaceholderViewId() {
        // Zero means BaseActivity builds no MultiStateView, so page-status loading, error and
        // success calls return at once on this screen.
        return 0;
    }

    @Override
    protected void findView() {
        mTbBar = findViewById(R.id.tb_bar);
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    protected void initView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs each time a page reports its title, so the bar also follows navigation to
                // later pages.
                mTbBar.setTitle(title);
            }
        });
    }

    @Override
    protected void bindData() {
        String url = getIntent().getStringExtra("url");
        // A null or empty extra loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the view must not be used after destroy().
        mWebView.destroy();
        super.onDestroy();
    }
}
