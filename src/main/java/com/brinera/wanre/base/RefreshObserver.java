/*
 * Pull-to-refresh counterpart of LoadMoreObserver: every response or error posts a finish-refresh
 * status, and only status 0 reaches onSuccess.
 */
package com.brinera.wanre.base;

import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.PageStatus;
import com.orhanobut.logger.Logger;

public abstract class RefreshObserver<T extends BaseBean<E>,E> extends BaseObserver<T,E> {
    MutableLiveData<E> mE;
    public RefreshObserver(MutableLiveData<PageStatus> pageStatus) {
        super(pageStatus);
    }

    @Override
    public void onNext(T t) {
        if(t.getStatus()==0){
            // Posted with no message, before onSuccess runs.
            mPageStatus.setValue(PageStatus.FinishRefreshStatus);
            E data = t.getData();
            onSuccess(data);
        }else {
            // A non-zero status ends the refresh with the server message and skips onSuccess.
            mPageStatus.setValue(new PageStatus.FinishRefreshStatus(t.getMessage()));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors end the refresh with a fixed text and log the throwable.
        mPageStatus.setValue(new PageStatus.FinishRefreshStatus("下拉刷新失败，请重试"));
        Logger.e(e, "RefreshObserver:onError");
    }

    public abstract void onSuccess(E e);
}
