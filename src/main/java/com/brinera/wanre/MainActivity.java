package com.brinera.wanre;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.BaseApplication;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.Advertise;
import com.brinera.wanre.bean.AdvertiseContaint;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommonBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.LaunchBean;
import com.brinera.wanre.bean.PushBean;
import com.brinera.wanre.bean.RouteBean;
import com.brinera.wanre.bean.UpdateBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.game.GameFragment;
import com.brinera.wanre.game.TabCommunityFragment;
import com.brinera.wanre.location.LocationListener;
import com.brinera.wanre.message.MessageFragment;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.model.GiftData;
import com.brinera.wanre.party.rtc.gift.GifViewModule;
import com.brinera.wanre.party.rtc.gift.GiftUtils;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.ui.ChatRoomSettingWindow;
import com.brinera.wanre.party.ui.widget.FloatRoom;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.personal.activity.PersonalFragment;
import com.brinera.wanre.util.CommonUtils;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.util.StatusBarUtil;
import com.brinera.wanre.widget.BottomNavigationViewEx;
import com.brinera.wanre.widget.GradeSelectDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MainActivity extends BaseActivity<MainViewModel> implements BottomNavigationView.OnNavigationItemSelectedListener, Observer<String> {

    private int REQUEST_CODE = 101;
    private String[] permissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    private AMapLocationClient mLocationClient = null;
    View badgeCount;
    BottomNavigationViewEx mNav;
    int messageCnt;
    int commentCnt;
    int likeCnt;
    int followCnt;
    long lastClickTime;
    GameFragment mGameFragment;
    TabCommunityFragment mFriendFragment;
    MessageFragment mMessageFragment;
    PersonalFragment personalFragment;
    EasyFloat.Builder builder;
    private FloatRoom floatRoom;
    Fragment currentFragment;//当前Fragment
    private GifViewModule gifViewModule;


    @Override
    protected void findView() {
        mNav = findViewById(R.id.bnv_nav);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = true;
        for (int i = 0; i < grantResults.length; i++) {
            boolean isLocation = android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])
                    || android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]);
            if (isLocation && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            }
        }

        if (result) {
            bindLocation();
        } else {
            Toast.makeText(this, "请开启定位权限", Toast.LENGTH_SHORT).show();
        }

    }

    private void bindLocation() {
        mLocationClient = new AMapLocationClient(this.getApplicationContext());

        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位间隔,单位毫秒,当前更新时间为五分钟
        option.setInterval(5 * 1000 * 60);
        mLocationClient.setLocationOption(option);
        //设置定位回调
        mLocationClient.setLocationListener(new LocationListener());
        //启动定位
        mLocationClient.startLocation();
    }

    private void checkAd() {
        String url = UserModel.getInstance().getAdClick();
        if (url != null) {
            RouteUtils.routeWeb(this, url);
        }
        if (UserModel.getInstance().isUpdateAdSync()) {
            mViewModel.getAd().observeForever(new Observer<LaunchBean>() {
                @Override
                public void onChanged(LaunchBean launchBean) {
                    if (launchBean.getAd() != null && launchBean.getAd().size() > 0) {
                        List<LaunchBean.AdBean> beanList = launchBean.getAd();
                        for (LaunchBean.AdBean adBean : beanList) {
                            adBean.setCurFrequency(adBean.getFrequency());
                            Glide.with(getApplicationContext()).load(ImageBean.getHQImage(adBean.getImage())).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
                        }
                    }
                    UserModel.getInstance().setLaunchBean(launchBean);
                }
            });
        }
    }


    @Override
    public void bindData() {
        mViewModel.getUpdateJson(CommonUtils.getAppVersionName(getApplicationContext())).observe(this, new Observer<UpdateBean>() {
            @Override
            public void onChanged(UpdateBean updateBean) {
                if (updateBean.getVersionCode() > CommonUtils.getAppVersionCode(getApplicationContext())) {
                    DownloadInfo downloadInfo = new DownloadInfo()
                            /* 必填 -------------- */
                            .setApkUrl(updateBean.getDownUrl())            //下载apk的url
                            .setFileSize(updateBean.getSize())        //apk的大小
                            .setProdVersionCode(updateBean.getVersionCode())            //线上版本号
                            .setProdVersionName(updateBean.getVersionName())             //线上版本名

                            /*  选填 --------------- */
                            .setMd5Check(updateBean.getMd5())
                            .setForceUpdateFlag(updateBean.getIsForceUpdate())                 //是否强制更新
                            .setUpdateLog(updateBean.getUpdateLog())
                    ;
                    AppUpdateUtils.getInstance().checkUpdate(downloadInfo);
                }
            }
        });
        checkAd();
        mViewModel.getCommon();
        mViewModel.getAdvertise().observe(this, new Observer<AdvertiseContaint>() {
            @Override
            public void onChanged(AdvertiseContaint advertiseContaint) {
                if (advertiseContaint == null||advertiseContaint.ad==null){
                    return;
                }
                Gson gson = new Gson();
                String key;
                if (advertiseContaint.ad.getType()==2){
                    key = "advertise_2";
                }else {
                    key = "advertise_1";
                }
                String json = MMKV.defaultMMKV().getString(key, "");
                Advertise advertise;
                if (TextUtils.isEmpty(json)){
                    MMKV.defaultMMKV().putString(key,gson.toJson(advertiseContaint.ad));
                    advertise = advertiseContaint.ad;
                } else {
                    advertise = gson.fromJson(json, Advertise.class);
                    if (!advertise.getAdId().equals(advertiseContaint.ad.getAdId())){
                        MMKV.defaultMMKV().putString(key,gson.toJson(advertiseContaint.ad));
                        advertise = advertiseContaint.ad;
                    }
                }
                if (key.equals("advertise_1") && advertise != advertiseContaint.ad) return;
                final Advertise finalAdvertise = advertise;
                GradeSelectDialog selectDialog = new GradeSelectDialog(MainActivity.this,advertise, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(finalAdvertise.getUrl())) {
                            Intent intent = new Intent(MainActivity.this, WebActivity.class);
                            intent.putExtra("url", finalAdvertise.getUrl());
                            startActivity(intent);
                        }
                    }
                });
                selectDialog.show();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        BaseFragment toShowFragment = null;
        switch (item.getItemId()) {
            case R.id.item_game: {
                toShowFragment = mGameFragment;
                break;
            }
            case R.id.item_luck: {
                toShowFragment = mFriendFragment;
                break;
            }
            case R.id.item_message: {
                toShowFragment = mMessageFragment;
                break;
            }
            case R.id.item_personal: {
                toShowFragment = personalFragment;
                break;
            }
        }

        if (toShowFragment != null) {
            if (toShowFragment != currentFragment) {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.hide(currentFragment)
                        .show(toShowFragment).commit();
                currentFragment = toShowFragment;
            } else {
                long now = System.currentTimeMillis();
                if (now - lastClickTime <= 300) {
                    LiveEventBus.get("refreshGame").post(null);
                }
                lastClickTime = now;
            }

        }
        mViewModel.getCommon();
        return true;
    }


    @Override
    protected void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mGameFragment = GameFragment.newInstance();
        personalFragment = PersonalFragment.newInstance();
        mFriendFragment = TabCommunityFragment.newInstance();
        mMessageFragment = MessageFragment.newInstance();
        getSupportFragmentManager().beginTransaction().commit();
        ft.add(R.id.fl_content, mGameFragment);
        ft.add(R.id.fl_content, personalFragment);
        ft.add(R.id.fl_content, mFriendFragment);
        ft.add(R.id.fl_content, mMessageFragment);
        ft.hide(personalFragment).hide(mFriendFragment).hide(mMessageFragment).show(mGameFragment);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        ft.commitAllowingStateLoss();
        currentFragment = mGameFragment;
        mNav.setOnNavigationItemSelectedListener(this);
        mNav.setIconSize(50, 30);
        mNav.setTextSize(10);

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mNav.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(2);

        View view = LayoutInflater.from(this).inflate(R.layout.menu_badge, menuView, false);
        itemView.addView(view);
        badgeCount = view.findViewById(R.id.tv_msg_count);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int i) {
                messageCnt = i;
                if (badgeCount != null) {
                    badgeCount.setVisibility(i == 0 && commentCnt == 0 && likeCnt == 0 && followCnt == 0 ? View.GONE : View.VISIBLE);
                }
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);

        boolean permission1 = ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED;
        boolean permission2 = ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED;
        boolean permission3 = ContextCompat.checkSelfPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED;
        boolean permission4 = ContextCompat.checkSelfPermission(this, permissions[3]) != PackageManager.PERMISSION_GRANTED;

        if (permission1 || permission2 || permission3 || permission4) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            bindLocation();
        }
        LiveEventBus.get("hideRoom", String.class).observeForever(this);
        LiveEventBus.get("closeRoomFinish", String.class).observeForever(this);

        mViewModel.getCommonLiveData().observe(this, new Observer<CommonBean>() {
            @Override
            public void onChanged(CommonBean commonBean) {
                commentCnt = commonBean.getNotifyCommentOrAtCnt();
                likeCnt = commonBean.getNotifyNewLikeCnt();
                followCnt = commonBean.getNotifyNewFollowCnt();
                if (badgeCount != null) {
                    badgeCount.setVisibility(messageCnt == 0 && commentCnt == 0 && likeCnt == 0 && followCnt == 0 ? View.GONE : View.VISIBLE);
                }
                LiveEventBus.get("cnt", CommonBean.class).post(commonBean);
            }
        });
        LiveEventBus.get("notifyClick", CommonBean.class).observe(this, new Observer<CommonBean>() {
            @Override
            public void onChanged(CommonBean commonBean) {
                commentCnt = commonBean.getNotifyCommentOrAtCnt();
                likeCnt = commonBean.getNotifyNewLikeCnt();
                followCnt = commonBean.getNotifyNewFollowCnt();
                if (badgeCount != null) {
                    badgeCount.setVisibility(messageCnt == 0 && commentCnt == 0 && likeCnt == 0 && followCnt == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        gifViewModule = new ViewModelProvider.NewInstanceFactory().create(GifViewModule.class);
        gifViewModule.getGifList().observe(this, new Observer<BaseBean<GiftData>>() {
            @Override
            public void onChanged(BaseBean<GiftData> giftDataBaseBean) {
                GiftUtils.INSTANCE.getGiftList().clear();
                GiftUtils.INSTANCE.getGiftList().addAll(giftDataBaseBean.getData().giftList);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存实例状态
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }


    // 判断APP是否已经在“电池白名单”中
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushBean pushBean = BaseApplication.getPushBean();
        if (pushBean != null) {
            if ("WR:NotifyMsg".equals(pushBean.getObjectName())) {
                RouteBean routeBean = pushBean.getRoute();
                if (pushBean.getRoute() != null && routeBean.getRouteURL() != null) {
                    Uri uri = Uri.parse(routeBean.getRouteURL());
                    String host = uri.getHost();
                    if (host != null && host.equals("message")) {
                        mNav.setCurrentItem(2);
                        String type = uri.getQueryParameter("type");
                        if (!TextUtils.isEmpty(type)) {
                            LiveEventBus.get("notifyType", String.class).post(type);
                        }
                    } else if (host != null && host.equals("party")) {
                        String roomId = uri.getQueryParameter("roomId");
                        if (!TextUtils.isEmpty(roomId)) {
                            joinChatRoom(roomId);
                        }
                    }
                }
            } else {
                if ("1".equals(pushBean.getConversationType())) {
                    mNav.setCurrentItem(2);
                    LiveEventBus.get("notifyType", String.class).post("0");
                }
            }
            BaseApplication.setPushBean(null);
        }

    }

    @Override
    public void onChanged(String s) {
        if ("closeRoomFinish".equals(s)) {
            builder = null;
            if (floatRoom != null) {
                floatRoom.clear();
                floatRoom = null;
            }
            EasyFloat.dismiss();
            EasyFloat.dismissAppFloat();
        } else if ("hideRoom".equals(s)) {
            if (RoomManager.getInstance().getCurrentRoomInfo() != null) {
                if (!EasyFloat.appFloatIsShow() || (EasyFloat.isShow() != null && !EasyFloat.isShow())) {
                    if (builder == null) {
                        EasyFloat.dismiss();
                        EasyFloat.dismissAppFloat();
                        initFloatView();
                        builder.show();
                    } else {
                        if (floatRoom != null)
                            floatRoom.refreshView();
                        EasyFloat.show();
                        EasyFloat.showAppFloat();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RoomManager.getInstance().getCurrentRoomInfo() != null) {
            LiveEventBus.get("closeRoom").post("7");
        }

        builder = null;
        if (floatRoom != null) {
            floatRoom.clear();
            floatRoom = null;
        }
        EasyFloat.dismiss();
        EasyFloat.dismissAppFloat();

        LiveEventBus.get("closeRoomFinish", String.class).removeObserver(this);
        LiveEventBus.get("hideRoom", String.class).removeObserver(this);
    }

    private void initFloatView() {
        builder = EasyFloat.with(this)
                .setLayout(R.layout.float_room, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        if (view instanceof ViewGroup) {
                            floatRoom = new FloatRoom(((ViewGroup) view).getChildAt(0));
                        }
                    }
                })
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                //设置浮窗的对齐方式和坐标偏移量
                .setGravity(Gravity.CENTER_VERTICAL, 0, 400)
                .setFilter(ChatRoomSettingWindow.class, ChatRoomActivity.class)
                .registerCallbacks(new OnFloatCallbacks() {
                    /**
                     * 浮窗被创建结束后被调用
                     * @param isCreated 是否创建成功
                     * @param msg 创建结果的具体msg
                     * @param view 浮窗布局的view
                     */
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                        if (!isCreated) {
                            LiveEventBus.get("closeRoom").post("1");
                        }
                    }

                    /**
                     * 浮窗显示时回调
                     * @param view 浮窗布局的view
                     */
                    @Override
                    public void show(View view) {

                    }

                    /**
                     * 浮窗隐藏时回调
                     * @param view 浮窗布局的view
                     */
                    @Override
                    public void hide(View view) {

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {

                    }

                    /**
                     * 浮窗拖拽结束后回调
                     * @param view 浮窗布局的view
                     */
                    @Override
                    public void dragEnd(View view) {

                    }
                });
    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom(String roomId) {
        RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
            @Override
            public void onSuccess(DetailRoomInfo detailRoomInfo) {
                Intent intent = new Intent(MainActivity.this, ChatRoomActivity.class);
                ChatRoomActivity.backActivityClass = MainActivity.this.getClass();
                startActivity(intent);
            }

            @Override
            public void onFail(int i, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
