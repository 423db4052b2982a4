/*
 * Checks the me tab of user 10001 (小鹿). Another user's follow and profile visit show up in its
 * counters, and each entry opens the screen it should, with the extras some of those screens need.
 * Tapping the id copies it, and 客服 opens the customer-service chat. The screens are not run: each
 * tap is checked on the intent Robolectric records as the next started activity.
 */
package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.order.OrderListActivity;
import com.brinera.wanre.personal.activity.AnQuanActivity;
import com.brinera.wanre.personal.activity.IamGodActivity;
import com.brinera.wanre.personal.activity.PersonalBianJiActivity;
import com.brinera.wanre.personal.activity.PersonalDianZanActivity;
import com.brinera.wanre.personal.activity.PersonalGuanzhuActivity;
import com.brinera.wanre.personal.activity.PersonalVisitorActivity;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;
import com.brinera.wanre.personal.activity.Personal_my_wallet;
import com.brinera.wanre.personal.activity.SettingActivity;
import com.brinera.wanre.personal.ChargeActivity;
import com.brinera.wanre.widget.TitleBar;

import org.junit.Test;

public class MeTabTest extends PersonalTestCase {

    @Test
    public void countsComeFromTheProfileAndEachEntryOpensItsScreen() {
        String beichen = SERVER.loginAs("13800000004");
        SERVER.call(beichen, "relation/follow", "userId", "10001");
        // Viewing the profile counts as a visit, so the visitor count reads 1.
        SERVER.call(beichen, "user/profile?userId=10001");
        MainActivity main = login("13800000001");
        View me = meTab(main);
        // The order is name, id, following, followers, visitors, likes.
        assertEquals("小鹿 10001 2 4 1 2", text(me, R.id.tv_title) + " " + text(me, R.id.tv_id) + " " + text(me, R.id.tv_guanzhu)
                + " " + text(me, R.id.tv_fensi) + " " + text(me, R.id.tv_visit) + " " + text(me, R.id.tv_dianzan));

        // entries and screens are matched by index, so an entry added to one needs its screen at
        // the same place in the other.
        int[] entries = {R.id.tv_bianji, R.id.rely_guanzhu, R.id.rely_fensi, R.id.rl_visit, R.id.rely_dianzan, R.id.cl_order,
                R.id.iv_head, R.id.cl_wallet, R.id.rl_pay, R.id.cl_god, R.id.rely_setting, R.id.account_security};
        Class<?>[] screens = {PersonalBianJiActivity.class, PersonalGuanzhuActivity.class, PersonalGuanzhuActivity.class,
                PersonalVisitorActivity.class, PersonalDianZanActivity.class, OrderListActivity.class, Personal_main_homeActivity.class,
                Personal_my_wallet.class, ChargeActivity.class, IamGodActivity.class, SettingActivity.class, AnQuanActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Following and followers share one screen, told apart by type: index 1 gives 0 and
            // index 2 gives 1.
            if (i == 1 || i == 2) assertEquals(i - 1, opened.getIntExtra("type", -1));
            // The avatar opens the user's own home page, keyed by their id.
            if (i == 6) assertEquals("10001", opened.getStringExtra("userId"));
        }

        me.findViewById(R.id.tv_id).performClick();
        assertEquals("用户 id 已复制到剪贴板", toast());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        me.findViewById(R.id.rely_kefu).performClick();
        // chat checks that Android resolves the started link to ChatActivity and builds it from
        // that link, so the title comes from the link.
        TitleBar title = chat(main).findViewById(R.id.tb_bar);
        assertEquals("官方客服", title.getMiddleView().getText().toString());
    }
}
