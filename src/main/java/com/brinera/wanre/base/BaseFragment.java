/*
 * Base fragment that inflates its layout once, can lay a MultiStateView over a placeholder view,
 * creates the ViewModel named by the subclass's type argument, and turns each PageStatus that
 * ViewModel posts into a UI change. onCreateView fixes the order of calls: processMultiStateView,
 * initViewModel, then the subclass's findView, initView and bindData. The status observer
 * dispatches on the status code to the loading, success and error views, the lazily made progress
 * dialog, toasts, and the refresh and load-more hooks that subclasses override.
 */
package com.brinera.wanre.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brinera.wanre.bean.PageError;
import com.brinera.wanre.bean.PageStatus;
import com.brinera.wanre.dialog.ProgressDialog;
import com.brinera.wanre.widget.MultiStateView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<T extends BaseViewModel> extends Fragment implements IBaseView {
    /**
     * Set by initViewModel before findView runs, so all subclass setup methods can use it.
     */
    public T mViewModel;

    protected View mRootView;//根View
    protected View placeholderView;//占位View(需要显示成功,空,错误,加载View的View)

    protected MultiStateView mMultiStateView;
    protected Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pager re-creates a page's view when it comes back: the view made and set up the first
        // time is handed back, so the observers that initView registers stay single.
        if (mRootView != null) {
            return mRootView;
        }
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        mRootView = inflater.inflate(getContentView(), container, false);
        // Must run before initViewModel: the show methods called by the status observer use
        // placeholderView and mMultiStateView.
        processMultiStateView();
        initViewModel();
        findView();
        initView();
        bindData();
        return mRootView;
    }

    @Override
    public void processMultiStateView() {
        // A placeholder id of 0 turns the multi-state overlay off; the show methods check the same
        // value and return early.
        if (getPlaceholderViewId() == 0) return;
        // Compares the placeholder id with the layout resource id and rejects a match with an
        // exception.
        if (getPlaceholderViewId() == getContentView()) {
            throw new RuntimeException("BaseActivity:onCreate:覆盖布局不能是根部局");
        }

        //创建多状态布局MultiStateView
        mMultiStateView = new MultiStateView(getContext(), getLoadingView(), getErrorView());

        //找到占位布局PlaceHolderView
        placeholderView = mRootView.findViewById(getPlaceholderViewId());
        //得到占位布局的父布局
        ViewParent parent = placeholderView.getParent();
        // The MultiStateView joins the placeholder's parent with the placeholder's own layout
        // params, so it takes the same size and place; the placeholder stays in the tree and only
        // its visibility is switched later. If the parent is not a ViewGroup, the MultiStateView
        // is never attached.
        if (parent instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) parent;
            //父布局添加一个MultiStateView
            p.addView(mMultiStateView, placeholderView.getLayoutParams());
        }
    }

    protected void initViewModel() {
        //1.获取到父类Type
        Type superclass = getClass().getGenericSuperclass();
        //2.判断是否是有泛型的Type，即是不是参数化类型
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException(getClass().getSimpleName() + "没有使用范型");
        }
        //3.强转为参数化类型
        ParameterizedType type = (ParameterizedType) superclass;
        //4.类型中的范型
        Type parameterType = type.getActualTypeArguments()[0];

        //获取viewModel
        mViewModel = ViewModelProviders.of(this).get((Class<T>) parameterType);
        mViewModel.getPageStatus().observe(this, new Observer<PageStatus>() {
            @Override
            public void onChanged(PageStatus pageStatus) {
                // Codes 0 to 6 map to fixed UI actions; any other code is handled only if the
                // object is a PageError, otherwise it is ignored.
                switch (pageStatus.getCode()) {
                    case 0:
                        showLoadingView();
                        break;
                    case 1:
                        showSuccessView();
                        break;
                    case 2:
                        showLoadingDialog();
                        break;
                    case 3:
                        hideLoadingDialog();
                        break;
                    case 4:
                        Toast.makeText(getContext(), pageStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    // The toast is skipped for a null or empty message, but finishRefresh is
                    // called either way with that message.
                    case 5:
                        if (!TextUtils.isEmpty(pageStatus.getMessage())) {
                            Toast.makeText(getContext(), pageStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        finishRefresh(pageStatus.getMessage());
                        break;
                    case 6:
                        if (!TextUtils.isEmpty(pageStatus.getMessage())) {
                            Toast.makeText(getContext(), pageStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        finishLoadMore(pageStatus.getMessage());
                        break;
                    default:
                        if (pageStatus instanceof PageError) {
                            PageError pageError = (PageError) pageStatus;
                            pageError(pageError);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Codes -1 and -2 switch to the error view, 2003 leaves through the activity's back handling,
     * and -3, -4, 2002 or any unlisted code do nothing; subclasses can override this.
     */
    protected void pageError(PageError pageError) {
        switch (pageError.getCode()) {
            case -4:
            case -3:
                break;
            case -2:
            case -1:
                showErrorView();
                break;
            case 2002:
                break;
            case 2003:
                // getActivity is null once the fragment is detached, and then the back press is
                // skipped.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    //finish上下拉刷新
    @Override
    public void finishRefresh(String message) {
    }

    //finish上下拉加载更多
    @Override
    public void finishLoadMore(String message) {
    }

    /**
     * This and getErrorView both return null here, and that null is passed to the MultiStateView
     * constructor; subclasses override them to supply their own views.
     */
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
        // Created on first use and reused, so show and hide act on one dialog; hideLoadingDialog
        // also creates it if it does not exist yet.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getContext(), false);
        }
        return mDialog;
    }

    @Override
    public void showLoadingDialog() {
        // Any exception from checking or showing the dialog is caught and dropped, so a status
        // change cannot throw out of the observer.
        try {
            if (!getLoadingDialog().isShowing()) {
                getLoadingDialog().show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hideLoadingDialog() {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void showLoadingView() {//显示MultiStateView的等待View
        // Same guard as processMultiStateView: with id 0 the fields used below were never set.
        if (getPlaceholderViewId() == 0) return;
        placeholderView.setVisibility(View.GONE);
        mMultiStateView.setVisibility(View.VISIBLE);
        mMultiStateView.showLoading();
    }

    @Override
    public void showErrorView() {//显示MultiStateView的错误View
        if (getPlaceholderViewId() == 0) return;
        placeholderView.setVisibility(View.GONE);
        mMultiStateView.setVisibility(View.VISIBLE);
        mMultiStateView.showError();
    }

    @Override
    public void showSuccessView() {//显示MultiStateView的成功View
        if (getPlaceholderViewId() == 0) return;
        // Success reverses the swap: the real content comes back and the MultiStateView is hidden.
        placeholderView.setVisibility(View.VISIBLE);
        mMultiStateView.setVisibility(View.GONE);
        mMultiStateView.showSuccess();
    }

    /**
     * Called from onCreateView after the ViewModel exists, before initView and bindData, and only
     * when the root view is first created.
     */
    protected abstract void findView();

    protected abstract void initView();

    public abstract void bindData();

    /**
     * Layout resource inflated as the root view.
     */
    protected abstract int getContentView();

    /**
     * Id of a view inside that layout to overlay with loading and error states, or 0 for none.
     */
    protected abstract int getPlaceholderViewId();


}
