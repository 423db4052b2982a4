/*
 * Holds LiveData for the home screen's online and nearby user lists, the followed-dynamics feed,
 * filter results, a user's personal info and all followed tags, and starts the network calls that
 * fill them. Each request is made on the RxJava io scheduler and delivered on the Android main
 * thread to an observer that also receives the shared page status. The list loaders take a type
 * code: 1 replaces the held list, 2 appends to it, and any other value hands the LiveData itself
 * to a page observer for a first load. One-off actions such as like, follow and report instead
 * return a new LiveData for each call.
 */
package com.brinera.wanre.luck;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.base.BaseObserver;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.base.DialogObserver;
import com.brinera.wanre.base.LoadMoreObserver;
import com.brinera.wanre.base.PageDialogObserver;
import com.brinera.wanre.base.PageObserver;
import com.brinera.wanre.base.RefreshObserver;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.luck.bean.FilterBean;
import com.brinera.wanre.luck.bean.OnLineBean;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.service.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class LuckViewModel extends BaseViewModel {


    /**
     * Shared by the three modes of getLuck_onLine. The refresh and load-more observers edit the
     * list inside its current value in place, so they do nothing until a first load has set a
     * value here.
     */
    private MutableLiveData<OnLineBean> mPersonOnLineliveData = new MutableLiveData();      //在线-数据

    private MutableLiveData<OnLineBean> mPersonNearbyliveData = new MutableLiveData();      //在线--附近

    private MutableLiveData<FilterBean> mPostFilterData = new MutableLiveData();     //过滤返回数据data

    private MutableLiveData<PersonGeRenBean> mPersonGeRenliveData = new MutableLiveData();    //个人信息

    /**
     * Not created at construction. getAttentionliveData creates it on first access, so that getter
     * must run before getAttentionData, whose observers read this field and pass it on.
     */
    private MutableLiveData<DynamicListBean> mAttentionliveData;  //动态 关注数据

    private MutableLiveData<AllAttentionBean> mCircleLiveData = new MutableLiveData();          //全部关注标签


    public LiveData<OnLineBean> getLuckOnLineliveData() {
        return mPersonOnLineliveData;
    }

    public LiveData<OnLineBean> getLuckNearbyliveData() {
        return mPersonNearbyliveData;
    }

    public LiveData<FilterBean> getmPostFilterData() {
        return mPostFilterData;
    }

    public LiveData<PersonGeRenBean> getPersonGeRenliveData() {
        return mPersonGeRenliveData;
    }


    //在线数据
    public void getLuck_onLine(String nextCursorId, int type, String search_sex) {
        // Chooses how the response reaches mPersonOnLineliveData: type 1 is a refresh, type 2 is a
        // load more, and any other value (for example 0) is a first load handed to
        // PageDialogObserver together with the LiveData itself.
        BaseObserver observer = null;
        if (type == 1) {
            observer = new RefreshObserver<BaseBean<OnLineBean>, OnLineBean>(getPageStatus()) {
                @Override
                public void onSuccess(OnLineBean onLineBean) {
                    // Refresh keeps the same OnLineBean and list objects. It copies the new
                    // cursor, empties the held list and refills it, then sets the same instance
                    // again so observers are notified. For example, a held list of 20 users and a
                    // response of 15 leaves 15. If no first load has set a value, the response is
                    // dropped.
                    OnLineBean value = mPersonOnLineliveData.getValue();
                    if (value != null) {
                        value.setNextCursorId(onLineBean.getNextCursorId());
                        List<UserBean> list = value.getList();
                        list.clear();
                        list.addAll(onLineBean.getList());
                        mPersonOnLineliveData.setValue(value);
                    }
                }
            };
        } else if (type == 2) {
            observer = new LoadMoreObserver<BaseBean<OnLineBean>, OnLineBean>(getPageStatus()) {
                @Override
                public void onSuccess(OnLineBean onLineBean) {
                    // Load more appends instead of clearing and takes the response's cursor for
                    // the next page, so a held list of 20 plus a page of 15 gives 35. Like
                    // refresh, it does nothing while the LiveData holds no value.
                    OnLineBean value = mPersonOnLineliveData.getValue();
                    if (value != null) {
                        value.setNextCursorId(onLineBean.getNextCursorId());
                        List<UserBean> list = value.getList();
                        list.addAll(onLineBean.getList());
                        mPersonOnLineliveData.setValue(value);
                    }
                }
            };

        } else {
            observer = new PageDialogObserver<>(getPageStatus(), mPersonOnLineliveData);
        }
        // nextCursorId and search_sex go to the service unchanged. The call runs on the io
        // scheduler and the observer runs on the main thread, where setValue is allowed.
        ServiceManager.getInstance().getLuckService()
                .getOnLineData(nextCursorId, search_sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 详情过滤操作
     */
    public void postFilter(Map<String, Object> params) {
        // The params map is passed to the service as given, and the result goes through a
        // PageObserver that holds mPostFilterData and the shared page status.
        ServiceManager.getInstance().getLuckService()
                .postFilter(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver(getPageStatus(), mPostFilterData));
    }



    //详情个人信息
    public void getPersonal_geren(String userId) {
        // Same pattern as postFilter, filling mPersonGeRenliveData for the given userId.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_geren(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver(getPageStatus(), mPersonGeRenliveData));
    }

    //关注动态
    public LiveData<DynamicListBean> getAttentionliveData() {
        // Creates the LiveData on the first call and returns that same instance afterwards.
        if (mAttentionliveData == null) {
            mAttentionliveData = new MutableLiveData();
        }
        return mAttentionliveData;
    }

    /**
     * Uses the same three modes as getLuck_onLine, applied to mAttentionliveData. Type 1 clears
     * and refills the held DynamicBean list, type 2 appends a page, and any other value passes the
     * LiveData to a plain PageObserver rather than the dialog variant used by the online and
     * nearby loaders.
     */
    public void getAttentionData(String nextCursorId, int type) {
        BaseObserver observer = null;
        if (type == 1) {
            observer = new RefreshObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                @Override
                public void onSuccess(DynamicListBean dynamicListBean) {
                    DynamicListBean value = mAttentionliveData.getValue();
                    if (value != null) {
                        value.setNextCursorId(dynamicListBean.getNextCursorId());
                        List<DynamicBean> list = value.getList();
                        list.clear();
                        list.addAll(dynamicListBean.getList());
                        mAttentionliveData.setValue(value);
                    }
                }
            };
        } else if (type == 2) {
            observer = new LoadMoreObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                @Override
                public void onSuccess(DynamicListBean dynamicListBean) {
                    DynamicListBean value = mAttentionliveData.getValue();
                    if (value != null) {
                        value.setNextCursorId(dynamicListBean.getNextCursorId());
                        List<DynamicBean> data = value.getList();
                        data.addAll(dynamicListBean.getList());
                        mAttentionliveData.setValue(value);
                    }
                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mAttentionliveData);
        }
        // Requests the followed feed from the game service with the cursor and a fixed 15 as the
        // second argument.
        ServiceManager.getInstance().getGameService()
                .getAttention(nextCursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // 点赞
    public LiveData<BaseBean<EmptyBean>> likeDynamic(String id) {
        // Each call builds a new LiveData, so each caller observes only the result of its own
        // request. The DialogObserver receives this LiveData and the shared page status.
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData();
        ServiceManager.getInstance().getGameService()
                .likeDynamic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    // 取消点赞
    public LiveData<BaseBean<EmptyBean>> dislikeDynamic(String id) {
        // Same per-call LiveData pattern as likeDynamic, on the dislike endpoint.
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData();
        ServiceManager.getInstance().getGameService()
                .dislikeDynamic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    // 关注
    public LiveData<BaseBean<EmptyBean>> followUser(String userId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData();
        ServiceManager.getInstance().getGameService()
                .followUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    // 取消关注
    public LiveData<BaseBean<EmptyBean>> cancelFollowUser(String userId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData();
        ServiceManager.getInstance().getGameService()
                .cancelFollowUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }


    //用户举报
    public LiveData<BaseBean<EmptyBean>> postUserReport(Map<String, Object> params) {
        // Sends the params map to the same postReport endpoint that postDynamicReport uses, so the
        // two differ only in name. ReportActivity decides which one to call from the ids it holds.
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData();
        ServiceManager.getInstance().getLuckService()
                .postReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    //动态举报
    public LiveData<BaseBean<EmptyBean>> postDynamicReport(Map<String, Object> params) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData();
        ServiceManager.getInstance().getLuckService()
                .postReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    //房间举报
    public LiveData<BaseBean<EmptyBean>> postRoomReport(Map<String, Object> params) {
        // Room reports go to their own postRoomReport endpoint and take the same map that
        // ReportActivity builds.
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData();
        ServiceManager.getInstance().getLuckService()
                .postRoomReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }


    //附近数据
    public void getLuck_nearby(String nextCursorId, int type, String search_sex) {
        // Mirrors getLuck_onLine for the nearby list, with the same type codes and the same
        // in-place refresh or append, but it works on mPersonNearbyliveData and the getNearbyData
        // endpoint.
        BaseObserver observer = null;
        if (type == 1) {
            observer = new RefreshObserver<BaseBean<OnLineBean>, OnLineBean>(getPageStatus()) {
                @Override
                public void onSuccess(OnLineBean onLineBean) {
                    OnLineBean value = mPersonNearbyliveData.getValue();
                    if (value != null) {
                        value.setNextCursorId(onLineBean.getNextCursorId());
                        List<UserBean> list = value.getList();
                        list.clear();
                        list.addAll(onLineBean.getList());
                        mPersonNearbyliveData.setValue(value);
                    }
                }
            };
        } else if (type == 2) {
            observer = new LoadMoreObserver<BaseBean<OnLineBean>, OnLineBean>(getPageStatus()) {
                @Override
                public void onSuccess(OnLineBean onLineBean) {
                    OnLineBean value = mPersonNearbyliveData.getValue();
                    if (value != null) {
                        value.setNextCursorId(onLineBean.getNextCursorId());
                        List<UserBean> list = value.getList();
                        list.addAll(onLineBean.getList());
                        mPersonNearbyliveData.setValue(value);
                    }
                }
            };

        } else {
            // The first load hands the nearby LiveData itself to PageDialogObserver, so any later
            // refresh or append finds a value to edit.
            observer = new PageDialogObserver<>(getPageStatus(), mPersonNearbyliveData);
        }
        ServiceManager.getInstance().getLuckService()
                .getNearbyData(nextCursorId, search_sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public LiveData<AllAttentionBean> getCircleLiveData() {
        return mCircleLiveData;
    }

    /**
     * Loads all followed tags into mCircleLiveData through a PageObserver, and getCircleLiveData
     * exposes the result.
     */
    public void getCircle() {                                               //全部关注标签
        ServiceManager.getInstance().getGameService()
                .getCircle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver(getPageStatus(), mCircleLiveData));
    }



}
