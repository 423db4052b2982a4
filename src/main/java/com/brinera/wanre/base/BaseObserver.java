/*
 * Base RxJava observer for responses wrapped in BaseBean. It holds the page-status LiveData that
 * subclasses post dialog, toast and finish states to, and its onSubscribe and onComplete do
 * nothing.
 */
package com.brinera.wanre.base;

import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.PageStatus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T extends BaseBean<E>,E> implements Observer<T> {
    MutableLiveData<PageStatus> mPageStatus;

    public BaseObserver(MutableLiveData<PageStatus> pageStatus) {
        mPageStatus = pageStatus;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {

    }
}
