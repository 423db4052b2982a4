package com.brinera.wanre;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.base.NoPageStatusObserver;
import com.brinera.wanre.bean.AdvertiseContaint;
import com.brinera.wanre.bean.CommonBean;
import com.brinera.wanre.bean.LaunchBean;
import com.brinera.wanre.bean.UpdateBean;
import com.brinera.wanre.service.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainViewModel extends BaseViewModel{
    MutableLiveData<CommonBean> liveData = new MutableLiveData<>();

    public LiveData<UpdateBean>getUpdateJson(String version){
        MutableLiveData<UpdateBean> updateBeanMutableLiveData = new MutableLiveData<>();
        ServiceManager.getInstance().getUpdateService().getUpdateJson(version,"YOUR_UPDATE_APP_KEY").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoPageStatusObserver<>(updateBeanMutableLiveData));
        return updateBeanMutableLiveData;
    }

    public LiveData<LaunchBean> getAd() {
        MutableLiveData<LaunchBean> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().getAd().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoPageStatusObserver<>(liveData));
        return liveData;
    }

    public LiveData<CommonBean>getCommonLiveData(){
        return liveData;
    }
    public void getCommon(){
        ServiceManager.getInstance().getLoginService().getCommon().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoPageStatusObserver<>(liveData));
    }


    public MutableLiveData<AdvertiseContaint> getAdvertise() {
        MutableLiveData<AdvertiseContaint> liveData = new MutableLiveData<>();
        ServiceManager.getInstance().getLoginService().getAdvertise().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoPageStatusObserver<>(liveData));
        return liveData;
    }
}
