/*
 * Reaches a circle's page from the community tab's circle strip and checks it end to end. The
 * first test covers post counts per category tab, the pinned post in the banner, unfollowing the
 * circle (screen, server and strip), the publish entry's gameId and recreation from saved state.
 * The others open the member list through the info menu to follow, unfollow and open members, and
 * see the toast shown when a member has blocked the user. The static helpers chain: circle opens
 * the page, page waits for a tab's list and members goes on to the member list. Each helper runs
 * the looper until its data has arrived.
 */
package com.brinera.wanre.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.dynamic.DynamicDetailActivity;
import com.brinera.wanre.dynamic.PublishDynamicActivity;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** A circle's page, reached from the community strip; its info and member list. */
public class CircleDetailTest extends AppTestCase {

    /** Taps the first joined circle (王者荣耀) on the community tab; returns its page once loaded. */
    static CircleDetailActivity circle(MainActivity main) {
        // Brings up the community feed through CommunityTest before the circle strip is tapped.
        CommunityTest.feed(main, 0);
        row(main.findViewById(R.id.rv_game_circle), 0).performClick();
        CircleDetailActivity circle = next(main, CircleDetailActivity.class);
        TabLayout tabs = circle.findViewById(R.id.tl_tab);
        // Three tabs mean the circle's categories have loaded.
        waitFor(() -> tabs.getTabCount() == 3);
        return circle;
    }

    static RecyclerView page(CircleDetailActivity circle, int position) {
        // Pager fragments are tagged "android:switcher:<pager id>:<position>" and exist only after
        // the pager creates them, hence the wait.
        String tag = "android:switcher:" + R.id.vp_pager + ":" + position;
        waitFor(() -> circle.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView list = circle.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_category);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    static RecyclerView members(MainActivity main) {
        CircleDetailActivity circle = circle(main);
        // The menu opens the info screen, whose member count must read 3 before the full list is
        // opened.
        shadowOf(circle).clickMenuItem(R.id.mark);
        GameDetailActivity info = next(circle, GameDetailActivity.class);
        assertEquals("圈子成员(3)", text(info.getWindow().getDecorView(), R.id.tv_circle_member));
        info.findViewById(R.id.tv_watch_circle_member).performClick();
        RecyclerView list = next(info, CircleMemberActivity.class).findViewById(R.id.rv_member);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void circlePageShowsPostsPerCategoryPinnedPostAndFollowState() {
        MainActivity main = login("13800000001");
        CircleDetailActivity circle = circle(main);
        View screen = circle.getWindow().getDecorView();
        assertEquals("3 动态", text(screen, R.id.tv_dynamic_cnt));
        RecyclerView all = page(circle, 0);
        assertEquals(3, all.getAdapter().getItemCount());
        assertEquals("今晚八点开黑，来个打野！", text(row(all, 0), R.id.tv_desc));
        RecyclerView best = page(circle, 1);
        assertEquals(1, best.getAdapter().getItemCount());

        ViewGroup banner = circle.findViewById(R.id.b_banner);
        // The banner's first page holds a list whose first row is the pinned post.
        View pinned = row((RecyclerView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0), 0);
        assertEquals("瑶的出装和铭文，新手必看 @阿杰 带你上分", text(pinned, R.id.tv_content1));
        pinned.findViewById(R.id.ll_content1).performClick();
        // The detail screen receives the post as a parcelable extra.
        DynamicBean post = next(circle, DynamicDetailActivity.class).getIntent().getParcelableExtra("dynamicBean");
        assertEquals("1004", post.getPostId());

        assertEquals("已关注", text(screen, R.id.tv_circle_attention));
        circle.findViewById(R.id.tv_circle_attention).performClick();
        waitFor(() -> text(screen, R.id.tv_circle_attention).equals("关注"));
        // After unfollowing, the server's home data no longer includes circle 101, and the strip
        // drops to two circles.
        assertFalse(SERVER.call(SERVER.loginAs("13800000001"), "home").contains("\"gameId\":\"101\""));
        RecyclerView strip = main.findViewById(R.id.rv_game_circle);
        waitFor(() -> strip.getAdapter().getItemCount() == 2);

        circle.findViewById(R.id.tv_publish_dynamic).performClick();
        // Publishing from the circle carries its gameId.
        assertEquals("101", next(circle, PublishDynamicActivity.class).getIntent().getStringExtra("gameId"));

        // Back after the app was ended, each category page shows the same circle's posts again.
        CircleDetailActivity restored = restore(circle);
        assertEquals(1, page(restored, 1).getAdapter().getItemCount());
        assertEquals(3, page(restored, 0).getAdapter().getItemCount());
    }

    @Test
    public void circleInfoListsMembersToFollowAndOpen() {
        MainActivity main = login("13800000001");
        RecyclerView list = members(main);
        String token = SERVER.loginAs("13800000001");
        assertEquals("小鹿", text(row(list, 0), R.id.tv_name));
        // Row 0 has no visible follow button.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_guanzhu).getVisibility());
        assertEquals("相互关注", text(row(list, 1), R.id.tv_guanzhu));
        // Tapping a mutual follow unfollows; the label changes and the server's followed list
        // drops 10002.
        row(list, 1).findViewById(R.id.tv_guanzhu).performClick();
        waitFor(() -> text(row(list, 1), R.id.tv_guanzhu).equals("关注"));
        assertFalse(SERVER.call(token, "relation/followed").contains("\"10002\""));
        // Following row 2 turns it into a mutual follow on screen and on the server.
        row(list, 2).findViewById(R.id.tv_guanzhu).performClick();
        waitFor(() -> text(row(list, 2), R.id.tv_guanzhu).equals("相互关注"));
        assertTrue(SERVER.call(token, "relation/followed").contains("\"10005\""));
        row(list, 1).performClick();
        // The list's context is the member screen, which starts the profile.
        Personal_main_homeActivity profile = next((android.app.Activity) list.getContext(), Personal_main_homeActivity.class);
        assertEquals("10002", profile.getIntent().getStringExtra("userId"));
    }

    @Test
    public void followingAMemberWhoBlockedYouShowsWhy() {
        // The member in row 2 blocks the user first, so the follow fails with a toast and the
        // label stays unchanged.
        SERVER.call(SERVER.loginAs("13800000005"), "user/blacklist/block", "userId", "10001");
        RecyclerView list = members(login("13800000001"));
        row(list, 2).findViewById(R.id.tv_guanzhu).performClick();
        waitFor(() -> "对方已将你拉黑".equals(toast()));
        assertEquals("关注", text(row(list, 2), R.id.tv_guanzhu));
    }
}
