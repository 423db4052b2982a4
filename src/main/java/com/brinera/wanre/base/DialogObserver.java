/*
 * Observer that shows the progress dialog while a request runs and hands the whole response bean
 * to a LiveData. It toasts the server message when the status is non-zero.
 */
package com.brinera.wanre.base;

import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.PageStatus;
import com.orhanobut.logger.Logger;

public class DialogObserver<T extends BaseBean<E>,E> extends BaseObserver<T,E> {
    MutableLiveData<T> mE;

    public DialogObserver(MutableLiveData<PageStatus> pageStatus, MutableLiveData<T> e) {
        super(pageStatus);
        mE = e;
        // Posted from the constructor, so the observer must be created on the main thread, and the
        // dialog is asked to show as soon as it exists.
        pageStatus.setValue(PageStatus.DialogShowStatus);
    }

    @Override
    public void onNext(T t) {
        mPageStatus.setValue(PageStatus.DialogHideStatus);
        if (t.getStatus() != 0) {
            mPageStatus.setValue(new PageStatus.ToastStatus(t.getMessage()));
        }
        // The bean is delivered whatever its status, after any toast, so mE must not be null.
        mE.setValue(t);
    }

    @Override
    public void onError(Throwable e) {
        mPageStatus.setValue(PageStatus.DialogHideStatus);
        mPageStatus.setValue(new PageStatus.ToastStatus("服务器异常"));
        Logger.e(e, "DialogObserver:onError");
    }
}
