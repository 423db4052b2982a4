/*
 * Contract for pages that switch among loading, error and success views, show a blocking progress
 * dialog, and finish pull-to-refresh and load-more. BaseFragment implements every method.
 */
package com.brinera.wanre.base;

import android.app.Dialog;

import com.brinera.wanre.widget.MultiStateView;

public interface IBaseView{
    //设置MultiStateView
    void processMultiStateView();

    //提供加载View
    MultiStateView.ILoadingView getLoadingView();

    //提供错误View
    MultiStateView.IErrorView getErrorView();

    //返回DialogView
    Dialog getLoadingDialog();

    //显示Dialog
    void showLoadingDialog();

    //隐藏Dialog
    void hideLoadingDialog();

    //显示加载View
    void showLoadingView();

    //显示错误View
    void showErrorView();

    //显示成功View
    void showSuccessView();

    //完成下拉刷新
    void finishRefresh(String message);

    //完成上拉加载更多
    void finishLoadMore(String message);
}
