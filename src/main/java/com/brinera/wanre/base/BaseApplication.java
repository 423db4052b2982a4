/*
 * Sets up process-wide services in onCreate: MMKV storage, the Logger adapter, the app updater,
 * then the RongIM client. initIM registers the custom message classes, two message item providers
 * and the private and system conversation providers, then replaces the default extension module
 * with CustomModule. Static fields expose the application instance and the push data that opened
 * the app.
 */
package com.brinera.wanre.base;

import android.app.Application;

import com.brinera.wanre.bean.PushBean;
import com.brinera.wanre.party.im.message.RoomDestroyNotifyMessage;
import com.brinera.wanre.party.im.message.RoomIsActiveMessage;
import com.brinera.wanre.rong.CustomModule;
import com.brinera.wanre.rong.CustomPrivateConversationProvider;
import com.brinera.wanre.rong.CustomSystemConversationProvider;
import com.brinera.wanre.rong.GiftMessage;
import com.brinera.wanre.rong.GiftMessageItemProvider;
import com.brinera.wanre.rong.NotifyMessage;
import com.brinera.wanre.rong.OrderMessage;
import com.brinera.wanre.rong.OrderMessageItemProvider;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * Sets up storage, logging, the updater and IM (its message types, item providers, conversation
 * providers and extension module) before the first screen; holds the push that opened the app.
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before that has run.
     */
    private static BaseApplication sInstance;
    //点击通知栏推送打开App时带来的数据
    private static PushBean sPushBean;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // MMKV must be initialized before any MMKV instance is opened, so this runs ahead of the
        // other setup.
        MMKV.initialize(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        AppUpdateUtils.init(this);
        initIM();
    }

    private void initIM() {
        // init comes before the registrations that follow, which go into the initialized client.
        RongIM.init(this);
        RongIM.registerMessageType(OrderMessage.class);
        RongIM.registerMessageType(GiftMessage.class);
        RongIM.registerMessageType(NotifyMessage.class);
        RongIM.registerMessageType(RoomIsActiveMessage.class);
        RongIM.registerMessageType(RoomDestroyNotifyMessage.class);
        RongIM.registerMessageTemplate(new OrderMessageItemProvider());
        RongIM.registerMessageTemplate(new GiftMessageItemProvider());
        RongIM.registerConversationTemplate(new CustomPrivateConversationProvider());
        RongIM.registerConversationTemplate(new CustomSystemConversationProvider());
        //去掉默认扩展里的视频通话
        RongExtensionManager manager = RongExtensionManager.getInstance();
        // Every DefaultExtensionModule, including any subclass, is unregistered before
        // CustomModule is added, so the custom module's entries take its place.
        for (IExtensionModule module : manager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                manager.unregisterExtensionModule(module);
            }
        }
        manager.registerExtensionModule(new CustomModule());
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static PushBean getPushBean() {
        return sPushBean;
    }

    /**
     * Holds a single value: a later push replaces an earlier one, and passing null clears it.
     */
    public static void setPushBean(PushBean pushBean) {
        sPushBean = pushBean;
    }
}
