/*
 * Holds the data behind the personal-profile screens as LiveData and sends each request through
 * the personal or upload service from ServiceManager. Each call runs on the RxJava io scheduler
 * and delivers on the Android main thread. Paged lists such as follows, fans, likes, the
 * blacklist, coin details and dynamics live in fields, and their methods pick an observer by
 * loadType: 1 clears and refills the held list, 2 appends to it, and any other value hands the
 * field itself to a PageObserver. The refresh and append paths only change a value that is already
 * present, so each list must first be loaded with another loadType. One-shot actions such as
 * edits, uploads, payments and blacklist changes instead build a new LiveData per call, pass it to
 * a DialogObserver and return it for the caller to observe.
 */
package com.brinera.wanre.personal.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.base.BaseObserver;
import com.brinera.wanre.base.DialogObserver;
import com.brinera.wanre.base.LoadMoreObserver;
import com.brinera.wanre.base.PageObserver;
import com.brinera.wanre.base.RefreshObserver;
import com.brinera.wanre.bean.AliPayResultBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.BlackUserListBean;
import com.brinera.wanre.bean.CreateOrderBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EditUserSkillBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.MySkillList;
import com.brinera.wanre.bean.NotifySettingBean;
import com.brinera.wanre.bean.UploadAudioBean;
import com.brinera.wanre.bean.UploadImageBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.bean.UserUpdateBean;
import com.brinera.wanre.bean.WeChatPayBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.personal.bean.CoinDetailBean;
import com.brinera.wanre.personal.bean.CoinListBean;
import com.brinera.wanre.personal.bean.GeRenDianZanBean;
import com.brinera.wanre.personal.bean.MyWalletBean;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.personal.bean.PersonalQuZuBean;
import com.brinera.wanre.personal.bean.PhotoBean;
import com.brinera.wanre.personal.bean.VisitorBean;
import com.brinera.wanre.service.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Extends GameViewModel, which supplies getPageStatus(), passed to every observer here, and the
 * uploadHead that this class overrides.
 */
public class PersonalViewModel extends GameViewModel {
    /**
     * 个人主页
     */
    private MutableLiveData<PersonGeRenBean> mPersonGeRenliveData = new MutableLiveData<>();
    /**
     * 群组
     */
    private MutableLiveData<PersonalQuZuBean> mPersonalQunZuliveData = new MutableLiveData<>();

    /**
     * 关注列表
     */
    private MutableLiveData<UserListBean> mPersonalGuanZhuliveData = new MutableLiveData<>();
    /**
     * 粉丝列表
     */
    private MutableLiveData<UserListBean> mPersonalFenSiliveData = new MutableLiveData<>();
    /**
     * 访客列表
     */
    private MutableLiveData<VisitorBean> mPersonalVisitorData = new MutableLiveData<>();
    /**
     * 获取点赞
     */
    private MutableLiveData<GeRenDianZanBean> mPersonalDianZanData = new MutableLiveData<>();
    /**
     * 个人动态
     */
    private MutableLiveData<DynamicListBean> mPersonalDongTailiveData = new MutableLiveData<>();

    /**
     * 个人相册
     */
    private MutableLiveData<PhotoBean> mPhotoData = new MutableLiveData<>();

    /**
     * 消息提醒
     */
    private MutableLiveData<NotifySettingBean> mNotifySetting = new MutableLiveData<>();

    /**
     * 我的钱包
     */
    private MutableLiveData<MyWalletBean> myWalletBeanMutableLiveData = new MutableLiveData<>();

    /**
     * 明细
     */
    private MutableLiveData<CoinListBean> myCoinListLiveData = new MutableLiveData<>();

    /**
     * 黑名单
     */
    private MutableLiveData<BlackUserListBean> mBlackListLiveData = new MutableLiveData<>();

    /**
     * Read-only view of the profile detail filled by getPersonal_geren; the getters below follow
     * the same pattern, each for its own field.
     */
    public LiveData<PersonGeRenBean> getPersonGeRenliveData() {
        return mPersonGeRenliveData;
    }

    public LiveData<PersonalQuZuBean> getPersonalQunZuData() {
        return mPersonalQunZuliveData;
    }

    public LiveData<UserListBean> getPersonalGuanZhuData() {
        return mPersonalGuanZhuliveData;
    }

    public LiveData<UserListBean> getPersonalFenSiData() {
        return mPersonalFenSiliveData;
    }

    public LiveData<VisitorBean> getPersonalVisitorData() {
        return mPersonalVisitorData;
    }

    public LiveData<GeRenDianZanBean> getPersonalDianZanData() {
        return mPersonalDianZanData;
    }

    public LiveData<PhotoBean> getPhoto() {
        return mPhotoData;
    }

    public LiveData<BlackUserListBean> getBlackListLiveData() {
        return mBlackListLiveData;
    }

    public LiveData<DynamicListBean> getPersonalDongTaiData() {
        return mPersonalDongTailiveData;
    }

    public LiveData<MyWalletBean> getMyWalletData() {
        return myWalletBeanMutableLiveData;
    }

    /**
     * Hands out the MutableLiveData itself rather than a LiveData, so callers can also set the
     * coin-detail value that the refresh and append branches of getMyDetail need to be non-null.
     */
    public MutableLiveData<CoinListBean> getDetailListLiveData() {
        return myCoinListLiveData;
    }

    /**
     * 获取个人详情
     *
     * @param id 个人id
     */
    public void getPersonal_geren(String id) {
        // The result is routed through a PageObserver with the shared profile field, not a
        // per-call holder, so every observer of getPersonGeRenliveData is tied to the latest call.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_geren(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mPersonGeRenliveData));
    }

    /**
     * 编辑个人资料
     */
    public LiveData<BaseBean<PersonGeRenBean>> postPersonal_bianji(UserUpdateBean bean) {
        // All thirteen arguments below are positional and must stay in the order the service
        // method declares, because swapping two arguments of the same type would still compile.
        String userDescription = bean.getDescription();
        // A fresh holder per call, so each caller observes only the outcome of its own edit.
        MutableLiveData<BaseBean<PersonGeRenBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .postPersonal_bianji(bean.getName(),bean.getAvatarImageId(),bean.getAvatarBannerIds(),
                        bean.getBirthday(),bean.getAudioId(),userDescription,bean.getResidence(),bean.getUploadHeight(),
                        bean.getUplaodWeight(),bean.getRole(),bean.getRelationId(),bean.getHobbyIds(),bean.getLookForIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        // Returned at once, before the request finishes; the value arrives later on the main
        // thread.
        return mLiveData;
    }

    /**
     * 群组
     */
    public void getPersonal_Qunzu() {
        // No id is sent, unlike getPersonal_geren; the reply goes to the shared group field.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_qunzu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mPersonalQunZuliveData));
    }

    /**
     * 我的钱包
     */
    public void getMyWallet(){
        // submitWithdraw and submitExchange never write this field, because their wallet result
        // lands only in the holder they return, so the shared wallet value changes only through
        // this call.
        ServiceManager.getInstance().getPersonalService().
                getMyWallet().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(),myWalletBeanMutableLiveData));
    }

    public LiveData<BaseBean<MyWalletBean>> submitWithdraw(String account, String accountName, int amount){
        // Each withdrawal gets its own holder, so two quick submissions give two independent
        // results.
        MutableLiveData<BaseBean<MyWalletBean>> mLiveData=new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService().
                submitWithdraw(accountName,account,amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }


    public LiveData<BaseBean<MyWalletBean>> submitExchange(int id){
        MutableLiveData<BaseBean<MyWalletBean>> mLiveData=new MutableLiveData<>();
        // Sends only the given id; the wallet bean from the reply arrives in this call's own
        // holder.
        ServiceManager.getInstance().getPersonalService().
                submitExchange(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }

    /**
     * 明细
     */
    public void getMyDetail(String cursorId, int loadType){
        // loadType 1 selects a RefreshObserver, 2 a LoadMoreObserver, and any other value, such as
        // 0, a PageObserver bound straight to myCoinListLiveData. The raw BaseObserver type lets
        // all three share one variable.
        BaseObserver obServer = loadType == 1 ?
                new RefreshObserver<BaseBean<CoinListBean>, CoinListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(CoinListBean coinListBean) {
                        // Refresh keeps the same CoinListBean and list objects: it takes the new
                        // cursor, clears the list and refills it, so 30 held rows become the 15
                        // just fetched. If nothing was loaded yet, value is null and the page is
                        // dropped.
                        CoinListBean value = myCoinListLiveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(coinListBean.getNextCursorId());
                            List<CoinDetailBean> oldList = value.getList();
                            oldList.clear();
                            oldList.addAll(coinListBean.getList());
                            // Setting the same instance again is what notifies observers, because
                            // the list was changed in place. observeOn puts this on the main
                            // thread, where setValue must be called.
                            myCoinListLiveData.setValue(value);
                        }
                    }
                }
                : loadType == 2
                ? new LoadMoreObserver<BaseBean<CoinListBean>, CoinListBean>(getPageStatus()) {
            @Override
            public void onSuccess(CoinListBean coinListBean) {
                // Load-more appends: 15 held rows plus a page of 15 give 30, and the cursor moves
                // to the server's next one.
                CoinListBean value = myCoinListLiveData.getValue();
                if (value != null) {
                    value.setNextCursorId(coinListBean.getNextCursorId());
                    List<CoinDetailBean> oldList = value.getList();
                    oldList.addAll(coinListBean.getList());
                    myCoinListLiveData.setValue(value);
                }
            }
        }

                : new PageObserver<>(getPageStatus(), myCoinListLiveData);
        // The page size is fixed at 15 here and in every other paged request in this class; the
        // caller's cursorId picks the page.
        ServiceManager.getInstance().getPersonalService()
                .getMyDetail(cursorId,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obServer);

    }

    /**
     * 关注
     */
    public void getPersonal_GuanZhu(String id,int loadType) {
        // Same three-way choice as getMyDetail, over the follow list; the refresh and append
        // branches edit mPersonalGuanZhuliveData only after a default-branch load has stored a
        // value.
        BaseObserver obServer =loadType==1 ?
                new RefreshObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(UserListBean userListBeans) {
                        // The existing UserListBean keeps its identity while its list is emptied
                        // and refilled with this page.
                        UserListBean value = mPersonalGuanZhuliveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(userListBeans.getNextCursorId());
                            List<UserBean> oldList = value.getList();
                            oldList.clear();
                            oldList.addAll(userListBeans.getList());
                            mPersonalGuanZhuliveData.setValue(value);
                        }
                    }
                }
                :loadType==2?
                new LoadMoreObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(UserListBean userListBeans) {
                        // Appends this page to the followed users already held and stores the
                        // server's next cursor.
                        UserListBean value = mPersonalGuanZhuliveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(userListBeans.getNextCursorId());
                            List<UserBean> oldList = value.getList();
                            oldList.addAll(userListBeans.getList());
                            mPersonalGuanZhuliveData.setValue(value);
                        }
                    }
                }

                : new PageObserver<>(getPageStatus(), mPersonalGuanZhuliveData);
                // Only the id and the page size are sent, and no nextCursorId from the held value
                // is passed. The request is therefore the same for every loadType, and only the
                // observer differs.
                ServiceManager.getInstance().getPersonalService()
                .getPersonal_GuanZhu(id,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obServer);
    }

    /**
     * 粉丝
     */
    public void getPersonal_FenSi(String id,int loadType) {
        // Mirrors getPersonal_GuanZhu for the fan list, writing to mPersonalFenSiliveData instead.
        BaseObserver obServer = loadType == 1 ?
                new RefreshObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(UserListBean userListBeans) {
                        UserListBean value = mPersonalFenSiliveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(userListBeans.getNextCursorId());
                            List<UserBean> oldList = value.getList();
                            oldList.clear();
                            oldList.addAll(userListBeans.getList());
                            mPersonalFenSiliveData.setValue(value);
                        }
                    }
                }

                :loadType==2?
                new LoadMoreObserver<BaseBean<UserListBean>, UserListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(UserListBean userListBeans) {
                        UserListBean value = mPersonalFenSiliveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(userListBeans.getNextCursorId());
                            List<UserBean> oldList = value.getList();
                            oldList.addAll(userListBeans.getList());
                            mPersonalFenSiliveData.setValue(value);
                        }
                    }
                }

                : new PageObserver<>(getPageStatus(), mPersonalFenSiliveData);
        // As with the follow list, the request is the same for every loadType; only the observer
        // decides whether the page replaces, extends or goes straight to the field.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_FenSi(id,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obServer);
    }

    /**
     * 上传头像
     */
    @Override
    public LiveData<BaseBean<UploadImageBean>> uploadHead(String imagePath) {
        // Overrides the parent's version and sends the file through the upload service rather than
        // the personal one.
        MutableLiveData<BaseBean<UploadImageBean>> mLiveData = new MutableLiveData<>();

        // The path is wrapped as given; OkHttp reads the file only when the request body is
        // written, so an unreadable path shows up as a request failure, not here.
        File file = new File(imagePath);

        // Declared as image/png whatever the file's format; the part is named image and keeps the
        // file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        ServiceManager.getInstance().getUploadService()
                .upload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    //谁看过我
    public void getPersonal_Visitor() {
        // No id or cursor is sent and there is no load-more path; each call goes through
        // PageObserver into the shared visitor field.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_Visitor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mPersonalVisitorData));
    }


    /**
     * 获取点赞
     */
    public void getPersonal_DianZan(String id,int loadType) {
        // Same refresh, append and default branches as the follow list, over GeRenDianZanBean and
        // its nested ListBean rows.
        BaseObserver obServer =loadType==1?
                new RefreshObserver<BaseBean<GeRenDianZanBean>, GeRenDianZanBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(GeRenDianZanBean geRenDianZanBeans) {
                        // A null value means no like list was loaded yet, and this refreshed page
                        // is discarded.
                        GeRenDianZanBean value = mPersonalDianZanData.getValue();
                        if (value != null) {
                            value.setNextCursorId(geRenDianZanBeans.getNextCursorId());
                            List<GeRenDianZanBean.ListBean> oldList = value.getList();
                            oldList.clear();
                            oldList.addAll(geRenDianZanBeans.getList());
                            mPersonalDianZanData.setValue(value);
                        }
                    }
                }
                :loadType==2?
                new LoadMoreObserver<BaseBean<GeRenDianZanBean>, GeRenDianZanBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(GeRenDianZanBean geRenDianZanBeans) {
                        GeRenDianZanBean value = mPersonalDianZanData.getValue();
                        if (value != null) {
                            value.setNextCursorId(geRenDianZanBeans.getNextCursorId());
                            List<GeRenDianZanBean.ListBean> oldList = value.getList();
                            oldList.addAll(geRenDianZanBeans.getList());
                            mPersonalDianZanData.setValue(value);
                        }
                    }
                }

                : new PageObserver<>(getPageStatus(), mPersonalDianZanData);
        // Sends the given id with page size 15, the same for every loadType.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_DianZan(id,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obServer);
    }

    /**
     * 获取个人相册
     *
     * @param id 个人id
     */
    public void getPersonalPhoto(String id) {
        // The album for the given id goes through PageObserver into mPhotoData, which getPhoto
        // exposes.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_photo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mPhotoData));
    }

    /**
     * 上传多张相片
     */
    public MutableLiveData<BaseBean<PersonGeRenBean>> uploadArrayPhoto(List<String> ReadFilesaveJson) {
        // The list of strings is passed to the upload service as it stands, with no multipart
        // wrapping as in uploadHead; this method returns the mutable holder itself.
        MutableLiveData<BaseBean<PersonGeRenBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getUploadService()
                .upload_arrayPhoto(ReadFilesaveJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    /**
     * 上传音频
     */
    public LiveData<BaseBean<UploadAudioBean>> uploadAudio(String absolutePath, long length) {
        // Builds a two-part upload: the audio file and its length as plain text.
        MutableLiveData<BaseBean<UploadAudioBean>> mLiveData = new MutableLiveData<>();

        File file = new File(absolutePath);

        // Sent as audio/aac in a part named audio, keeping the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/aac"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("audio", file.getName(), requestFile);

        // The length travels as its decimal string, so 4200 becomes the text 4200.
        RequestBody duration = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(length));

        // The duration comes before the file part in this call, following the service's parameter
        // order.
        ServiceManager.getInstance().getUploadService()
                .uploadAudio(duration, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }


    /**
     * 黑名单
     */
    public LiveData<BaseBean<EmptyBean>> postRechel_data(String id) {
        // Adds the given id to the blacklist through addBlack. mBlackListLiveData is not updated
        // here, so the held list changes only when getBlack_list runs again.
        MutableLiveData<BaseBean<EmptyBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .addBlack(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    public LiveData<BaseBean<EmptyBean>> cancelBlack(String userId) {
        // Removes the user on the server only; mBlackListLiveData keeps the old row until
        // getBlack_list reloads it.
        MutableLiveData<BaseBean<EmptyBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .cancelBlack(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    public void getBlack_list(String cursorId,int loadType) {
        // Unlike the follow and fan lists, the caller's cursorId goes to the server, so load-more
        // pages advance only when the caller passes the nextCursorId stored in the held value.
        BaseObserver obServer =loadType==1 ?
                new RefreshObserver<BaseBean<BlackUserListBean>, BlackUserListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(BlackUserListBean blackUserListBeans) {
                        // Refresh replaces the held rows in place; with no held value the page is
                        // dropped.
                        BlackUserListBean value = mBlackListLiveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(blackUserListBeans.getNextCursorId());
                            List<UserBean> oldList = value.getList();
                            oldList.clear();
                            oldList.addAll(blackUserListBeans.getList());
                            mBlackListLiveData.setValue(value);
                        }
                    }
                }
                :loadType==2?
                new LoadMoreObserver<BaseBean<BlackUserListBean>, BlackUserListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(BlackUserListBean blackUserListBeans) {
                        BlackUserListBean value = mBlackListLiveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(blackUserListBeans.getNextCursorId());
                            List<UserBean> oldList = value.getList();
                            oldList.addAll(blackUserListBeans.getList());
                            mBlackListLiveData.setValue(value);
                        }
                    }
                }

                : new PageObserver<>(getPageStatus(), mBlackListLiveData);
        ServiceManager.getInstance().getPersonalService()
                .getBlackList(cursorId,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obServer);
    }


    /**
     * 获取个人动态
     */
    public void getPersonal_DongTai(String id, String cursorId) {
        // Always goes through PageObserver with mPersonalDongTailiveData. loadMorePersonalDynamic
        // can append only once a value is present, and this is the only other method here that
        // hands the field to an observer.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_DongTai(id,cursorId,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mPersonalDongTailiveData));
    }

    /**
     * 获取个人动态
     */
    public void loadMorePersonalDynamic(String id, String cursorId) {
        // Same request as getPersonal_DongTai; only the observer differs.
        ServiceManager.getInstance().getPersonalService()
                .getPersonal_DongTai(id,cursorId,15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreObserver<BaseBean<DynamicListBean>, DynamicListBean>(getPageStatus()) {
                    @Override
                    public void onSuccess(DynamicListBean dynamicListBean) {
                        // With no dynamics loaded yet, the page is dropped. Otherwise the cursor
                        // moves on and the new items join the same list, so 15 plus 15 become 30.
                        DynamicListBean value = mPersonalDongTailiveData.getValue();
                        if (value != null) {
                            value.setNextCursorId(dynamicListBean.getNextCursorId());
                            value.getList().addAll(dynamicListBean.getList());
                            mPersonalDongTailiveData.setValue(value);
                        }
                    }
                });
    }


    public LiveData<BaseBean<PersonGeRenBean>> getUploadPassData(Map<String, Object> params) {
        // The map goes to uploadPass unchanged; nothing here checks its keys or values.
        MutableLiveData<BaseBean<PersonGeRenBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .uploadPass(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }


    public void getNotifySetting() {
        // The current notification switches go into mNotifySetting, which getNotifySettingLiveData
        // exposes.
        ServiceManager.getInstance()
                .getPersonalService()
                .getNotifySetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mNotifySetting));
    }

    /**
     * Exposed as MutableLiveData rather than LiveData, so callers can set its value too.
     */
    public MutableLiveData<NotifySettingBean> getNotifySettingLiveData() {
        return mNotifySetting;
    }

    public LiveData<BaseBean<EmptyBean>> changeNotify(Boolean voice, Boolean system, Boolean push, Boolean message, Boolean giftWall) {
        // All five switches are sent on every call as boxed Booleans, so the caller supplies the
        // full state, not only the switch that changed. mNotifySetting is not updated from this
        // reply.
        MutableLiveData<BaseBean<EmptyBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .changeNotify(voice, system, push, message, giftWall)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    /**
     * 创建订单
     */
    public LiveData<BaseBean<CreateOrderBean>> createCharge(int amount,int productId) {
        // Creates an order from the amount and product id; the third service argument is a fixed
        // constant, not taken from the caller.
        MutableLiveData<BaseBean<CreateOrderBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .createCharge(amount,productId,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    /**
     * 封装PayParams
     */
    public LiveData<BaseBean<AliPayResultBean>> alipayInit(String orderId, String chargeType) {
        // Sends an order id and charge type; the payment result lands in this call's own holder.
        MutableLiveData<BaseBean<AliPayResultBean>> payParamMutableLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .alipayInit(orderId,chargeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), payParamMutableLiveData));
        return payParamMutableLiveData;
    }

    public LiveData<BaseBean<AliPayResultBean>> alipayUrl(String ordersCode) {
        // Looks up by order code and returns an AliPayResultBean in a fresh holder, like
        // alipayInit.
        MutableLiveData<BaseBean<AliPayResultBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .alipayUrl(ordersCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    public LiveData<BaseBean<AliPayResultBean>> queryCertify(String passCertifyId) {
        // Queries a certification by its id; the reply reuses AliPayResultBean as its type.
        MutableLiveData<BaseBean<AliPayResultBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService()
                .queryCertify(passCertifyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), mLiveData));
        return mLiveData;
    }

    public LiveData<EditUserSkillBean> getSkillInfo(String skillId) {
        // Unlike the other per-call holders, this one holds the unwrapped EditUserSkillBean and is
        // filled through a PageObserver rather than a DialogObserver.
        MutableLiveData<EditUserSkillBean> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance()
                .getPersonalService()
                .getSkillInfo(skillId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }

    public LiveData<BaseBean<MySkillList>> mySkillList() {
        // Wrapped in BaseBean and handled by a DialogObserver, unlike getSkillInfo.
        MutableLiveData<BaseBean<MySkillList>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance()
                .getPersonalService()
                .mySkillList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }

    public LiveData<BaseBean<Object>> skillOpenReceive(Map<String, Object> map) {
        // The map goes to skillSet unchanged; the reply is typed as a bare Object.
        MutableLiveData<BaseBean<Object>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance()
                .getPersonalService()
                .skillSet(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }

    public LiveData<BaseBean<Object>> saveAuth(String name, String idCard, String idCardFront, String idCardBack, String idCardInHand, String alipayAccount, String bankCardNum, String bankAddress) {
        // Eight Strings passed by position; swapping any two would still compile, so their order
        // must follow saveAuth in the service.
        MutableLiveData<BaseBean<Object>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getPersonalService().
                saveAuth(name,
                        idCard,
                        idCardFront,
                        idCardBack,
                        idCardInHand,
                        alipayAccount,
                        bankCardNum,
                        bankAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }

    public LiveData<BaseBean<WeChatPayBean>> queryPay(String outTradeNo) {
        // Checks a payment by its out-trade number; the result sits in this call's own holder.
        MutableLiveData<BaseBean<WeChatPayBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance()
                .getPersonalService()
                .queryPay(outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }

    public LiveData<BaseBean<WeChatPayBean>> queryAliPay(String outTradeNo) {
        // Same shape as queryPay but calls queryAliPay, and its reply is still typed as
        // WeChatPayBean.
        MutableLiveData<BaseBean<WeChatPayBean>> mLiveData = new MutableLiveData<>();
        ServiceManager.getInstance()
                .getPersonalService()
                .queryAliPay(outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(),mLiveData));
        return mLiveData;
    }
}
