/*
 * Runs a fixed setup sequence for every activity: set the layout, wrap the placeholder view with a
 * MultiStateView, create the ViewModel, then call the subclass hooks findView, initView and
 * bindData. After that, the ViewModel's page-status LiveData is the one channel through which a
 * ViewModel requests a loading, error or content view, the progress dialog, a toast, the end of a
 * refresh or load-more, or an exit. The static currentActivity tracks the most recently resumed
 * activity.
 */
package com.brinera.wanre.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brinera.wanre.bean.PageError;
import com.brinera.wanre.bean.PageStatus;
import com.brinera.wanre.config.Config;
import com.brinera.wanre.dialog.ProgressDialog;
import com.brinera.wanre.widget.MultiStateView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base for activities, the counterpart of BaseFragment: the ViewModel class is read from the
 * generic argument of the direct superclass, and its page status drives the same UI actions.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity implements IBaseView {
    //当前在前台的Activity(悬浮窗从这里回到房间)
    public static Activity currentActivity;

    /**
     * ViewModelProviders returns the same instance across configuration changes, so state held in
     * it survives a rotation. It is null until initViewModel runs.
     */
    public T mViewModel;

    protected View placeholderView;
    /**
     * Null when getPlaceholderViewId() returns 0; each show*View method checks that id before
     * touching it.
     */
    protected MultiStateView mMultiStateView;
    /**
     * Built lazily by getLoadingDialog, and dismissed in onDestroy if it is still showing.
     */
    protected Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before processMultiStateView and findView, which look views up by
        // id. initViewModel runs before the three hooks so that bindData can already use
        // mViewModel.
        setContentView(getContentView());
        processMultiStateView();
        initViewModel();
        findView();
        initView();
        bindData();
        // 退出登录时关闭本次登录打开的所有页面
        LiveEventBus.get(Config.Event.LOGIN_OUT).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so it always points at whichever BaseActivity came to the front
        // last.
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no later activity has replaced it, so destroying a background activity
        // does not wipe out the foreground one.
        if (currentActivity == this) {
            currentActivity = null;
        }
        // A dialog still showing when its activity is destroyed would leak its window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void processMultiStateView() {
        // With id 0 no MultiStateView is made; the show*View methods return early on the same
        // test. Otherwise the id must name a view in the content layout, or getParent fails.
        if (getPlaceholderViewId() == 0) return;
        // The defaults pass null for both views; subclasses can override getLoadingView and
        // getErrorView to supply their own.
        mMultiStateView = new MultiStateView(this, getLoadingView(), getErrorView());
        placeholderView = findViewById(getPlaceholderViewId());
        ViewParent parent = placeholderView.getParent();
        // The MultiStateView is added to the placeholder's parent with the placeholder's layout
        // params, so it takes the same space. If that parent is not a ViewGroup, the
        // MultiStateView is never attached.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(mMultiStateView, placeholderView.getLayoutParams());
        }
    }

    protected void initViewModel() {
        // Reads T from the direct superclass. For WebActivity extends BaseActivity<BaseViewModel>,
        // this is BaseActivity<BaseViewModel>, and argument 0 is BaseViewModel. A subclass of
        // WebActivity sees the plain class WebActivity here, so it throws, as does a raw
        // BaseActivity subclass.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException(getClass().getSimpleName() + "没有使用范型");
        }
        Type parameterType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        mViewModel = ViewModelProviders.of(this).get((Class<T>) parameterType);
        // Observed with this activity as lifecycle owner, so status changes reach the UI only
        // while it is at least started, and observation ends at destroy.
        mViewModel.getPageStatus().observe(this, new Observer<PageStatus>() {
            @Override
            public void onChanged(PageStatus pageStatus) {
                switch (pageStatus.getCode()) {
                    case PageStatus.CODE_LOADING:
                        showLoadingView();
                        break;
                    case PageStatus.CODE_SUCCESS:
                        showSuccessView();
                        break;
                    case PageStatus.CODE_DIALOG_SHOW:
                        showLoadingDialog();
                        break;
                    case PageStatus.CODE_DIALOG_HIDE:
                        hideLoadingDialog();
                        break;
                    case PageStatus.CODE_TOAST:
                        Toast.makeText(BaseActivity.this, pageStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case PageStatus.CODE_FINISH_REFRESH:
                        // The message is toasted only when present, but finishRefresh receives it
                        // either way, null or empty included.
                        if (!TextUtils.isEmpty(pageStatus.getMessage())) {
                            Toast.makeText(BaseActivity.this, pageStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        finishRefresh(pageStatus.getMessage());
                        break;
                    case PageStatus.CODE_FINISH_LOADMORE:
                        if (!TextUtils.isEmpty(pageStatus.getMessage())) {
                            Toast.makeText(BaseActivity.this, pageStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        finishLoadMore(pageStatus.getMessage());
                        break;
                    default:
                        // Codes not listed end up here; a plain PageStatus with such a code is
                        // ignored.
                        if (pageStatus instanceof PageError) {
                            pageError((PageError) pageStatus);
                        }
                        break;
                }
            }
        });
    }

    /**
     * ERROR_HTTP and ERROR_OTHER show the error view, which does nothing when the placeholder id
     * is 0. ERROR_EXIT calls onBackPressed, which in WebActivity first steps back through the page
     * history. Any other code does nothing.
     */
    protected void pageError(PageError pageError) {
        switch (pageError.getCode()) {
            case PageError.ERROR_HTTP:
            case PageError.ERROR_OTHER:
                showErrorView();
                break;
            case PageError.ERROR_EXIT:
                onBackPressed();
                break;
        }
    }

    @Override
    public void finishRefresh(String message) {
    }

    @Override
    public void finishLoadMore(String message) {
    }

    @Override
    public MultiStateView.ILoadingView getLoadingView() {
        return null;
    }

    @Override
    public MultiStateView.IErrorView getErrorView() {
        return null;
    }

    @Override
    public Dialog getLoadingDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this, false);
        }
        return mDialog;
    }

    @Override
    public void showLoadingDialog() {
        // isFinishing keeps the dialog off an activity that is going away, and isShowing stops
        // repeated CODE_DIALOG_SHOW calls from showing it twice. Any exception thrown by show() is
        // caught, so a late status update cannot crash the screen.
        try {
            if (!isFinishing() && !getLoadingDialog().isShowing()) {
                getLoadingDialog().show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hideLoadingDialog() {
        // Checks mDialog directly rather than calling getLoadingDialog, so hiding never creates a
        // dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showLoadingView() {
        // Loading hides the placeholder and shows the MultiStateView; showSuccessView reverses the
        // two.
        if (getPlaceholderViewId() == 0) return;
        placeholderView.setVisibility(View.GONE);
        mMultiStateView.setVisibility(View.VISIBLE);
        mMultiStateView.showLoading();
    }

    @Override
    public void showErrorView() {
        if (getPlaceholderViewId() == 0) return;
        placeholderView.setVisibility(View.GONE);
        mMultiStateView.setVisibility(View.VISIBLE);
        mMultiStateView.showError();
    }

    @Override
    public void showSuccessView() {
        if (getPlaceholderViewId() == 0) return;
        placeholderView.setVisibility(View.VISIBLE);
        mMultiStateView.setVisibility(View.GONE);
        mMultiStateView.showSuccess();
    }

    protected abstract int getContentView();

    /**
     * Id of the view to cover with the loading and error states, or 0 for none.
     */
    protected abstract int getPlaceholderViewId();

    protected abstract void findView();

    protected abstract void initView();

    protected abstract void bindData();
}
