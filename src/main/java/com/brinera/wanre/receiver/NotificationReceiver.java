/*
 * Handles clicks on push notifications from the Rong IM push SDK. The message's push data is
 * parsed with Gson into a route, packed with the sender, target and conversation type into a
 * PushBean, and stored on BaseApplication. WelcomeActivity is then started. Arrival is left to the
 * base receiver.
 */
package com.brinera.wanre.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.brinera.wanre.base.BaseApplication;
import com.brinera.wanre.bean.PushBean;
import com.brinera.wanre.bean.RouteBean;
import com.brinera.wanre.login.WelcomeActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class NotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Gson gson = new Gson();
        PushBean pushBean = new PushBean();
        // The push data is taken as JSON for RouteBean.
        pushBean.setRoute(gson.fromJson(pushNotificationMessage.getPushData(), RouteBean.class));
        pushBean.setObjectName(pushNotificationMessage.getObjectName());
        pushBean.setTargetId(pushNotificationMessage.getTargetId());
        // Stores the numeric conversation type as a string.
        pushBean.setConversationType(String.valueOf(pushNotificationMessage.getConversationType().getValue()));
        // Stored before the activity starts, so the PushBean is in place when WelcomeActivity
        // opens.
        BaseApplication.setPushBean(pushBean);
        Intent intent = new Intent(context, WelcomeActivity.class);
        // Needed because a receiver's context is not an Activity, and starting an activity from it
        // without NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Returning true marks the click as handled here.
        return true;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String s, long l) {
        super.onThirdPartyPushState(pushType, s, l);
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Returning false leaves the arrival to the base receiver's default handling.
        return false;
    }
}
