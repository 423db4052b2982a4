/*
 * Observer that forwards the data of a status-0 response into a LiveData and posts no page status.
 * Non-zero responses are dropped, errors are only logged, and a null LiveData is accepted and
 * receives nothing.
 */
package com.brinera.wanre.base;

import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.bean.BaseBean;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NoPageStatusObserver<T extends BaseBean<E>, E> implements Observer<T> {
    MutableLiveData<E> mE;

    public NoPageStatusObserver(MutableLiveData<E> e) {
        mE = e;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        if (t.getStatus() == 0) {
            if (mE != null) {
                mE.setValue(t.getData());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e, "NoPageStatusObserver:onError");
    }

    @Override
    public void onComplete() {

    }
}
