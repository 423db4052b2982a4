/*
 * Files reports from three places, a post's menu, a comment's long press and a user's page (plus a
 * user's card in a party room in the second test), and checks what the server stored. report picks
 * a reason, types a description, submits and waits for the screen to close with the success toast.
 * reason maps a stored report type back to the reason name in the server's common data. Both tests
 * read the stored reports through SERVER.reports, in the order they were filed.
 */
package com.brinera.wanre.luck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.dialog.CopyReportDialog;
import com.brinera.wanre.dialog.ReportDialog;
import com.brinera.wanre.dialog.ReportRechelDialog;
import com.brinera.wanre.dynamic.DynamicDetailActivity;
import com.brinera.wanre.dynamic.PostTestCase;
import com.brinera.wanre.game.GameFragment;
import com.brinera.wanre.game.PartyFragment;
import com.brinera.wanre.game.TabCommunityFragment;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.ui.widget.PartyCmdDialog;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class ReportTest extends PostTestCase {

    private static void report(ReportActivity screen, int reason, String text) {
        click(screen, reason);
        type(screen, R.id.et_content, text);
        later();
        click(screen, R.id.btn_commit);
        // A successful report finishes the screen; the success toast is checked only after that.
        waitFor(screen::isFinishing);
        assertEquals("举报成功!", toast());
    }

    /** The reason the server names for a report's type, among the reasons it serves. */
    private static String reason(Object type) {
        // The reasons come from the common data served to a logged-in user, under
        // data.reportConfig.
        String common = SERVER.call(SERVER.loginAs("13800000001"), "common");
        for (JsonElement item : JsonParser.parseString(common).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("reportConfig")) {
            // type is an Object from the stored report map; equals matches only when it is a
            // String with the same id. If no item matches, null is returned.
            if (item.getAsJsonObject().get("itemId").getAsString().equals(type)) return item.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }

    /** From the post's menu, a comment and the author's page: posts and users go in under their own kind. */
    @Test
    public void reportAPostAndItsAuthor() {
        // Another user comments on post 1006 first, so there is a comment to long-press below.
        SERVER.call(SERVER.loginAs("13800000005"), "post/comment", "postId", "1006", "comment", "加我");
        MainActivity main = login("13800000002");
        row(feed(main), 5).performClick();
        DynamicDetailActivity d = open(main, DynamicDetailActivity.class);
        right(d);
        tap(dialog(d.getSupportFragmentManager(), ReportDialog.class), R.id.btn_queding);
        ReportActivity post = open(d, ReportActivity.class);
        later();
        // Committing with no reason is refused, and then with a reason but no description; only
        // after both is a valid report filed.
        click(post, R.id.btn_commit);
        assertEquals("请选择举报原因", toast());
        click(post, R.id.rely_guanggao);
        later();
        click(post, R.id.btn_commit);
        assertEquals("请填写举报描述", toast());
        report(post, R.id.rely_guanggao, "广告刷屏");

        row(d.findViewById(R.id.rv_comment), 0).performLongClick();
        // A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; position
        // 1 is the comment page, whose child manager shows the comment dialog.
        FragmentManager comments = d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":1").getChildFragmentManager();
        tap(dialog(comments, CopyReportDialog.class), R.id.btn_queding);
        ReportActivity comment = open(d, ReportActivity.class);
        assertEquals("1006", comment.getIntent().getStringExtra("postId"));
        // A comment report carries the post id and no user id.
        assertNull(comment.getIntent().getStringExtra("userId"));

        click(d, R.id.iv_head);
        Personal_main_homeActivity home = open(d, Personal_main_homeActivity.class);
        // The page is treated as loaded once its pager has an adapter, before the more menu is
        // opened.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter() != null);
        click(home, R.id.iv_more);
        tap(dialog(home.getSupportFragmentManager(), ReportRechelDialog.class), R.id.btn_queding);
        report(open(home, ReportActivity.class), R.id.rely_qizha, "骗币");

        // Only two reports are stored: the comment's report screen was opened but never submitted.
        List<Map<String, Object>> reports = SERVER.reports();
        assertEquals(2, reports.size());
        assertEquals("1006", reports.get(0).get("postId"));
        assertNull(reports.get(0).get("userId"));
        assertEquals("6", reports.get(0).get("type"));
        assertEquals("广告刷屏", reports.get(0).get("desc"));
        assertEquals("10005", reports.get(1).get("userId"));
        assertNull(reports.get(1).get("postId"));
        assertEquals("0", reports.get(1).get("type"));
        // Each stored type must map back to the reason tapped on the form.
        assertEquals("广告引流", reason(reports.get(0).get("type")));
        assertEquals("欺诈", reason(reports.get(1).get("type")));
    }

    /** 糖糖 is on a mic of her party: her card there reports her as a user, then back to the room. */
    @Test
    public void reportFromARoomCardGoesBackToTheRoom() {
        // The party tab needs these permissions granted before it lists rooms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GameFragment.MANDATORY_PERMISSIONS);
        String tang = SERVER.loginAs("13800000003");
        SERVER.call(tang, "room/join", "roomId", "r1");
        // The reported user joins room r1 and takes mic position 0, so her card is the first mic
        // row.
        SERVER.call(tang, "room/mic/join", "roomId", "r1", "targetPosition", "0");
        MainActivity main = login("13800000002");
        feed(main);
        TabCommunityFragment tab = (TabCommunityFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabCommunityFragment).findFirst().get();
        ((TabLayout) tab.getView().findViewById(R.id.tl_tab)).getTabAt(2).select();
        waitFor(() -> tab.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PartyFragment && f.getView() != null));
        PartyFragment party = (PartyFragment) tab.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof PartyFragment).findFirst().get();
        // MainActivity's own permission request comes first in its queue of started screens.
        while (shadowOf(main).peekNextStartedActivity() != null) shadowOf(main).getNextStartedActivity();
        RecyclerView rooms = party.getView().findViewById(R.id.rv_category);
        // Until the rooms come, the list's one row is its empty view.
        waitFor(() -> row(rooms, 0).findViewById(R.id.tv_title) != null);
        row(rooms, 0).performClick();
        ChatRoomActivity room = open(main, ChatRoomActivity.class);
        RecyclerView mics = room.findViewById(R.id.rv_mic);
        waitFor(() -> text(row(mics, 0), R.id.tv_name).equals("糖糖"));
        row(mics, 0).performClick();
        tap(dialog(room.getSupportFragmentManager(), PartyCmdDialog.class), R.id.tv_report);
        ReportActivity screen = open(room, ReportActivity.class);
        report(screen, R.id.rely_se, "低俗");
        // The report from the card carries the mic user's id.
        assertEquals("10003", SERVER.reports().get(0).get("userId"));
        // After the report the screen starts the chat room again, so the user returns to the
        // party.
        assertEquals(ChatRoomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        click(room, R.id.tv_leave);
        // Leaving needs the confirm dialog's submit before the room finishes.
        tap(dialog(room.getSupportFragmentManager(), ConfirmDialog.class), R.id.b_submit);
        waitFor(room::isFinishing);
    }
}
