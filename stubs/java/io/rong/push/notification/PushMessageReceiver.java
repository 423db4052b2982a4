// Stand-in for RongCloud push: turns a push broadcast (actions and extras below) into a PushNotificationMessage
// and hands it to the app's subclass. Nothing is shown by default: notifications are a device service.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String ACTION_THIRD_PARTY_PUSH_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";
    /** PushType name; RONG when absent. */
    public static final String EXTRA_PUSH_TYPE = "pushType";
    /** int, ConversationType.getValue(); PRIVATE when absent. */
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_SENDER_ID = "senderId";
    public static final String EXTRA_OBJECT_NAME = "objectName";
    public static final String EXTRA_PUSH_CONTENT = "pushContent";
    public static final String EXTRA_PUSH_DATA = "pushData";
    /** For ACTION_THIRD_PARTY_PUSH_STATE: the vendor's action (String) and result code (long). */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_RESULT_CODE = "resultCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        String typeName = intent.getStringExtra(EXTRA_PUSH_TYPE);
        PushType pushType = typeName == null ? PushType.RONG : PushType.valueOf(typeName);
        String action = intent.getAction();
        if (ACTION_THIRD_PARTY_PUSH_STATE.equals(action)) {
            onThirdPartyPushState(pushType, intent.getStringExtra(EXTRA_ACTION), intent.getLongExtra(EXTRA_RESULT_CODE, 0));
            return;
        }
        int typeValue = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE.getValue());
        Conversation.ConversationType conversationType = null;
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (t.getValue() == typeValue) conversationType = t;
        }
        PushNotificationMessage message = new PushNotificationMessage(conversationType,
                intent.getStringExtra(EXTRA_TARGET_ID), intent.getStringExtra(EXTRA_SENDER_ID),
                intent.getStringExtra(EXTRA_OBJECT_NAME), intent.getStringExtra(EXTRA_PUSH_CONTENT),
                intent.getStringExtra(EXTRA_PUSH_DATA));
        if (ACTION_MESSAGE_CLICKED.equals(action)) onNotificationMessageClicked(context, pushType, message);
        else if (ACTION_MESSAGE_ARRIVED.equals(action)) onNotificationMessageArrived(context, pushType, message);
    }

    /** Returns true when the app handled the arrival itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    /** Returns true when the app handled the click itself. */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
