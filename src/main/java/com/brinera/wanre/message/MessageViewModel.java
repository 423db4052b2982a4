/*
 * Loads the friend list and the joined-group list from the game service into two LiveData that the
 * contact screens observe. Each list has two entry points. The get call hands the page status and
 * the LiveData to PageObserver. The refresh call uses RefreshObserver and sets the LiveData itself
 * in onSuccess. Every request runs on the IO scheduler and delivers on the main thread, which
 * setValue requires.
 */
package com.brinera.wanre.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.base.PageObserver;
import com.brinera.wanre.base.RefreshObserver;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.FriendListBean;
import com.brinera.wanre.bean.GroupListBean;
import com.brinera.wanre.service.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Friends (mutual follows) and joined groups of the contacts screens.
 */
public class MessageViewModel extends BaseViewModel {
    /**
     * Exposed to screens only through the LiveData getters below, so they cannot push values.
     */
    private final MutableLiveData<FriendListBean> mFriendListLiveData = new MutableLiveData<>();
    private final MutableLiveData<GroupListBean> mGroupListLiveData = new MutableLiveData<>();

    public LiveData<FriendListBean> getFriendListLiveData() {
        return mFriendListLiveData;
    }

    public LiveData<GroupListBean> getGroupListLiveData() {
        return mGroupListLiveData;
    }

    public void getFriendList() {
        ServiceManager.getInstance().getGameService().getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mFriendListLiveData));
    }

    /**
     * As getFriendList, and ends the pull-to-refresh.
     */
    public void refreshFriendList() {
        ServiceManager.getInstance().getGameService().getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshObserver<BaseBean<FriendListBean>, FriendListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(FriendListBean bean) {
                        // setValue is allowed here because observeOn moved delivery to the main
                        // thread.
                        mFriendListLiveData.setValue(bean);
                    }
                });
    }

    public void getAddressGroupList() {
        ServiceManager.getInstance().getGameService().getGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mGroupListLiveData));
    }

    /**
     * Sends the same request as getAddressGroupList; only onSuccess writes the LiveData, so a
     * failed refresh keeps the previous group list.
     */
    public void refreshAddressGroupList() {
        ServiceManager.getInstance().getGameService().getGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshObserver<BaseBean<GroupListBean>, GroupListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(GroupListBean bean) {
                        mGroupListLiveData.setValue(bean);
                    }
                });
    }
}
