// Stand-in for RongCloud IM: an in-process IM service. Connection, message store, unread counts, blacklist and the
// registries of message types and providers are kept in memory, shared by every user that logs in in this process.
// It stands for RongCloud's server too: the app's server has it issue users' tokens and keep their names and portraits.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.common.RLog;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIM {
    private static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();
    private static final Object LOCK = new Object();

    /** One stored message: its content is kept encoded and decoded through the registered type when read. */
    private static final class Record {
        int id;
        String sender;
        String objectName;
        byte[] data;
        long time;
        boolean counted;
        String blockedFor;
    }

    /** A private/system conversation is keyed by its pair of users, a group by its id. */
    private static final class Conv {
        ConversationType type;
        String groupId;
        final Set<String> members = new LinkedHashSet<>();
        final List<Record> records = new ArrayList<>();
        final Map<String, Integer> lastRead = new HashMap<>();

        String targetFor(String viewer) {
            if (type == ConversationType.GROUP) return groupId;
            for (String m : members) if (!m.equals(viewer)) return m;
            return viewer;
        }

        boolean visible(Record r, String viewer) {
            return !viewer.equals(r.blockedFor);
        }

        int unread(String viewer) {
            Integer last = lastRead.get(viewer);
            int n = 0;
            for (Record r : records) {
                if (r.counted && (last == null || r.id > last) && !r.sender.equals(viewer) && visible(r, viewer)) n++;
            }
            return n;
        }
    }

    private static final Map<String, Conv> convs = new LinkedHashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, String> names = new HashMap<>();
    /** Users as the app's server registered them: id to {name, portrait}. */
    private static final Map<String, String[]> users = new HashMap<>();
    /** Issued tokens to their user ids. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageProviders = new HashMap<>();
    private static final Map<String, PrivateConversationProvider> conversationProviders = new HashMap<>();
    private static final PrivateConversationProvider defaultConversationProvider = new PrivateConversationProvider();
    private static final List<Object[]> unreadObservers = new CopyOnWriteArrayList<>();
    private static final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private static Context appContext;
    private static String currentUserId;
    private static int nextId = 1;

    static {
        registerMessageType(TextMessage.class);
        registerMessageTemplate(new TextMessageItemProvider());
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The app key is ignored here, while the library needs it to reach the app's RongCloud
     * account.
     */
    public static void init(Context context, String appKey) {
        init(context);
    }

    /**
     * Stands for the IM server's token call, which the app's server makes for a user: keeps the user's name and
     * portrait and issues a token that connect accepts.
     */
    public static String getToken(String userId, String name, String portraitUri) {
        String token = "im_" + userId + "_" + UUID.randomUUID().toString().replace("-", "");
        synchronized (LOCK) {
            tokens.put(token, userId);
        }
        refreshUser(userId, name, portraitUri);
        return token;
    }

    /** Stands for the IM server's user refresh call: the app's server hands a changed name or portrait. */
    public static void refreshUser(String userId, String name, String portraitUri) {
        synchronized (LOCK) {
            users.put(userId, new String[]{name, portraitUri});
        }
        notifyChanged();
    }

    /** Only a token that getToken issued connects, as its user. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        final boolean ready = appContext != null;
        final String userId;
        synchronized (LOCK) {
            userId = tokens.get(token);
            currentUserId = ready ? userId : null;
        }
        // Tokens from RongCloud's own server are rejected here with onTokenIncorrect, since only
        // tokens issued by getToken in this process are known.
        post(() -> {
            if (!ready) callback.onError(RongIMClient.ErrorCode.NOT_INIT);
            else if (userId == null) callback.onTokenIncorrect();
            else callback.onSuccess(userId);
        });
        notifyChanged();
    }

    /**
     * Only the current user is cleared. The library also disconnects and stops push, while here
     * the store stays for whoever logs in next.
     */
    public void logout() {
        synchronized (LOCK) {
            currentUserId = null;
        }
        notifyChanged();
    }

    public String getCurrentUserId() {
        synchronized (LOCK) {
            return currentUserId;
        }
    }

    /** The name the app's server registered for this id, else the name last given as a chat title, else the id. */
    public String getUserName(String userId) {
        synchronized (LOCK) {
            String[] user = users.get(userId);
            String name = user != null ? user[0] : names.get(userId);
            return name == null ? userId : name;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        synchronized (LOCK) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        synchronized (LOCK) {
            messageProviders.put(tag.messageContent(), provider);
        }
    }

    public static void registerConversationTemplate(PrivateConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        synchronized (LOCK) {
            conversationProviders.put(tag.conversationType(), provider);
        }
    }

    public static IContainerItemProvider.MessageProvider<?> getMessageProvider(Class<?> contentType) {
        synchronized (LOCK) {
            return messageProviders.get(contentType);
        }
    }

    public static PrivateConversationProvider getConversationProvider(ConversationType type) {
        synchronized (LOCK) {
            PrivateConversationProvider p = conversationProviders.get(type.getName());
            return p == null ? defaultConversationProvider : p;
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.GROUP, targetId, title);
    }

    /**
     * Opens rong://<package>/conversation/<type>?targetId=..&title=.. (the app's chat screen filters it); without a
     * title, a private chat is titled with the user's name.
     */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
            synchronized (LOCK) {
                names.put(targetId, title);
            }
        } else if (type == ConversationType.PRIVATE) {
            uri.appendQueryParameter("title", getUserName(targetId));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * pushContent and pushData are ignored here, while the library uses them for the offline push
     * notification.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final RongIMClient.SendMessageCallback callback) {
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        byte[] data = tag == null || (tag.flag() & 1) == 0 ? null : content.encode();
        RongIMClient.ErrorCode error = null;
        synchronized (LOCK) {
            if (currentUserId == null) {
                error = RongIMClient.ErrorCode.NOT_CONNECTED;
            } else if (tag == null || message.getTargetId() == null || message.getConversationType() == null) {
                error = RongIMClient.ErrorCode.PARAMETER_ERROR;
            } else {
                message.setSenderUserId(currentUserId);
                message.setMessageDirection(Message.MessageDirection.SEND);
                message.setMessageId(nextId++);
                message.setSentTime(System.currentTimeMillis());
                String blockedFor = null;
                if (message.getConversationType() != ConversationType.GROUP && isBlocked(message.getTargetId(), currentUserId)) {
                    blockedFor = message.getTargetId();
                    error = RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST;
                }
                if ((tag.flag() & 1) != 0) {
                    Record r = new Record();
                    r.id = message.getMessageId();
                    r.sender = currentUserId;
                    r.objectName = tag.value();
                    r.data = data == null ? new byte[0] : data;
                    r.time = message.getSentTime();
                    r.counted = (tag.flag() & 2) != 0;
                    r.blockedFor = blockedFor;
                    conv(message.getConversationType(), message.getTargetId(), currentUserId).records.add(r);
                }
            }
        }
        if (callback != null) {
            final RongIMClient.ErrorCode e = error;
            post(() -> {
                if (e == null) callback.onSuccess(message.getMessageId());
                else callback.onError(message.getMessageId(), e);
            });
        }
        notifyChanged();
    }

    private static boolean isBlocked(String owner, String userId) {
        Set<String> list = blacklists.get(owner);
        return list != null && list.contains(userId);
    }

    /** The current user's messages of one conversation, oldest first, decoded through the registered types. */
    public List<Message> getMessages(ConversationType type, String targetId) {
        List<Message> out = new ArrayList<>();
        synchronized (LOCK) {
            String viewer = currentUserId;
            if (viewer == null || targetId == null) return out;
            Conv c = conv(type, targetId, viewer);
            for (Record r : c.records) {
                if (!c.visible(r, viewer)) continue;
                Message m = toMessage(c, r, viewer);
                if (m != null) out.add(m);
            }
        }
        return out;
    }

    /** Marks a conversation read for the current user. */
    public void markRead(ConversationType type, String targetId) {
        boolean changed = false;
        synchronized (LOCK) {
            if (currentUserId == null || targetId == null) return;
            Conv c = conv(type, targetId, currentUserId);
            if (!c.records.isEmpty()) {
                int last = c.records.get(c.records.size() - 1).id;
                Integer old = c.lastRead.put(currentUserId, last);
                changed = old == null || old != last;
            }
        }
        if (changed) notifyChanged();
    }

    /** The current user's conversations with at least one message, latest first. */
    public List<UIConversation> getConversationList(Context context) {
        List<UIConversation> out = new ArrayList<>();
        synchronized (LOCK) {
            String viewer = currentUserId;
            if (viewer == null) return out;
            for (Conv c : convs.values()) {
                if (!c.members.contains(viewer)) continue;
                Record last = null;
                for (Record r : c.records) if (c.visible(r, viewer)) last = r;
                if (last == null) continue;
                Message m = toMessage(c, last, viewer);
                Spannable summary = null;
                if (m != null) {
                    @SuppressWarnings("unchecked")
                    IContainerItemProvider.MessageProvider<MessageContent> p =
                            (IContainerItemProvider.MessageProvider<MessageContent>) messageProviders.get(m.getContent().getClass());
                    if (p != null) summary = p.getContentSummary(context, m.getContent());
                }
                String target = c.targetFor(viewer);
                String[] user = users.get(target);
                int i = 0;
                while (i < out.size() && out.get(i).getUIConversationTime() >= last.time) i++;
                out.add(i, new UIConversation(c.type, target, getInstance().getUserName(target), user == null ? null : user[1],
                        summary == null ? new SpannableString("") : summary, c.unread(viewer), last.time));
            }
        }
        return out;
    }

    private static Conv conv(ConversationType type, String targetId, String user) {
        String id = type == ConversationType.GROUP ? targetId
                : user.compareTo(targetId) < 0 ? user + "|" + targetId : targetId + "|" + user;
        String key = type.getName() + ":" + id;
        Conv c = convs.get(key);
        if (c == null) {
            c = new Conv();
            c.type = type;
            c.groupId = targetId;
            if (type != ConversationType.GROUP) c.members.add(targetId);
            convs.put(key, c);
        }
        c.members.add(user);
        return c;
    }

    private static Message toMessage(Conv c, Record r, String viewer) {
        Class<? extends MessageContent> type = messageTypes.get(r.objectName);
        if (type == null) return null;
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance((Object) r.data);
        } catch (Exception e) {
            RLog.e(TAG, "cannot decode " + r.objectName, e);
            return null;
        }
        Message m = Message.obtain(c.targetFor(viewer), c.type, content);
        m.setSenderUserId(r.sender);
        m.setMessageDirection(r.sender.equals(viewer) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setMessageId(r.id);
        m.setSentTime(r.time);
        return m;
    }

    /** Calls back now and on each change with the current user's unread total of the given types. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, final ConversationType... types) {
        unreadObservers.add(new Object[]{observer, types});
        post(() -> observer.onCountChanged(unreadCount(types)));
    }

    private static int unreadCount(ConversationType... types) {
        synchronized (LOCK) {
            if (currentUserId == null) return 0;
            int n = 0;
            for (Conv c : convs.values()) {
                for (ConversationType t : types) {
                    if (c.type == t && c.members.contains(currentUserId)) n += c.unread(currentUserId);
                }
            }
            return n;
        }
    }

    /** The current user stops receiving the user's private messages. */
    public void addToBlacklist(String userId, final RongIMClient.OperationCallback callback) {
        changeBlacklist(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, final RongIMClient.OperationCallback callback) {
        changeBlacklist(userId, false, callback);
    }

    private void changeBlacklist(String userId, boolean add, final RongIMClient.OperationCallback callback) {
        RongIMClient.ErrorCode error = null;
        synchronized (LOCK) {
            if (currentUserId == null) {
                error = RongIMClient.ErrorCode.NOT_CONNECTED;
            } else {
                Set<String> list = blacklists.get(currentUserId);
                if (list == null) blacklists.put(currentUserId, list = new LinkedHashSet<>());
                if (add) list.add(userId);
                else list.remove(userId);
            }
        }
        if (callback != null) {
            final RongIMClient.ErrorCode e = error;
            post(() -> {
                if (e == null) callback.onSuccess();
                else callback.onError(e);
            });
        }
    }

    /** Listeners run on the main thread after every change of the store or of the connection. */
    public static void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public static void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private static void notifyChanged() {
        post(() -> {
            for (Runnable r : changeListeners) r.run();
            for (Object[] o : unreadObservers) {
                ((IUnReadMessageObserver) o[0]).onCountChanged(unreadCount((ConversationType[]) o[1]));
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
