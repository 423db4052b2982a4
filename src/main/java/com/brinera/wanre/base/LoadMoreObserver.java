/*
 * Observer for load-more requests that posts a finish-load-more status for every response or
 * error. Only status 0 passes its data on to onSuccess.
 */
package com.brinera.wanre.base;

import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.PageStatus;
import com.orhanobut.logger.Logger;

public abstract class LoadMoreObserver<T extends BaseBean<E>, E> extends BaseObserver<T, E> {
    public LoadMoreObserver(MutableLiveData<PageStatus> pageStatus) {
        super(pageStatus);
    }

    @Override
    public void onNext(T t) {
        if (t.getStatus() == 0) {
            // Posted with no message, before onSuccess runs.
            mPageStatus.setValue(PageStatus.FinishLoadMoreStatus);
            E data = t.getData();
            onSuccess(data);
        } else {
            // A non-zero status still ends the load, carrying the server message instead of
            // calling onSuccess.
            mPageStatus.setValue(new PageStatus.FinishLoadMoreStatus(t.getMessage()));
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request ends the load with a fixed text and logs the throwable.
        mPageStatus.setValue(new PageStatus.FinishLoadMoreStatus("加载更多失败"));
        Logger.e(e, "LoadMoreObserver:onError");
    }


    public abstract void onSuccess(E e);
}
