/*
 * Drives the message tab and chat screens under Robolectric, sending traffic as other users
 * through the same IM client. asImUser reconnects the client with another user's token from the
 * server, runs an action and reconnects the logged-in user. The tests then read the chat list,
 * friends list, chat screens and official badge. tab, messages and friends locate pages of the
 * messages fragment; find searches view trees by text or predicate; chat follows the IM's started
 * intent into ChatActivity.
 */
package com.brinera.wanre.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.order.activity.OrderDetailActivity;
import com.brinera.wanre.personal.activity.Personal_Help_Activity;
import com.brinera.wanre.personal.activity.SettingActivity;
import com.brinera.wanre.rong.GiftMessage;
import com.brinera.wanre.rong.GiftMessageBean;
import com.brinera.wanre.rong.PresentBean;
import com.brinera.wanre.rong.SendUserInfo;
import com.brinera.wanre.util.ExtensionKt;
import com.brinera.wanre.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class ChatTest extends AppTestCase {

    /**
     * Friends are the mutual follows; a tap opens the private chat, where a friend's gift shows, typed
     * text is sent and shows and "+" offers no video call; a boss's order card opens the order.
     */
    @Test
    public void friendChatGiftAndOrderCard() {
        MainActivity main = login("13800000001");
        String boss = SERVER.loginAs("13800000005");
        // The order is placed through the server and its detail is fetched, so the card message
        // carries real order data.
        String sn = data(SERVER.call(boss, "order/submitOrder", "targetId", "10001", "skillId", "201", "orderNum", "1")).get("orderSn").getAsString();
        String order = data(SERVER.call(boss, "order/queryOrderDetail", "orderSn", sn)).get("orderInfo").toString();
        asImUser("13800000005", () -> ExtensionKt.sendOrderMessage(order, false));
        PresentBean rose = new PresentBean();
        rose.presentId = "301";
        rose.presentName = "玫瑰";
        // The gift is two of present 301, built by hand and wrapped in a GiftMessage.
        rose.selectNumber = 2;
        rose.targetUsername = "小鹿";
        SendUserInfo ajie = new SendUserInfo();
        ajie.name = "阿杰";
        GiftMessage gift = GiftMessage.obtain();
        gift.giftMessageBean = new GiftMessageBean(rose, ajie);
        asImUser("13800000002", () -> send("10001", gift));

        click(main, R.id.item_message);
        RecyclerView friends = friends(main);
        // The friends list must hold exactly the two mutual follows, in the order asserted.
        waitFor(() -> friends.getAdapter().getItemCount() == 2);
        assertEquals("阿杰", text(row(friends, 0), R.id.tv_name));
        assertEquals("糖糖", text(row(friends, 1), R.id.tv_name));
        row(friends, 0).performClick();
        ChatActivity chat = chat(main);
        View screen = chat.getWindow().getDecorView();
        assertNotNull(find(screen, "阿杰 向 小鹿 赠送了2个"));
        assertNotNull(find(screen, " 玫瑰"));
        say(chat, "今晚开黑");
        waitFor(() -> {
            // Each poll idles 20 ms so the sent message's delivery and redraw can run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return find(screen, "今晚开黑") != null;
        });
        find(screen, "+").performClick();
        // The "+" panel must not offer a video call.
        assertNull(find(screen, "视频通话"));

        RecyclerView chats = (RecyclerView) tab(main, 0).getView();
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        // The order of the two chat rows is not fixed, so the row naming the ordering user is
        // chosen.
        View bossRow = find(row(chats, 0), "路人甲") != null ? row(chats, 0) : row(chats, 1);
        bossRow.performClick();
        ChatActivity bossChat = chat(main);
        assertEquals("路人甲", ((TitleBar) bossChat.findViewById(R.id.tb_bar)).getMiddleView().getText().toString());
        assertNotNull(find(bossChat.getWindow().getDecorView(), "有人给你下单了"));
        bossChat.findViewById(R.id.ll_bg).performClick();
        OrderDetailActivity detail = next(bossChat, OrderDetailActivity.class);
        assertEquals(sn, detail.getIntent().getStringExtra("orderSn"));
        // The order card opens the order detail with its order number and type 2.
        assertEquals(2, detail.getIntent().getIntExtra("type", 0));

        SERVER.call(boss, "user/profile/modify", "name", "路人乙");
        asImUser("13800000005", () -> send("10001", new TextMessage("改名了")));
        // After a rename and a new message, the chat list must show the new name.
        waitFor(() -> find(chats, "路人乙") != null);
    }

    /** The support chat (me → 设置 → 帮助 → 在线咨询) has the 官方 badge in its title and in the chat list; others have none. */
    @Test
    public void officialChatShowsBadge() {
        MainActivity main = login("13800000001");
        asImUser("13800000002", () -> send("10001", new TextMessage("在吗")));
        click(main, R.id.item_personal);
        click(main, R.id.rely_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.rely_help);
        Personal_Help_Activity help = next(settings, Personal_Help_Activity.class);
        click(help, R.id.rely_zixun);
        ChatActivity chat = chat(help);
        TextView title = (TextView) find(chat.getWindow().getDecorView(), "官方客服");
        // Compound drawable index 2 is the right-hand drawable, where the official badge is
        // placed.
        assertNotNull(title.getCompoundDrawables()[2]);
        say(chat, "你好");

        click(main, R.id.item_message);
        RecyclerView chats = (RecyclerView) tab(main, 0).getView();
        waitFor(() -> chats.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // The row's name view is whichever text view shows one of the two expected names.
            TextView name = (TextView) find(row(chats, i), v -> v instanceof TextView && ((TextView) v).getText().toString().matches("官方客服|阿杰"));
            // Each row has a badge only when it is the official chat.
            assertEquals(name.getText().toString().equals("官方客服"), name.getCompoundDrawables()[2] != null);
        }
    }

    /** A one-way follow is no friend: the list stays empty until the follow is returned from 新关注. */
    @Test
    public void friendsAreMutualFollows() {
        SERVER.call(SERVER.loginAs("13800000005"), "relation/follow", "userId", "10004");
        MainActivity main = login("13800000004");
        click(main, R.id.item_message);
        RecyclerView friends = friends(main);
        // With no mutual follow the friends list holds only its empty-view row.
        assertEquals("暂无数据", ((TextView) row(friends, 0)).getText().toString());
        RecyclerView followers = tab(main, 2).getView().findViewById(R.id.rv);
        waitFor(() -> followers.getAdapter().getItemCount() == 1);
        // Following back from the new-followers tab makes the follow mutual.
        row(followers, 0).findViewById(R.id.tv_attention).performClick();
        // Reselecting the friends tab makes it show the new friend.
        tab(main, 4);
        waitFor(() -> friends.getAdapter().getItemCount() == 1 && row(friends, 0).findViewById(R.id.tv_name) != null);
        assertEquals("路人甲", text(row(friends, 0), R.id.tv_name));
    }

    /** Runs the action as another user's IM client (the IM stand-in serves one user at a time), then reconnects mine. */
    public static void asImUser(String phone, Runnable action) {
        // connect does not wait for its callbacks, so the switch and the action rely on the IM
        // client running them in order.
        connect(imToken(phone));
        action.run();
        connect(UserModel.getInstance().getIMToken());
    }

    /** The IM token the server has the IM issue for this user. */
    public static String imToken(String phone) {
        return data(SERVER.call(SERVER.loginAs(phone), "common")).get("rongCloudUserToken").getAsString();
    }

    public static void send(String to, MessageContent content) {
        // Sends a private-conversation message with no callbacks, so failures go unnoticed here.
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, content), null, null, null);
    }

    /** Selects a tab of the Messages tab (0 chats, 1 comments and @, 2 new followers, 3 likes, 4 friends) and returns its page. */
    public static Fragment tab(MainActivity main, int position) {
        Fragment messages = messages(main);
        ((TabLayout) messages.getView().findViewById(R.id.tl_tab)).getTabAt(position).select();
        waitFor(() -> true);
        // The child fragments are assumed to be listed in tab order, so the position indexes the
        // page directly.
        return messages.getChildFragmentManager().getFragments().get(position);
    }

    public static MessageFragment messages(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) return (MessageFragment) f;
        }
        throw new AssertionError("no messages tab");
    }

    /** The first view under root showing this text. */
    public static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /**
     * Searches depth first, checking a view before its children, and returns the first match or
     * null if none.
     */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the chat's input box and taps 发送. */
    private static void say(ChatActivity chat, String text) {
        View screen = chat.getWindow().getDecorView();
        ((EditText) find(screen, v -> v instanceof EditText)).setText(text);
        find(screen, "发送").performClick();
    }

    private static RecyclerView friends(MainActivity main) {
        // The friends page holds a child fragment whose rv is the list itself.
        return tab(main, 4).getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
    }

    /** The chat the IM opened through its rong:// link, started as Android resolves it. */
    private static ChatActivity chat(Activity from) {
        // The IM opens the chat asynchronously, so the test waits for the started intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static JsonObject data(String json) {
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
    }

    private static void connect(String token) {
        // All callbacks are empty, so neither success nor failure of the connection is checked
        // here.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        });
    }
}
