/*
 * Walks the settings screens against the shared test SERVER. The first test turns off the reply
 * notification switch and sets the cl_invisible privacy option, checking that the server stored
 * each. It removes a user blocked beforehand by swiping the blacklist row open and pressing
 * delete, follows the static pages to their web URLs and the help feedback entry to the
 * customer-service chat, then logs out and checks that token, user and IM user id are all cleared.
 * The second test passes two refused password changes before a successful one, confirms a login
 * with the new password, then opens ZhuXiaoDialog, whose submit also leads to the customer-service
 * chat.
 */
package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.WebActivity;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.dialog.ZhuXiaoDialog;
import com.brinera.wanre.login.CodeLoginActivity;
import com.brinera.wanre.personal.activity.AnQuanActivity;
import com.brinera.wanre.personal.activity.MyBlackListActivity;
import com.brinera.wanre.personal.activity.PasswordActivity;
import com.brinera.wanre.personal.activity.Personal_About_Activity;
import com.brinera.wanre.personal.activity.Personal_Help_Activity;
import com.brinera.wanre.personal.activity.Personal_Privacy_Activity;
import com.brinera.wanre.personal.activity.Personal_XuZhi_Activity;
import com.brinera.wanre.personal.activity.SettingActivity;
import com.brinera.wanre.personal.activity.SettingNotifyActivity;
import com.brinera.wanre.util.SecretUtil;
import com.brinera.wanre.widget.SwipeItemLayout;
import com.brinera.wanre.widget.TitleBar;

import org.junit.Test;

import io.rong.imkit.RongIM;

public class SettingsTest extends PersonalTestCase {

    /**
     * Pops the next start that Robolectric recorded for the activity, checks it targets
     * WebActivity and returns its url extra; each call uses up one recorded start, so it must
     * follow the click that opened the page.
     */
    private static String webPage(Activity from) {
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("url");
    }

    /** Drags a list row from right to left, as a finger would. */
    private static void swipeLeft(RecyclerView list, View row) {
        // Events go to the list rather than the row, so the list passes the gesture down as it
        // would a finger's; y is the row's vertical middle, since getTop is measured in the list's
        // coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        // Six MOVE events at x = 900, 800, …, 400, after the DOWN at 1000 — a 600-pixel leftward
        // drag that ends with the UP at 400.
        for (int x = 900; x >= 400; x -= 100) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, y, 0));
    }

    @Test
    public void settingsChangeNotifyPrivacyAndBlacklistOpenTheirPagesAndLogOut() {
        // The block is created on the server before the app logs in, so the blacklist page starts
        // with exactly one row.
        String token = SERVER.loginAs("13800000001");
        SERVER.call(token, "user/blacklist/block", "userId", "10004");
        MainActivity main = login("13800000001");
        meTab(main).findViewById(R.id.rely_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);

        click(settings, R.id.rely_notify);
        SettingNotifyActivity notify = next(settings, SettingNotifyActivity.class);
        Switch reply = notify.findViewById(R.id.switch_reply);
        // The switch is usable only once the current settings have arrived; it starts checked, so
        // one click turns the reply push off, and the server's notify settings must then show it
        // as false.
        waitFor(() -> reply.isEnabled() && reply.isChecked());
        reply.performClick();
        waitFor(() -> SERVER.call(token, "user/setting/notify").contains("{\"label\":\"isReplyPushOpen\",\"status\":false}"));

        click(settings, R.id.rely_privacy);
        Personal_Privacy_Activity privacy = next(settings, Personal_Privacy_Activity.class);
        // tv_context shows the blacklist count: 1 for the user blocked above, and 0 after the
        // removal below.
        assertEquals("1", shown(privacy, R.id.tv_context));
        click(privacy, R.id.cl_invisible);
        waitFor(() -> SERVER.call(token, "user/profile").contains("\"privacyType\":true"));

        click(privacy, R.id.rely_heimingdan);
        MyBlackListActivity blacklist = next(privacy, MyBlackListActivity.class);
        RecyclerView list = blacklist.findViewById(R.id.recy_cler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("北辰", text(row, R.id.tv_name));
        swipeLeft(list, row);
        // The swipe must leave the row open before its delete button is clicked.
        assertTrue(((SwipeItemLayout) row).isOpen());
        row.findViewById(R.id.delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(SERVER.call(token, "user/blacklist").contains("\"list\":[]"));
        // The privacy screen underneath updates its count without being reopened.
        assertEquals("0", shown(privacy, R.id.tv_context));

        click(settings, R.id.rely_xuzhi);
        click(next(settings, Personal_XuZhi_Activity.class), R.id.rely_xieyi);
        // Links are read from the start intent, not from a loaded page, and only the URL's ending
        // is checked.
        assertTrue(webPage(settings).endsWith("/app_tos.html"));
        click(settings, R.id.rely_about);
        Personal_About_Activity about = next(settings, Personal_About_Activity.class);
        // Only that some version text appears is checked, not its value.
        assertTrue(shown(about, R.id.tv_banben).length() > 0);
        click(about, R.id.rely_guanwang);
        assertEquals("http://www.app.example/", webPage(about));
        click(settings, R.id.rely_help);
        click(next(settings, Personal_Help_Activity.class), R.id.rely_fankui);
        // The help screen's feedback entry opens the IM chat, recognised by the customer-service
        // title in its title bar.
        assertEquals("官方客服", ((TitleBar) chat(settings).findViewById(R.id.tb_bar)).getMiddleView().getText().toString());

        // Logging out returns to code login, and the stored token and user as well as the IM's
        // current user id must all be gone.
        click(settings, R.id.btn_finish);
        next(settings, CodeLoginActivity.class);
        assertNull(UserModel.getInstance().getToken());
        assertNull(UserModel.getInstance().getUser());
        assertNull(RongIM.getInstance().getCurrentUserId());
    }

    @Test
    public void passwordChangeNeedsMatchingNewPasswordsAndTheOldOne() throws Exception {
        MainActivity main = login("13800000001");
        meTab(main).findViewById(R.id.account_security).performClick();
        AnQuanActivity security = next(main, AnQuanActivity.class);
        // The security screen shows the logged-in account's phone number.
        assertEquals("13800000001", shown(security, R.id.tv_phone));

        click(security, R.id.rely_xiugai);
        PasswordActivity password = next(security, PasswordActivity.class);
        type(password, R.id.et_old_pass, "123456");
        type(password, R.id.et_new_pass, "654321");
        // The two new passwords differ in the last digit, and the mismatch toast is asserted
        // without waiting, so this check happens before any request.
        type(password, R.id.et_new_pass1, "654320");
        titleRight(password, R.id.title_bar);
        assertEquals("两次密码设置不一样哈~", toast());
        // The new passwords now match but the old one is wrong; that refusal arrives
        // asynchronously, so it is waited for.
        type(password, R.id.et_old_pass, "111111");
        type(password, R.id.et_new_pass1, "654321");
        titleRight(password, R.id.title_bar);
        waitFor(() -> "原密码错误".equals(toast()));
        Thread.sleep(1600); // the picture library shows a toast only 1.5 s (wall clock) after its last one
        type(password, R.id.et_old_pass, "123456");
        titleRight(password, R.id.title_bar);
        // With the correct old password the screen closes itself on success.
        waitFor(password::isFinishing);
        assertEquals("修改成功！", toast());
        // A direct login with the new password, hashed with SecretUtil.md5, must return status 0.
        String login = SERVER.call(null, "user/mobile/login-with-password", "number", "13800000001", "sh256Password", SecretUtil.md5("654321"));
        assertTrue(login, login.startsWith("{\"status\":0"));

        click(security, R.id.rely_zhuxiao);
        ((ZhuXiaoDialog) security.getSupportFragmentManager().findFragmentByTag("ZhuXiaoDialog")).getView().findViewById(R.id.b_submit).performClick();
        assertEquals("官方客服", ((TitleBar) chat(security).findViewById(R.id.tb_bar)).getMiddleView().getText().toString());
    }
}
