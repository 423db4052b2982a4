/*
 * ViewModel base holding the single page-status LiveData that BaseFragment observes and the
 * request observers write to.
 */
package com.brinera.wanre.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brinera.wanre.bean.PageStatus;

public class BaseViewModel extends ViewModel {
    protected MutableLiveData<PageStatus> mLDPageStatus = new MutableLiveData<>();

    public MutableLiveData<PageStatus> getPageStatus() {
        return mLDPageStatus;
    }

    public void changePageStatus(PageStatus pageStatus) {
        // setValue must be called on the main thread.
        mLDPageStatus.setValue(pageStatus);
    }
}
