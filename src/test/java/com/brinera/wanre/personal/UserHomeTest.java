/*
 * Tests another user's home page, reached from the follow list and from the visitor list. The
 * first test checks the profile, toggles the follow button off and on against the server, and
 * opens a private chat. Through the more-menu dialog it blocks and unblocks, with the IM
 * confirming that a message from the other account is rejected and then delivered; it also files a
 * report and joins the user's party room. The second test has the other user block the logged-in
 * one first, and checks that the page then hides its content and its action buttons. imMessage
 * connects the IM as another account for a moment, so it reconnects the saved token before
 * returning.
 */
package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.dialog.ReportRechelDialog;
import com.brinera.wanre.game.GameFragment;
import com.brinera.wanre.luck.ReportActivity;
import com.brinera.wanre.message.ChatTest;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.personal.activity.PersonalGuanzhuActivity;
import com.brinera.wanre.personal.activity.PersonalVisitorActivity;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;
import com.brinera.wanre.personal.fragment.DongTaiFragment;
import com.brinera.wanre.personal.fragment.GeRenFragment;
import com.brinera.wanre.widget.TitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class UserHomeTest extends PersonalTestCase {

    /** Me tab → 关注 → the first followed user (糖糖, the latest followed). */
    private static Personal_main_homeActivity tangtang(MainActivity main) {
        meTab(main).findViewById(R.id.rely_guanzhu).performClick();
        PersonalGuanzhuActivity follows = next(main, PersonalGuanzhuActivity.class);
        RecyclerView list = follows.findViewById(R.id.recy_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        Personal_main_homeActivity home = next(follows, Personal_main_homeActivity.class);
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.tv_title).equals("糖糖"));
        return home;
    }

    /**
     * Taps iv_more and returns the root view of the ReportRechelDialog it shows, found by its tag;
     * each call opens a fresh dialog.
     */
    private static View more(Personal_main_homeActivity home) {
        click(home, R.id.iv_more);
        return ((ReportRechelDialog) home.getSupportFragmentManager().findFragmentByTag("ReportRechelDialog")).getView();
    }

    /**
     * Ignores every outcome; imMessage does not wait for the connection and relies on
     * sendMessage's own callback instead.
     */
    private static final RongIMClient.ConnectCallback CONNECTED = new RongIMClient.ConnectCallback() {
        public void onTokenIncorrect() {
        }

        public void onSuccess(String userId) {
        }

        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    };

    /** The IM's answer to a private message sent as another user (null: delivered); then 小鹿 is connected again. */
    private static RongIMClient.ErrorCode imMessage(String fromPhone, String toId) {
        // Saves the current IM token so the logged-in account can be reconnected afterwards.
        String mine = UserModel.getInstance().getIMToken();
        // One-element arrays let the anonymous callback write results that this method reads;
        // answer stays null on success, which is how a delivered message is reported.
        RongIMClient.ErrorCode[] answer = new RongIMClient.ErrorCode[1];
        boolean[] done = new boolean[1];
        RongIM.connect(ChatTest.imToken(fromPhone), CONNECTED);
        // Sends a text message to toId in a private conversation; the two nulls are the push
        // content and push data.
        RongIM.getInstance().sendMessage(Message.obtain(toId, Conversation.ConversationType.PRIVATE, new TextMessage("在吗")), null, null,
                new RongIMClient.SendMessageCallback() {
                    public void onSuccess(Integer id) {
                        done[0] = true;
                    }

                    public void onError(Integer id, RongIMClient.ErrorCode e) {
                        answer[0] = e;
                        done[0] = true;
                    }
                });
        // Blocks until one of the two callbacks has run.
        waitFor(() -> done[0]);
        RongIM.connect(mine, CONNECTED);
        return answer[0];
    }

    @Test
    public void anotherUsersPageFollowsMessagesBlocksReportsAndJoinsTheirParty() throws Exception {
        String token = SERVER.loginAs("13800000001");
        MainActivity main = login("13800000001");
        Personal_main_homeActivity home = tangtang(main);
        // Profile checks: one follower, the GeRenFragment intro line, and one post loaded into
        // DongTaiFragment's list.
        assertEquals("1 粉丝", shown(home, R.id.tv_context));
        assertEquals("陪你聊天到天亮。", text(fragment(home.getSupportFragmentManager(), GeRenFragment.class).getView(), R.id.tv_jianjie));
        RecyclerView posts = fragment(home.getSupportFragmentManager(), DongTaiFragment.class).getView().findViewById(R.id.recyCler_View);
        waitFor(() -> posts.getAdapter().getItemCount() == 1);

        // Starts as a mutual follow; one click unfollows, which the server profile must confirm,
        // and a second click restores it.
        assertEquals("相互关注", shown(home, R.id.btn_guanzhu));
        click(home, R.id.btn_guanzhu);
        waitFor(() -> shown(home, R.id.btn_guanzhu).equals("关注"));
        assertTrue(SERVER.call(token, "user/profile", "userId", "10003").contains("\"follow\":false"));
        click(home, R.id.btn_guanzhu);
        waitFor(() -> shown(home, R.id.btn_guanzhu).equals("相互关注"));

        click(home, R.id.btn_sixin);
        TitleBar chatTitle = chat(home).findViewById(R.id.tb_bar);
        assertEquals("糖糖", chatTitle.getMiddleView().getText().toString());

        View menu = more(home);
        assertEquals("拉黑", text(menu, R.id.btn_rechel));
        menu.findViewById(R.id.btn_rechel).performClick();
        waitFor(() -> "已成功将该用户拉入黑名单".equals(toast()));
        assertTrue(SERVER.call(token, "user/profile", "userId", "10003").contains("\"block\":true"));
        // While the block holds, a message from the other account to user 10001 is refused by the
        // IM with REJECTED_BY_BLACKLIST; after unblocking, the same send is delivered and returns
        // null.
        assertEquals(RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST, imMessage("13800000003", "10001"));
        Thread.sleep(1600); // the picture library shows a toast only 1.5 s (wall clock) after its last one
        // The menu is reopened, and its button must now read as unblock.
        menu = more(home);
        assertEquals("取消拉黑", text(menu, R.id.btn_rechel));
        menu.findViewById(R.id.btn_rechel).performClick();
        waitFor(() -> "取消拉黑".equals(toast()));
        assertNull(imMessage("13800000003", "10001"));

        // Same 1.6 s gap, because the unblock toast has just been shown.
        Thread.sleep(1600);
        // btn_queding in the same dialog opens the report screen, where a reason and some text are
        // given before committing.
        more(home).findViewById(R.id.btn_queding).performClick();
        ReportActivity report = next(home, ReportActivity.class);
        click(report, R.id.rely_qizha);
        ((EditText) report.findViewById(R.id.et_content)).setText("冒充客服");
        click(report, R.id.btn_commit);
        waitFor(() -> "举报成功!".equals(toast()));

        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_party).getVisibility());
        // Grants the permissions GameFragment lists as mandatory, so joining the party is not held
        // up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GameFragment.MANDATORY_PERMISSIONS);
        click(home, R.id.ll_party);
        waitFor(() -> RoomManager.getInstance().getCurrentRoomInfo() != null);
        next(home, ChatRoomActivity.class);
        // ChatRoomActivity records the screen to go back to, and it must be this home page; the
        // room joined is r1, and leaveRoom ends the test outside it.
        assertEquals(Personal_main_homeActivity.class, ChatRoomActivity.backActivityClass);
        assertEquals("r1", RoomManager.getInstance().getCurrentRoomInfo().getRoomId());
        RoomManager.getInstance().leaveRoom();
    }

    @Test
    public void aUserWhoBlockedMeShowsOnlyTheNotice() {
        // On the server the other user views user 10001's profile and then blocks them, so that
        // account is the single visitor and its page shows the block notice.
        String tangtang = SERVER.loginAs("13800000003");
        SERVER.call(tangtang, "user/profile", "userId", "10001");
        SERVER.call(tangtang, "user/blacklist/block", "userId", "10001");
        MainActivity main = login("13800000001");
        meTab(main).findViewById(R.id.rl_visit).performClick();
        PersonalVisitorActivity visitors = next(main, PersonalVisitorActivity.class);
        RecyclerView list = visitors.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Personal_main_homeActivity home = next(visitors, Personal_main_homeActivity.class);
        waitFor(() -> shown(home, R.id.tv_title).equals("糖糖"));
        // When blocked, nsv_black replaces the pager, and the three action buttons are made
        // INVISIBLE, keeping their space, rather than GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.nsv_black).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_pager).getVisibility());
        for (int id : new int[]{R.id.btn_guanzhu, R.id.btn_sixin, R.id.iv_more}) {
            assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
        }
    }
}
