/*
 * Backs the game, community, order and search screens: each public method either starts a request
 * through ServiceManager's services and routes the reply into a LiveData field held here, or
 * starts a one-off action and returns a new LiveData for that call alone. Every request is
 * subscribed on the RxJava io scheduler and observed on the Android main thread, and the observer
 * also receives the inherited page status. Paged lists share one pattern: a first load hands the
 * field to a PageObserver, a refresh swaps the held list's contents in place, and a load-more
 * appends and moves the next cursor on, the last two acting only once the field already holds a
 * value. Every paged call asks for 15 items except getOrderStream, whose count comes from the
 * caller. The game-top and home-page fields are created lazily by their getters, so those getters
 * must run before the matching loads.
 */
package com.brinera.wanre.game;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.base.BaseObserver;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.base.DialogObserver;
import com.brinera.wanre.base.LoadMoreObserver;
import com.brinera.wanre.base.PageObserver;
import com.brinera.wanre.base.RefreshObserver;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.bean.AllSkillBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CirclePlazaBean;
import com.brinera.wanre.bean.CommentAndAtBean;
import com.brinera.wanre.bean.CommentAndAtListBean;
import com.brinera.wanre.bean.CommentComentBean;
import com.brinera.wanre.bean.CommentListBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.bean.GameListBean;
import com.brinera.wanre.bean.GameTopBean;
import com.brinera.wanre.bean.GroupListBean;
import com.brinera.wanre.bean.HomePageBean;
import com.brinera.wanre.bean.LikeBean;
import com.brinera.wanre.bean.LikeListBean;
import com.brinera.wanre.bean.NewAttentionBean;
import com.brinera.wanre.bean.NewAttentionListBean;
import com.brinera.wanre.bean.OrderBean;
import com.brinera.wanre.bean.OrderListBean;
import com.brinera.wanre.bean.PartyRoomBean;
import com.brinera.wanre.bean.PartyRoomListBean;
import com.brinera.wanre.bean.SkillInfoBean;
import com.brinera.wanre.bean.UploadImageBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.service.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Owns one LiveData per list or detail that screens observe. The getters expose these holders, and
 * the loaders fill them. All fields are created when the object is built except the game-top and
 * home-page holders.
 */
public class GameViewModel extends BaseViewModel {

    /**
     * Stays null until getGameTopLiveData creates it. Until then, getGameTop hands null to its
     * observer and refreshGameTop drops its result.
     */
    private MutableLiveData<GameTopBean> mGameTopLiveData;
    /**
     * Stays null until getHomePageLiveData creates it. getHomePage and refreshHomePage() depend on
     * it in the same way as the game-top pair.
     */
    private MutableLiveData<HomePageBean> mHomePageLiveData;

    /**
     * getCategoryStream fills this with a first page, and loadMoreCategoryStream appends to the
     * value it already holds.
     */
    private MutableLiveData<DynamicListBean> mDynamicListBeanLiveData = new MutableLiveData<>();

    /**
     * getPartyStream writes here through PageObserver, and loadMorePartyStream appends to the held
     * value.
     */
    private MutableLiveData<PartyRoomListBean> mPartyListBeanLiveData = new MutableLiveData<>();
    /**
     * Written only by getCircle through PageObserver.
     */
    private MutableLiveData<AllAttentionBean> mCircleLiveData = new MutableLiveData<>();
    /**
     * getPlaza loads the first page, refreshPlaza replaces the held items in place, and
     * loadMorePlaza appends to them.
     */
    private MutableLiveData<DynamicListBean> mPlazaDynamicLiveData = new MutableLiveData<>();
    /**
     * Written by getCircleDetail and by refreshHomePage(String), which both fetch circle detail by
     * id.
     */
    private MutableLiveData<CirclePlazaBean> mCircleDetailLiveData = new MutableLiveData<>();
    /**
     * Shared by getAccompanyPlayStream, loadMoreAccompanyPlayStream, getOnlineSkillStream,
     * getNearbySkillStream and getUserList. A screen that triggers more than one of them sees
     * whichever result arrived last. A refresh or load-more from one loader also edits a list that
     * another loader may have filled.
     */
    private MutableLiveData<UserListBean> mUserListLiveData = new MutableLiveData<>();
    /**
     * Written only by getGroupList. It takes no cursor, so it is not paged.
     */
    private MutableLiveData<GroupListBean> mGroupListLiveData = new MutableLiveData<>();
    /**
     * Filled by getCommentAndAtList, where loadType decides whether a reply replaces, refreshes or
     * extends the list.
     */
    private MutableLiveData<CommentAndAtListBean> mCommentAndAtListBeanLiveData = new MutableLiveData<>();

    /**
     * Written only by getFavourList, which sends no cursor or count.
     */
    private MutableLiveData<UserListBean> mFavourLiveData = new MutableLiveData<>();

    /**
     * getCommnetList fills this through PageObserver, and loadMoreCommnetList appends to it.
     */
    private MutableLiveData<CommentListBean> mCommentListLiveData = new MutableLiveData<>();
    /**
     * Filled by getNewAttentionList according to its loadType.
     */
    private MutableLiveData<NewAttentionListBean> mNewAttentionListBeanLiveData = new MutableLiveData<>();
    /**
     * Filled by getLikeList according to its loadType.
     */
    private MutableLiveData<LikeListBean> mLikeListBeanLiveData = new MutableLiveData<>();

    /**
     * Written only by getSkillInfo.
     */
    private MutableLiveData<SkillInfoBean> mSkillLiveData = new MutableLiveData<>();
    /**
     * Filled by getOrderStream according to its loadType. Its getter returns the mutable type, so
     * callers can also seed or clear it.
     */
    private MutableLiveData<OrderListBean> mOrderLiveData = new MutableLiveData<>();
    /**
     * Written only by getAllSkill.
     */
    private MutableLiveData<AllSkillBean> mAllSkillLiveData = new MutableLiveData<>();

    /**
     * The four search holders are kept apart from the browse lists, so a search never overwrites a
     * feed. Each is filled by its own search method using the same loadType pattern.
     */
    private MutableLiveData<PartyRoomListBean> mSearchPartyLiveData=new MutableLiveData<>();
    private MutableLiveData<UserListBean> mSearchUserLiveData=new MutableLiveData<>();
    private MutableLiveData<DynamicListBean> mSearchDynamicLiveData=new MutableLiveData<>();
    private MutableLiveData<GameListBean> mSearchGameLiveData=new MutableLiveData<>();

    /**
     * Reads mGameTopLiveData at call time, not when the reply arrives. If getGameTopLiveData has
     * not run yet, the observer receives null instead of a holder, so the getter must be called
     * first.
     */
    public void getGameTop() {
        // The request runs on an io worker and the reply is delivered on the main thread. This
        // lets the observers call LiveData.setValue, which must run on the main thread.
        ServiceManager.getInstance().getGameService().getGameTop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mGameTopLiveData));
    }

    /**
     * Creates the holder on first call, and later calls return that same instance. getGameTop and
     * refreshGameTop write into it, so observers attached here see both.
     */
    public LiveData<GameTopBean> getGameTopLiveData() {
        if (mGameTopLiveData == null) {
            mGameTopLiveData = new MutableLiveData<>();
        }
        return mGameTopLiveData;
    }

    /**
     * Like getGameTop, this reads mHomePageLiveData when called. getHomePageLiveData must run
     * first, or the observer gets null.
     */
    public void getHomePage() {
        ServiceManager.getInstance().getGameService().getHomePage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mHomePageLiveData));
    }

    /**
     * Fetches the same home-page data as getHomePage but uses a RefreshObserver. The new bean
     * replaces the held value as a whole object instead of being merged into it.
     */
    public void refreshHomePage() {
        ServiceManager.getInstance().getGameService().getHomePage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshObserver<BaseBean<HomePageBean>, HomePageBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(HomePageBean bean) {
                        // The holder is created only by its getter. A refresh that finishes before
                        // any observer asked for it is dropped instead of failing.
                        if (mHomePageLiveData != null) {
                            mHomePageLiveData.setValue(bean);
                        }
                    }
                });
    }

    /**
     * Lazily creates the home-page holder, and later calls return that same instance.
     */
    public LiveData<HomePageBean> getHomePageLiveData() {
        if (mHomePageLiveData == null) {
            mHomePageLiveData = new MutableLiveData<>();
        }
        return mHomePageLiveData;
    }

    /**
     * Always asks for the first page, since the cursor is null, with 15 items. Later pages come
     * from loadMoreCategoryStream using the cursor stored in the held DynamicListBean.
     */
    public void getCategoryStream(int type) {
        ServiceManager.getInstance().getGameService().getCategoryStream(type, null, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mDynamicListBeanLiveData));

    }

    /**
     * Sends a null keyword. The reply goes to PageObserver with the whole holder even when a
     * cursor is given, so it does not take the append path that loadMorePartyStream uses.
     */
    public void getPartyStream(int type, String cursorId) {
        ServiceManager.getInstance().getGameService().getPartyStream(type, cursorId, null, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mPartyListBeanLiveData));
    }

    /**
     * The count goes to this service as the string "15", not an int. The first page lands in the
     * shared mUserListLiveData, so later writes from the skill-stream or user-list loaders replace
     * what this one delivered.
     */
    public void getAccompanyPlayStream(int type) {
        ServiceManager.getInstance().getGameService().getAccompanyPlayStream(type, null, "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mUserListLiveData));
    }

    /**
     * Both ids are forwarded unchanged, and the reply goes to mSkillLiveData through PageObserver.
     */
    public void getSkillInfo(String gameId, String skillId) {
        ServiceManager.getInstance().getGameService().getSkillInfo(gameId, skillId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mSkillLiveData));
    }

    /**
     * Exposes mSkillLiveData as read-only LiveData, so observers cannot set it.
     */
    public LiveData<SkillInfoBean> getSkillInfoData() {
        return mSkillLiveData;
    }

    /**
     * loadType decides how a page lands: 1 clears the held list and refills it, 2 appends to it,
     * and any other value, such as 0, hands the reply to PageObserver as a first load. Types 1 and
     * 2 need mUserListLiveData to hold a value already, otherwise their reply is ignored. For
     * example, if the held list has 15 users and a page of 15 arrives, a load-more leaves 30 and a
     * refresh leaves 15.
     */
    public void getOnlineSkillStream(String cursorId, String gameId, int loadType) {
        // Declared as the common base type so that whichever of the three observers is chosen can
        // be passed to the single subscribe call at the end.
        BaseObserver<BaseBean<UserListBean>, UserListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    // The held bean is edited in place and then set again. Calling setValue with
                    // the same object is what tells observers that its contents changed.
                    UserListBean listBean = mUserListLiveData.getValue();
                    if (listBean != null) {
                        // The stored cursor is replaced by the one from this reply, so a following
                        // load-more continues after this page.
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<UserBean> orderBeanList = listBean.getList();
                        // The existing list instance is emptied and refilled rather than replaced,
                        // so anything already holding that list object sees the new items.
                        orderBeanList.clear();
                        orderBeanList.addAll(bean.getList());
                        mUserListLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            // The load-more branch keeps the current items and adds the new page after them.
            observer = new LoadMoreObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    UserListBean listBean = mUserListLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        // Items are added exactly as returned, and nothing here drops an entry the
                        // server sends twice.
                        listBean.getList().addAll(bean.getList());
                        mUserListLiveData.setValue(listBean);
                    }
                }
            };
        } else {
            // Any loadType other than 1 or 2 falls through to a first load that goes to
            // PageObserver with the holder itself.
            observer = new PageObserver<>(getPageStatus(), mUserListLiveData);
        }
        // The request is made only after the observer is chosen. It forwards gameId and the
        // caller's cursor with a page size of 15.
        ServiceManager.getInstance().getGameService().getOnlineSkillStream(gameId, cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Same three-way loadType handling as getOnlineSkillStream, differing only in the service
     * call. It writes into the same mUserListLiveData, so online and nearby results replace or
     * extend each other's list.
     */
    public void getNearbySkillStream(String cursorId, String gameId, int loadType) {
        BaseObserver<BaseBean<UserListBean>, UserListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    // Takes effect only once an earlier first load has filled the shared holder.
                    // Otherwise the refreshed page is discarded.
                    UserListBean listBean = mUserListLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<UserBean> orderBeanList = listBean.getList();
                        orderBeanList.clear();
                        orderBeanList.addAll(bean.getList());
                        mUserListLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            // Appends the next page and keeps the new cursor, following the same rule as the
            // online stream.
            observer = new LoadMoreObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    UserListBean listBean = mUserListLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mUserListLiveData.setValue(listBean);
                    }
                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mUserListLiveData);
        }
        // Forwards gameId and cursor with a page size of 15, in the same argument order as the
        // online stream.
        ServiceManager.getInstance().getGameService().getNearbySkillStream(gameId, cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Returns the mutable holder rather than read-only LiveData, so a screen can reset or seed the
     * order list itself.
     */
    public MutableLiveData<OrderListBean> getOrderLiveData() {
        return mOrderLiveData;
    }

    /**
     * Unlike the other paged loaders, the page size comes from the caller as a string. The type is
     * forwarded unchanged. loadType 1 refreshes, 2 appends, and anything else is a first load.
     * Both 1 and 2 require mOrderLiveData to hold a value already.
     */
    public void getOrderStream(int type, String cursorId, String count, int loadType) {
        BaseObserver<BaseBean<OrderListBean>, OrderListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<OrderListBean>, OrderListBean>(getPageStatus()) {
                @Override
                public void onSuccess(OrderListBean bean) {
                    OrderListBean listBean = mOrderLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        // Orders are read through getOrderList rather than getList. The list is
                        // cleared and refilled in place so its instance stays the same.
                        List<OrderBean> orderBeanList = listBean.getOrderList();
                        orderBeanList.clear();
                        orderBeanList.addAll(bean.getOrderList());
                        mOrderLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<OrderListBean>, OrderListBean>(getPageStatus()) {
                @Override
                public void onSuccess(OrderListBean bean) {
                    OrderListBean listBean = mOrderLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        // For example, if 10 orders are held and a load-more brings 10, 20 remain
                        // and the stored cursor moves to the reply's next cursor.
                        listBean.getOrderList().addAll(bean.getOrderList());
                        mOrderLiveData.setValue(listBean);
                    }
                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mOrderLiveData);
        }
        // type, cursor and count are passed through without any checking here.
        ServiceManager.getInstance().getGameService().getOrderStream(type, cursorId, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Reloads the game-top data with a RefreshObserver and replaces the held bean as a whole.
     */
    public void refreshGameTop() {
        ServiceManager.getInstance().getGameService().getGameTop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshObserver<BaseBean<GameTopBean>, GameTopBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(GameTopBean bean) {
                        // If getGameTopLiveData was never called, the field is still null and the
                        // refreshed bean is dropped.
                        if (mGameTopLiveData != null) {
                            mGameTopLiveData.setValue(bean);
                        }
                    }
                });
    }


    /**
     * Read-only view of the category stream list.
     */
    public LiveData<DynamicListBean> getDynamicListBeanLiveData() {
        return mDynamicListBeanLiveData;
    }

    /**
     * Read-only view of the party list that getPartyStream and loadMorePartyStream write into.
     */
    public LiveData<PartyRoomListBean> getPartyListBeanLiveData() {
        return mPartyListBeanLiveData;
    }

    public LiveData<AllAttentionBean> getCircleLiveData() {
        return mCircleLiveData;
    }

    /**
     * Takes no arguments. The reply goes to mCircleLiveData through PageObserver.
     */
    public void getCircle() {
        ServiceManager.getInstance().getGameService().getCircle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mCircleLiveData));
    }

    public LiveData<CirclePlazaBean> getCircleDetailLiveData() {
        return mCircleDetailLiveData;
    }

    /**
     * Fetches circle detail for the given id, and the reply goes to mCircleDetailLiveData through
     * PageObserver.
     */
    public void getCircleDetail(String id) {
        ServiceManager.getInstance().getGameService().getCircleDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mCircleDetailLiveData));
    }

    /**
     * This overload fetches circle detail by id, not the home page. It writes into
     * mCircleDetailLiveData with a RefreshObserver, and the refreshed detail replaces the held
     * bean as a whole.
     */
    public void refreshHomePage(String id) {
        ServiceManager.getInstance().getGameService().getCircleDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshObserver<BaseBean<CirclePlazaBean>, CirclePlazaBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(CirclePlazaBean bean) {
                        // A null bean is skipped so that the detail already shown stays in place.
                        // The holder itself always exists because it is created with the object.
                        if (bean != null) {
                            mCircleDetailLiveData.setValue(bean);
                        }
                    }
                });
    }

    /**
     * Returns the shared user-list holder that five different loaders write into.
     */
    public MutableLiveData<UserListBean> getUserListLiveData() {
        return mUserListLiveData;
    }

    /**
     * Uses the same three-way loadType handling as the skill streams. It forwards gameId and the
     * cursor with a page size of 15, and any other loadType is treated as a first load.
     */
    public void getUserList(String gameId, String cursorId, int loadType) {
        BaseObserver<BaseBean<UserListBean>, UserListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    // If no first load has filled the holder, a refresh here does nothing.
                    UserListBean listBean = mUserListLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<UserBean> userList = listBean.getList();
                        userList.clear();
                        userList.addAll(bean.getList());
                        mUserListLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    UserListBean listBean = mUserListLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mUserListLiveData.setValue(listBean);
                    }

                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mUserListLiveData);
        }
        // Subscribes the chosen observer. The reply is delivered on the main thread.
        ServiceManager.getInstance().getGameService().getUserList(gameId, cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public MutableLiveData<GroupListBean> getGroupListLiveData() {
        return mGroupListLiveData;
    }

    /**
     * Not paged. The reply replaces the group list through PageObserver.
     */
    public void getGroupList(String gameId) {
        ServiceManager.getInstance().getGameService().getGroupList(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mGroupListLiveData));
    }


    /**
     * Goes through the login service, not the game service. Each call creates its own holder and
     * returns it at once, so a caller must observe the returned object to learn the outcome. The
     * list of ids is forwarded unchanged.
     */
    public LiveData<BaseBean<EmptyBean>> joinCircle(List<String> params) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().joinCircle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        // The holder is returned before the request finishes, and DialogObserver fills it later on
        // the main thread.
        return liveData;
    }

    /**
     * Mirrors joinCircle through the login service, with a separate holder for each call.
     */
    public LiveData<BaseBean<EmptyBean>> exitCircle(List<String> params) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().exitCircle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Sends the four fields as a string map under the keys gameId, icon, name and desc. HashMap
     * accepts null values, so a null argument is forwarded as is.
     */
    public LiveData<BaseBean<EmptyBean>> createGroup(String gameId, String icon, String name, String desc) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("icon", icon);
        params.put("name", name);
        params.put("desc", desc);
        ServiceManager.getInstance().getGameService().createGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * The description goes under the key "description", not "desc" as in createGroup, so the two
     * maps are not interchangeable.
     */
    public LiveData<BaseBean<EmptyBean>> joinGroup(String groupId, String desc) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("description", desc);
        ServiceManager.getInstance().getGameService().joinGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    public LiveData<DynamicListBean> getPlazaDynamicLiveData() {
        return mPlazaDynamicLiveData;
    }

    /**
     * Always requests the first page, with a null cursor and 15 items. sortType goes last and
     * should be passed again to loadMorePlaza and refreshPlaza so that later pages follow the same
     * order.
     */
    public void getPlaza(String plazaId, int sortType) {
        ServiceManager.getInstance().getGameService().getPlaza(plazaId, null, 15, sortType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mPlazaDynamicLiveData));
    }

    /**
     * Sends the caller's cursor, usually the next cursor held in mDynamicListBeanLiveData, and
     * appends the page to the held list.
     */
    public void loadMoreCategoryStream(int type, String cursorId) {
        ServiceManager.getInstance().getGameService().getCategoryStream(type, cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(DynamicListBean bean) {
                        // If getCategoryStream has not delivered a first page yet, the holder is
                        // empty and the loaded page is ignored.
                        DynamicListBean listBean = mDynamicListBeanLiveData.getValue();
                        if (listBean != null) {
                            listBean.setNextCursorId(bean.getNextCursorId());
                            listBean.getList().addAll(bean.getList());
                            mDynamicListBeanLiveData.setValue(listBean);
                        }
                    }
                });

    }

    /**
     * Appends the next page of comments for the dynamic to mCommentListLiveData, and has no effect
     * until getCommnetList has filled it.
     */
    public void loadMoreCommnetList(String dynamicId, String cursorId) {
        ServiceManager.getInstance().getGameService().getCommentList(dynamicId, cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreObserver<BaseBean<CommentListBean>, CommentListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(CommentListBean bean) {
                        CommentListBean listBean = mCommentListLiveData.getValue();
                        if (listBean != null) {
                            listBean.setNextCursorId(bean.getNextCursorId());
                            listBean.getList().addAll(bean.getList());
                            mCommentListLiveData.setValue(listBean);
                        }
                    }
                });

    }

    /**
     * Unlike getPartyStream, this forwards a keyword. The page is appended to
     * mPartyListBeanLiveData, and the stored cursor moves to the reply's next cursor.
     */
    public void loadMorePartyStream(int type, String cursorId, String keyword) {
        ServiceManager.getInstance().getGameService().getPartyStream(type, cursorId, keyword, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreObserver<BaseBean<PartyRoomListBean>, PartyRoomListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(PartyRoomListBean bean) {
                        PartyRoomListBean listBean = mPartyListBeanLiveData.getValue();
                        if (listBean != null) {
                            listBean.setNextCursorId(bean.getNextCursorId());
                            listBean.getList().addAll(bean.getList());
                            mPartyListBeanLiveData.setValue(listBean);
                        }
                    }
                });
    }

    /**
     * Sends the count as the string "15", like getAccompanyPlayStream, and appends to the shared
     * mUserListLiveData.
     */
    public void loadMoreAccompanyPlayStream(int type, String cursorId) {
        ServiceManager.getInstance().getGameService().getAccompanyPlayStream(type, cursorId, "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(UserListBean bean) {
                        UserListBean listBean = mUserListLiveData.getValue();
                        if (listBean != null) {
                            listBean.setNextCursorId(bean.getNextCursorId());
                            listBean.getList().addAll(bean.getList());
                            mUserListLiveData.setValue(listBean);
                        }
                    }
                });
    }

    /**
     * All seven arguments go unchanged to the service, including the image and user id lists. The
     * caller observes the returned holder for the result.
     */
    public LiveData<BaseBean<EmptyBean>> publishDynamic(String content, String gameId, List<String> image, String topic,
                                                        String location, String type, List<String> userIds) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();

        Map<String, String> params = new HashMap<>();
        ServiceManager.getInstance().getGameService().publishDynamic(content, gameId, image, topic, location, type, userIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    public LiveData<UserListBean> getFavourLiveData() {
        return mFavourLiveData;
    }

    /**
     * The dynamic id is the only argument, and the full reply replaces mFavourLiveData.
     */
    public void getFavourList(String dynamicId) {
        ServiceManager.getInstance().getGameService().getFavourList(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mFavourLiveData));
    }

    public LiveData<CommentListBean> getCommentListLiveData() {
        return mCommentListLiveData;
    }

    /**
     * Passes the given cursor but hands the reply to PageObserver, so this acts as a load of the
     * whole list. Later pages go through loadMoreCommnetList.
     */
    public void getCommnetList(String dynamicId, String cursorId) {
        ServiceManager.getInstance().getGameService().getCommentList(dynamicId, cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mCommentListLiveData));
    }

    /**
     * A new holder is made for each call. Calling it twice sends two requests, because nothing
     * here tracks whether a like is already pending.
     */
    public LiveData<BaseBean<EmptyBean>> likeDynamic(String dynamicId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().likeDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Counterpart of likeDynamic for the same dynamic id, also with a separate holder for each
     * call.
     */
    public LiveData<BaseBean<EmptyBean>> dislikeDynamic(String dynamicId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().dislikeDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Returns a holder that only this request fills, through DialogObserver.
     */
    public LiveData<BaseBean<EmptyBean>> followUser(String userId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().followUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Counterpart of followUser, with its own holder for each call.
     */
    public LiveData<BaseBean<EmptyBean>> cancelFollowUser(String userId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().cancelFollowUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Re-requests the first plaza page with a null cursor. The type goes where getPlaza puts
     * sortType, and the new items replace the held list's contents in place.
     */
    public void refreshPlaza(String plazaId, int type) {
        ServiceManager.getInstance().getGameService().getPlaza(plazaId, null, 15, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(DynamicListBean bean) {
                        // The refresh applies only after getPlaza has filled
                        // mPlazaDynamicLiveData. Otherwise the refreshed page is dropped.
                        DynamicListBean listBean = mPlazaDynamicLiveData.getValue();
                        if (listBean != null) {
                            listBean.setNextCursorId(bean.getNextCursorId());
                            List<DynamicBean> list = listBean.getList();
                            list.clear();
                            list.addAll(bean.getList());
                            mPlazaDynamicLiveData.setValue(listBean);
                        }
                    }
                });
    }

    /**
     * Sends the cursor and type in the same positions as getPlaza and appends to the held list.
     * For example, 15 held plus 15 loaded gives 30.
     */
    public void loadMorePlaza(String plazaId, String cursorId, int type) {
        ServiceManager.getInstance().getGameService().getPlaza(plazaId, cursorId, 15, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(DynamicListBean bean) {
                        DynamicListBean listBean = mPlazaDynamicLiveData.getValue();
                        if (listBean != null) {
                            listBean.setNextCursorId(bean.getNextCursorId());
                            listBean.getList().addAll(bean.getList());
                            mPlazaDynamicLiveData.setValue(listBean);
                        }
                    }
                });
    }

    public LiveData<CommentAndAtListBean> getCommentAndAtListBeanLiveData() {
        return mCommentAndAtListBeanLiveData;
    }

    /**
     * loadType 1 refreshes, 2 appends, and anything else is a first load. There is no id argument,
     * only the cursor and a page size of 15.
     */
    public void getCommentAndAtList(String cursorId, int loadType) {
        BaseObserver<BaseBean<CommentAndAtListBean>, CommentAndAtListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<CommentAndAtListBean>, CommentAndAtListBean>(getPageStatus()) {
                @Override
                public void onSuccess(CommentAndAtListBean bean) {
                    // As in the other refresh branches, the held list instance is reused and
                    // refilled, then set again to notify observers.
                    CommentAndAtListBean listBean = mCommentAndAtListBeanLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<CommentAndAtBean> commentAndAtBeans = listBean.getList();
                        commentAndAtBeans.clear();
                        commentAndAtBeans.addAll(bean.getList());
                        mCommentAndAtListBeanLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<CommentAndAtListBean>, CommentAndAtListBean>(getPageStatus()) {
                @Override
                public void onSuccess(CommentAndAtListBean bean) {
                    CommentAndAtListBean listBean = mCommentAndAtListBeanLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mCommentAndAtListBeanLiveData.setValue(listBean);
                    }

                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mCommentAndAtListBeanLiveData);
        }
        ServiceManager.getInstance().getGameService().getCommentAndAtList(cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same three-way loadType handling, applied to mNewAttentionListBeanLiveData. The refresh and
     * append branches require an earlier first load.
     */
    public void getNewAttentionList(String cursorId, int loadType) {
        BaseObserver<BaseBean<NewAttentionListBean>, NewAttentionListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<NewAttentionListBean>, NewAttentionListBean>(getPageStatus()) {
                @Override
                public void onSuccess(NewAttentionListBean bean) {
                    NewAttentionListBean listBean = mNewAttentionListBeanLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<NewAttentionBean> newAttentionBeans = listBean.getList();
                        newAttentionBeans.clear();
                        newAttentionBeans.addAll(bean.getList());
                        mNewAttentionListBeanLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<NewAttentionListBean>, NewAttentionListBean>(getPageStatus()) {
                @Override
                public void onSuccess(NewAttentionListBean bean) {
                    NewAttentionListBean listBean = mNewAttentionListBeanLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mNewAttentionListBeanLiveData.setValue(listBean);
                    }

                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mNewAttentionListBeanLiveData);
        }
        ServiceManager.getInstance().getGameService().getNewAttentionList(cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same three-way loadType handling, applied to mLikeListBeanLiveData, with a page size of 15.
     */
    public void getLikeList(String cursorId, int loadType) {
        BaseObserver<BaseBean<LikeListBean>, LikeListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<LikeListBean>, LikeListBean>(getPageStatus()) {
                @Override
                public void onSuccess(LikeListBean bean) {
                    LikeListBean listBean = mLikeListBeanLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<LikeBean> newAttentionBeans = listBean.getList();
                        newAttentionBeans.clear();
                        newAttentionBeans.addAll(bean.getList());
                        mLikeListBeanLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<LikeListBean>, LikeListBean>(getPageStatus()) {
                @Override
                public void onSuccess(LikeListBean bean) {
                    LikeListBean listBean = mLikeListBeanLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mLikeListBeanLiveData.setValue(listBean);
                    }

                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mLikeListBeanLiveData);
        }
        ServiceManager.getInstance().getGameService().getLikeList(cursorId, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Forwards both ids unchanged, and returns a holder that only this call fills.
     */
    public LiveData<BaseBean<EmptyBean>> likeComment(String dynamicId, String commentId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().likeComment(dynamicId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Reads the file at the given path and sends it as a single multipart part. The holder
     * returned receives the UploadImageBean reply.
     */
    public LiveData<BaseBean<UploadImageBean>> uploadHead(String path) {
        MutableLiveData<BaseBean<UploadImageBean>> liveData = new MutableLiveData<>();
        File file = new File(path);
        // The content type is always sent as image/jpg, whatever the file actually holds.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The form field is named "image", and the file name sent is the last segment of the path.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        // Uses the upload service rather than the game service.
        ServiceManager.getInstance().getUploadService().upload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));

        return liveData;
    }

    public LiveData<NewAttentionListBean> getNewAttentionListBeanLiveData() {
        return mNewAttentionListBeanLiveData;
    }

    public LiveData<LikeListBean> getLikeListBeanLiveData() {
        return mLikeListBeanLiveData;
    }

    /**
     * The content, image list and both ids are forwarded unchanged. The reply carries a
     * CommentComentBean instead of an empty body.
     */
    public LiveData<BaseBean<CommentComentBean>> comment(String dynamicId, String commentId, String content, List<String> image) {
        MutableLiveData<BaseBean<CommentComentBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().comment(dynamicId, commentId, content, image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Calls the game service's delete for the dynamic id, with a separate holder for each call.
     */
    public LiveData<BaseBean<EmptyBean>> deleteDyna(String dynamicId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().delete(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * Forwards both ids to the service, and the caller observes the returned holder for the
     * outcome.
     */
    public LiveData<BaseBean<EmptyBean>> deleteComment(String dynamicId, String commentId) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().deleteComment(dynamicId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    /**
     * status, reason, isTop and isTopRecommend are forwarded without any range checks here.
     * Whatever values the caller picks reach the service unchanged.
     */
    public LiveData<BaseBean<EmptyBean>> managerPost(String id, int status, String reason, int isTop, int isTopRecommend) {
        MutableLiveData<BaseBean<EmptyBean>> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getGameService().managerPost(id, status, reason, isTop, isTopRecommend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), liveData));
        return liveData;
    }

    public MutableLiveData<PartyRoomListBean> getSearchPartyLiveData() {
        return mSearchPartyLiveData;
    }

    /**
     * Searches rooms by keyword into mSearchPartyLiveData. loadType 1 refreshes, 2 appends, and
     * anything else is a first load. The keyword is sent on every page request, so the caller
     * should pass the same one when loading more.
     */
    public void searchParty(String cursorId, int loadType, String keyword) {
        BaseObserver<BaseBean<PartyRoomListBean>, PartyRoomListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<PartyRoomListBean>, PartyRoomListBean>(getPageStatus()) {
                @Override
                public void onSuccess(PartyRoomListBean bean) {
                    PartyRoomListBean listBean = mSearchPartyLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<PartyRoomBean> list = listBean.getList();
                        list.clear();
                        list.addAll(bean.getList());
                        mSearchPartyLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<PartyRoomListBean>, PartyRoomListBean>(getPageStatus()) {
                @Override
                public void onSuccess(PartyRoomListBean bean) {
                    // An append only applies once a first search has filled the holder.
                    PartyRoomListBean listBean = mSearchPartyLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mSearchPartyLiveData.setValue(listBean);
                    }
                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mSearchPartyLiveData);
        }
        ServiceManager.getInstance().getGameService().searchParty(cursorId, keyword, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public MutableLiveData<UserListBean> getSearchUserLiveData() {
        return mSearchUserLiveData;
    }

    /**
     * Searches users by keyword into mSearchUserLiveData, separate from the shared browse list,
     * following the same loadType rules.
     */
    public void searchUser(String cursorId, int loadType, String keyword) {
        BaseObserver<BaseBean<UserListBean>, UserListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    UserListBean listBean = mSearchUserLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<UserBean> list = listBean.getList();
                        list.clear();
                        list.addAll(bean.getList());
                        mSearchUserLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                @Override
                public void onSuccess(UserListBean bean) {
                    UserListBean listBean = mSearchUserLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mSearchUserLiveData.setValue(listBean);
                    }
                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mSearchUserLiveData);
        }
        // Arguments go in the order cursor, keyword, page size, the same as the other search
        // calls.
        ServiceManager.getInstance().getGameService().searchUser(cursorId, keyword, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public MutableLiveData<DynamicListBean> getSearchDynamicLiveData() {
        return mSearchDynamicLiveData;
    }

    /**
     * Searches dynamics by keyword into mSearchDynamicLiveData, with the same refresh and append
     * rules.
     */
    public void searchDynamic(String cursorId, int loadType, String keyword) {
        BaseObserver<BaseBean<DynamicListBean>, DynamicListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                @Override
                public void onSuccess(DynamicListBean bean) {
                    // If a refresh comes before any first search, the holder is empty and the
                    // result is dropped.
                    DynamicListBean listBean = mSearchDynamicLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<DynamicBean> list = listBean.getList();
                        list.clear();
                        list.addAll(bean.getList());
                        mSearchDynamicLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                @Override
                public void onSuccess(DynamicListBean bean) {
                    DynamicListBean listBean = mSearchDynamicLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mSearchDynamicLiveData.setValue(listBean);
                    }
                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mSearchDynamicLiveData);
        }
        ServiceManager.getInstance().getGameService().searchDynamic(cursorId, keyword, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public MutableLiveData<GameListBean> getSearchGameLiveData() {
        return mSearchGameLiveData;
    }

    /**
     * Returns the mutable holder that getAllSkill fills.
     */
    public MutableLiveData<AllSkillBean> getAllSkillLiveData() {
        return mAllSkillLiveData;
    }

    /**
     * Takes no arguments. The full reply replaces mAllSkillLiveData through PageObserver.
     */
    public void getAllSkill() {
        ServiceManager.getInstance().getGameService().getAllSkill()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mAllSkillLiveData));
    }

    /**
     * Searches games by keyword into mSearchGameLiveData. loadType 1 clears and refills the list,
     * 2 appends, and any other value is a first load.
     */
    public void searchGame(String cursorId, int loadType, String keyword) {
        BaseObserver<BaseBean<GameListBean>, GameListBean> observer;
        if (loadType == 1) {
            observer = new RefreshObserver<BaseBean<GameListBean>, GameListBean>(getPageStatus()) {
                @Override
                public void onSuccess(GameListBean bean) {
                    GameListBean listBean = mSearchGameLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        List<GameBean> list = listBean.getList();
                        list.clear();
                        list.addAll(bean.getList());
                        mSearchGameLiveData.setValue(listBean);
                    }
                }
            };
        } else if (loadType == 2) {
            observer = new LoadMoreObserver<BaseBean<GameListBean>, GameListBean>(getPageStatus()) {
                @Override
                public void onSuccess(GameListBean bean) {
                    // For example, if 15 games are held and a load-more returns 15, 30 remain and
                    // the stored cursor moves to the reply's next cursor.
                    GameListBean listBean = mSearchGameLiveData.getValue();
                    if (listBean != null) {
                        listBean.setNextCursorId(bean.getNextCursorId());
                        listBean.getList().addAll(bean.getList());
                        mSearchGameLiveData.setValue(listBean);
                    }
                }
            };
        } else {
            observer = new PageObserver<>(getPageStatus(), mSearchGameLiveData);
        }
        ServiceManager.getInstance().getGameService().searchGame(cursorId, keyword, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
