/*
 * Observer for requests that show no dialog: a status-0 response puts its data into the LiveData,
 * or toasts its message when none was given. Non-zero responses and errors post no status, and
 * errors are only logged.
 */
package com.brinera.wanre.base;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.PageStatus;

public class PageObserver<T extends BaseBean<E>, E> extends BaseObserver<T, E> {
    MutableLiveData<E> mE;

    public PageObserver(MutableLiveData<PageStatus> pageStatus, MutableLiveData<E> e) {
        super(pageStatus);
        mE = e;
    }

    @Override
    public void onNext(T t) {
        if (t.getStatus() == 0) {
            if (mE != null) {
                mE.setValue(t.getData());
            } else {
                mPageStatus.setValue(new PageStatus.ToastStatus(t.getMessage()));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("PageObserver", "onError", e);
    }
}
