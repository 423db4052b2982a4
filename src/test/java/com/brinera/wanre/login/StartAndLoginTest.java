/*
 * Exercises app start and login under Robolectric: WelcomeActivity routing with and without a
 * session, the splash ad countdown, a refused IM token, and code and password login. It also
 * covers the first-login password and profile steps and tapped push notifications. restart and
 * tapPush feed intents into WelcomeActivity and return the screen it leads to. codeLogin fills and
 * submits the code form with the agreement ticked. Sessions and tokens live in the UserModel
 * singleton, so a login made earlier in a test decides where a later restart goes.
 */
package com.brinera.wanre.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.message.MessageFragment;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.util.SecretUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Conversation;
import io.rong.push.notification.PushMessageReceiver;

public class StartAndLoginTest extends AppTestCase {

    /** Starts the app again after a login: the splash waits out its ad (the cached one, 3 s, or the GDT stand-in's "no ad", 2 s). */
    private static <A extends Activity> A restart(Intent intent, Class<A> expected) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Four seconds covers the longer of the two waits, so the splash has always moved on
        // before next checks where it went.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return next(welcome, expected);
    }

    private static CodeLoginActivity codeLogin(String phone) {
        // The code "1234" is accepted by the test server; iv_check ticks the agreement box,
        // without which submission is refused.
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_code, "1234");
        click(login, R.id.iv_check);
        click(login, R.id.b_submit);
        return login;
    }

    @Test
    public void startWithoutSessionReachesLogin() {
        // With no prior login there is no session, so the splash sends the user to code login.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next(welcome, CodeLoginActivity.class);
    }

    @Test
    public void startWithSessionShowsCachedAdWithSkipCountdownThenMain() {
        login("13800000001");
        // The launch data cached by the login holds the ad, so the splash is created only once it
        // is present.
        waitFor(() -> UserModel.getInstance().getLaunchBean() != null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View root = welcome.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.cl_count_down).getVisibility());
        // The countdown shows whole seconds; one idle second must lower it by exactly one, for
        // example 3 to 2.
        int left = Integer.parseInt(text(root, R.id.tv_count_down));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(String.valueOf(left - 1), text(root, R.id.tv_count_down));
        // Tapping the countdown skips the rest of the ad and goes straight to the main screen.
        click(welcome, R.id.cl_count_down);
        next(welcome, MainActivity.class);
    }

    /** With no ad cached the GDT stand-in answers "no ad"; a made-up IM token is refused and sends the start to login. */
    @Test
    public void refusedImTokenSendsStartToLogin() {
        login("13800000001");
        waitFor(() -> UserModel.getInstance().getLaunchBean() != null);
        // Clearing the cached launch data forces the path where no ad is shown.
        UserModel.getInstance().cleanLaunchBean();
        UserModel.getInstance().setIMToken("im_10001_0123abcd");
        restart(null, CodeLoginActivity.class);
        // After the IM refuses the token, the app clears it as well as sending the user to login.
        assertNull(UserModel.getInstance().getIMToken());
    }

    @Test
    public void codeLoginReachesMainWithHomeLoaded() {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.tv_get_code);
        // Requesting a code starts a 60 s countdown that replaces the request button.
        assertEquals("60s", text(login.getWindow().getDecorView(), R.id.tv_count_down));
        assertEquals(View.GONE, login.findViewById(R.id.tv_get_code).getVisibility());
        type(login, R.id.et_code, "1234");
        click(login, R.id.b_submit);
        // Submission is refused until the agreement box is ticked, even with a phone number and
        // code entered.
        assertEquals("尚未同意用户协议和隐私政策", toast());
        click(login, R.id.iv_check);
        click(login, R.id.b_submit);
        MainActivity main = next(login, MainActivity.class);
        assertEquals("小鹿", UserModel.getInstance().getUser().getUsername());
        RecyclerView skills = main.findViewById(R.id.rv_recommend);
        // The home screen counts as loaded once the recommendation list has an adapter with rows.
        waitFor(() -> skills.getAdapter() != null && skills.getAdapter().getItemCount() > 0);
    }

    @Test
    public void emptyOrShortPhoneIsRefused() {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        click(login, R.id.iv_check);
        click(login, R.id.b_submit);
        // An empty phone number is refused with the 11-digit prompt.
        assertEquals("请输入11位手机号", toast());
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.tv_get_code);
        // A seven-digit number is also refused on requesting a code: a second toast appears and no
        // countdown starts.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, login.findViewById(R.id.tv_count_down).getVisibility());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenReachesMain() {
        CodeLoginActivity code = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        click(code, R.id.tv_use_password_login);
        PasswordLoginActivity login = next(code, PasswordLoginActivity.class);
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "654321");
        click(login, R.id.iv_check);
        click(login, R.id.b_submit);
        // The server's wrong-password answer comes asynchronously, so the toast is polled for.
        waitFor(() -> "密码错误".equals(toast()));
        type(login, R.id.et_password, "123456");
        click(login, R.id.b_submit);
        next(login, MainActivity.class);
        assertEquals("阿杰", UserModel.getInstance().getUser().getUsername());
        // Reaching the main screen through the password screen also finishes the code screen it
        // was opened from.
        assertTrue(code.isFinishing());
    }

    @Test
    public void firstLoginSetsPassword() {
        CodeLoginActivity login = codeLogin("13900000009");
        // A number with no account is sent to account creation after the code login.
        CreateAccountActivity create = next(login, CreateAccountActivity.class);
        assertEquals("13900000009", text(create.getWindow().getDecorView(), R.id.tv_phone_number));
        type(create, R.id.et_password, "12345");
        type(create, R.id.et_password_confirm, "12345");
        click(create, R.id.b_submit);
        // Five characters is under the 6 to 20 limit, so the password is refused.
        assertEquals("请设置6-20位的密码~", toast());
        type(create, R.id.et_password, "abc123");
        type(create, R.id.et_password_confirm, "abc123");
        click(create, R.id.b_submit);
        next(create, UserInformationActivity.class);
        // The new password works against the server: a password login returns a status of 0.
        assertTrue(SERVER.call(null, "user/mobile/login-with-password", "number", "13900000009",
                "sh256Password", SecretUtil.md5("abc123")).startsWith("{\"status\":0"));
    }

    @Test
    public void completeProfileReachesMain() throws Exception {
        String token = SERVER.loginAs("13900000008");
        // Setting a password beforehand makes the code login skip account creation and go straight
        // to the profile screen.
        SERVER.call(token, "user/secret/update", "sh256Password", SecretUtil.md5("abc123"));
        UserInformationActivity info = next(codeLogin("13900000008"), UserInformationActivity.class);
        click(info, R.id.iv_head);
        // The avatar is an 8 by 8 picked image, which the screen uploads at once.
        pickPhoto(info, 8, 8);
        waitFor(() -> "上传成功".equals(toast()));
        type(info, R.id.et_nickname, "新玩家");
        click(info, R.id.b_submit);
        next(info, MainActivity.class);
        assertEquals("新玩家", UserModel.getInstance().getUser().getUsername());
        String me = SERVER.call(UserModel.getInstance().getToken(), "user/profile");
        // The server must record the profile as complete after the nickname is submitted.
        assertTrue(me, me.contains("\"profileComplete\":true"));
    }

    /** The IM push stand-in hands a tapped notification to the app's receiver; returns the screen it starts. */
    private static Intent tapPush(String route) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package and carries a system conversation type, a
        // message name and JSON push data whose routeURL holds the route.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_CONVERSATION_TYPE, Conversation.ConversationType.SYSTEM.getValue())
                .putExtra(PushMessageReceiver.EXTRA_OBJECT_NAME, "WR:NotifyMsg")
                .putExtra(PushMessageReceiver.EXTRA_PUSH_DATA, "{\"routeURL\":\"wanre://" + route + "\"}"));
        // Idling lets the receiver run and start its activity before the queue is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Every tapped push starts WelcomeActivity, carrying the route for the splash to follow.
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void tappedPushOpensMessagesTabOrRoom() {
        login("13800000001");
        // Another user likes a post, so there is a like notification when the app opens on the
        // likes tab.
        SERVER.call(SERVER.loginAs("13800000005"), "post/like", "postId", "1004");
        MainActivity main = restart(tapPush("message?type=3"), MainActivity.class);
        // The route message?type=3 selects the messages item in the bottom navigation and tab 3
        // inside it.
        assertEquals(R.id.item_message, ((BottomNavigationView) main.findViewById(R.id.bnv_nav)).getSelectedItemId());
        TabLayout tabs = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get().getView().findViewById(R.id.tl_tab);
        assertEquals(3, tabs.getSelectedTabPosition());
        // The likes are read once the counts come: the tab shows no count, the main screen no dot.
        waitFor(() -> main.mViewModel.getCommonLiveData().getValue() != null);
        assertEquals(View.GONE, tabs.getTabAt(3).getCustomView().findViewById(R.id.tv_count).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_count).getVisibility());

        // The party route goes through the main screen into the room named in the link.
        next(restart(tapPush("party?roomId=r1"), MainActivity.class), ChatRoomActivity.class);
        assertEquals("r1", RoomManager.getInstance().getCurrentRoomInfo().getRoomId());
        // RoomManager is a singleton, so leaving the room keeps it from carrying into later tests.
        RoomManager.getInstance().leaveRoom();
    }
}
