/*
 * Observer adapter with empty onSubscribe and onComplete, leaving subclasses to write onNext and
 * onError.
 */
package com.brinera.wanre.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class NormalObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
    }
}
