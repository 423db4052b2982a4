/*
 * Wraps the login-related service calls used by the login screens. Seven request methods each
 * build a new MutableLiveData, run the request on the IO scheduler and deliver it on the main
 * thread, then hand the LiveData and getPageStatus() to DialogObserver and return the LiveData for
 * the caller to observe. recommendCircle and getCommon instead feed LiveData held in fields, read
 * through getRecommendLiveData and getCommonLiveData. Passwords pass through SecretUtil.md5 before
 * they reach the service.
 */
package com.brinera.wanre.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.base.DialogObserver;
import com.brinera.wanre.base.NoPageStatusObserver;
import com.brinera.wanre.base.PageObserver;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommonBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.LoginBean;
import com.brinera.wanre.bean.ModifyBean;
import com.brinera.wanre.bean.RecommendCircleBean;
import com.brinera.wanre.bean.UploadImageBean;
import com.brinera.wanre.bean.UserUpdateBean;
import com.brinera.wanre.service.ServiceManager;
import com.brinera.wanre.util.SecretUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginViewModel extends BaseViewModel {
    /**
     * Raw-typed, and created lazily, only by getRecommendLiveData.
     */
    private MutableLiveData mRecommendLiveData;

    public LiveData<BaseBean<LoginBean>> login(String phone, String code) {
        // A new LiveData per call means each caller observes only its own attempt.
        MutableLiveData<BaseBean<LoginBean>> loginLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().login(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogObserver<>(getPageStatus(), loginLiveData));
        return loginLiveData;
    }

    public LiveData<BaseBean<EmptyBean>> settingPassword(String password) {
        MutableLiveData<BaseBean<EmptyBean>> settingPasswordLiveData = new MutableLiveData<>();
        // Callers pass the plain password; it is hashed here before sending.
        ServiceManager.getInstance().getLoginService().settingPassword(SecretUtil.md5(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), settingPasswordLiveData));
        return settingPasswordLiveData;
    }

    public LiveData<BaseBean<LoginBean>> passwordLogin(String phone, String password) {
        MutableLiveData<BaseBean<LoginBean>> loginLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().passwordLogin(phone, SecretUtil.md5(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), loginLiveData));
        return loginLiveData;
    }

    public LiveData<BaseBean<UploadImageBean>> uploadHead(String path) {
        MutableLiveData<BaseBean<UploadImageBean>> uploadLiveData = new MutableLiveData<>();
        File file = new File(path);//图片地址
        // The file is sent as image/jpg whatever its extension, in form field "image" under the
        // file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        ServiceManager.getInstance().getUploadService().upload(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), uploadLiveData));
        return uploadLiveData;
    }

    public LiveData<RecommendCircleBean> getRecommendLiveData() {
        // Created on first request; later calls return the same instance.
        if (mRecommendLiveData == null) {
            mRecommendLiveData = new MutableLiveData();
        }
        return mRecommendLiveData;
    }

    public void recommendCircle() {
        // Passes the field as it stands, so getRecommendLiveData must run first or the observer
        // receives null.
        ServiceManager.getInstance().getLoginService().recommendCircle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<>(getPageStatus(), mRecommendLiveData));
    }

    public LiveData<BaseBean<EmptyBean>> joinCircle(List<String> ids) {
        MutableLiveData<BaseBean<EmptyBean>> loginLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().joinCircle(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), loginLiveData));
        return loginLiveData;
    }

    /**
     * Calls the same getCommon endpoint as getCommon(), but returns fresh LiveData through
     * DialogObserver; CodeLoginActivity reads the IM token from it.
     */
    public LiveData<BaseBean<CommonBean>> getIMToken() {
        MutableLiveData<BaseBean<CommonBean>> loginLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().getCommon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), loginLiveData));
        return loginLiveData;
    }

    public LiveData<BaseBean<ModifyBean>> modifyUserInformation(UserUpdateBean bean) {
        MutableLiveData<BaseBean<ModifyBean>> modifyLiveData = new MutableLiveData<>();
        String description = bean.getDescription();
        // Arguments are positional, so their order must match the service method's parameter
        // order.
        ServiceManager.getInstance().getLoginService().modifyUserInformation(
                bean.getName(), bean.getAvatarImageId(),
                bean.getAvatarBannerIds(), bean.getBirthday(),
                bean.getAudioId(), description,
                bean.getResidence(), bean.getUploadHeight(),
                bean.getUplaodWeight(), bean.getRole(),
                bean.getRelationId(), bean.getHobbyIds(),
                bean.getLookForIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<>(getPageStatus(), modifyLiveData));
        return modifyLiveData;
    }

    /**
     * Shared across calls; every getCommon() result lands in this one LiveData.
     */
    MutableLiveData<CommonBean> liveData = new MutableLiveData<>();

    public LiveData<CommonBean> getCommonLiveData() {
        return liveData;
    }

    public void getCommon() {
        ServiceManager.getInstance().getLoginService().getCommon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoPageStatusObserver<>(liveData));
    }
}
