// Stand-in for RongCloud push: one push notification, as PushMessageReceiver reads it from a broadcast.
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderId;
    private final String objectName;
    private final String pushContent;
    private final String pushData;

    PushNotificationMessage(Conversation.ConversationType conversationType, String targetId, String senderId,
                            String objectName, String pushContent, String pushData) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.objectName = objectName;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
