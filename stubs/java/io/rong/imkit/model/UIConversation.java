// Stand-in for RongCloud IM: a conversation list row's data.
package io.rong.imkit.model;

import android.text.Spannable;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final String title;
    private final String portraitUri;
    private final Spannable content;
    private final int unread;
    private final long time;

    public UIConversation(Conversation.ConversationType type, String targetId, String title, String portraitUri, Spannable content, int unread, long time) {
        this.type = type;
        this.targetId = targetId;
        this.title = title;
        this.portraitUri = portraitUri;
        this.content = content;
        this.unread = unread;
        this.time = time;
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    /** Null when the user has none. */
    public String getPortraitUri() {
        return portraitUri;
    }

    public Spannable getConversationContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return unread;
    }

    public long getUIConversationTime() {
        return time;
    }
}
