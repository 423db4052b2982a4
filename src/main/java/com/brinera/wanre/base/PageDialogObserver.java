/*
 * Like DialogObserver, it shows the progress dialog from construction until a response or error
 * arrives, but it delivers only the response data, not the whole bean.
 */
package com.brinera.wanre.base;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.PageStatus;

public class PageDialogObserver<T extends BaseBean<E>, E> extends BaseObserver<T, E> {
    MutableLiveData<E> mE;

    public PageDialogObserver(MutableLiveData<PageStatus> pageStatus, MutableLiveData<E> e) {
        super(pageStatus);
        mE = e;
        // Posted from the constructor, so creation must happen on the main thread.
        pageStatus.setValue(PageStatus.DialogShowStatus);
    }

    @Override
    public void onNext(T t) {
        mPageStatus.setValue(PageStatus.DialogHideStatus);
        // A non-zero status only hides the dialog, with no toast; the message is toasted only when
        // the status is 0 and no LiveData was given.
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
        mPageStatus.setValue(PageStatus.DialogHideStatus);
        mPageStatus.setValue(new PageStatus.ToastStatus("加载失败了，惹"));
        Log.e("PageObserver", "onError", e);
    }
}
