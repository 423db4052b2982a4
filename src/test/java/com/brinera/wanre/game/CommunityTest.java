/*
 * Exercises the community tab of MainActivity against data seeded on SERVER. It covers the
 * category tabs and their feeds, paging, likes, follows, and the screens a feed row links to. It
 * also covers the prompt shown when no circle is joined, the all-circles screen that joins and
 * leaves circles, and that pages brought back by switching tabs count a like only once. Each UI
 * action is checked against the server through SERVER.call. Rows are fetched again after every
 * change because rebinding can replace the views held earlier.
 */
package com.brinera.wanre.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.dynamic.DynamicDetailActivity;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The community tab's circle strip and feeds, and the all-circles screen. */
public class CommunityTest extends AppTestCase {

    /** Opens the community tab and returns the feed of a category tab once loaded. */
    static RecyclerView feed(MainActivity main, int position) {
        main.findViewById(R.id.item_luck).performClick();
        TabCommunityFragment tab = fragment(main.getSupportFragmentManager(), TabCommunityFragment.class);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page at the requested position.
        String page = "android:switcher:" + R.id.vp_pager + ":" + position;
        // The code waits first for the page fragment to exist and then for its list to have rows,
        // so callers always get a loaded feed.
        waitFor(() -> tab.getChildFragmentManager().findFragmentByTag(page) != null);
        RecyclerView list = tab.getChildFragmentManager().findFragmentByTag(page).getView().findViewById(R.id.rv_category);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    static View rowAt(RecyclerView list, int position) {
        // Scrolling first makes sure the row is bound, because RecyclerView only lays out rows
        // near the visible area.
        list.scrollToPosition(position);
        return row(list, position);
    }

    @Test
    public void feedPagesLikesFollowsAndOpensPostAuthorCircle() {
        String ajie = SERVER.loginAs("13800000002");
        // Ten extra posts by another account make the recommended feed longer than one page.
        for (int i = 0; i < 10; i++) SERVER.call(ajie, "post/publish", "gameId", "102", "description", "帖子" + i);
        MainActivity main = login("13800000001");
        RecyclerView list = feed(main, 0);
        TabLayout tabs = fragment(main.getSupportFragmentManager(), TabCommunityFragment.class).getView().findViewById(R.id.tl_tab);
        assertEquals("推荐 精华 派对", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertEquals(2, feed(main, 1).getAdapter().getItemCount());
        // The first page holds 15 posts; the load-more request adds the one remaining, giving 16.
        assertEquals(15, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        String token = SERVER.loginAs("13800000001");
        // Row 10 is the signed-in account's own post, so it offers no follow button.
        View own = rowAt(list, 10);
        assertEquals("今晚八点开黑，来个打野！", text(own, R.id.tv_desc));
        assertTrue(own.findViewById(R.id.fl_attention).getVisibility() != View.VISIBLE);
        own.findViewById(R.id.iv_yes).performClick();
        // The like raises the count from 2 to 3 and adds user 10001 to the post's likers; the
        // second tap takes both back.
        waitFor(() -> text(rowAt(list, 10), R.id.tv_yes_count).equals("3"));
        assertTrue(SERVER.call(token, "post/likes", "postId", "1001").contains("\"10001\""));
        rowAt(list, 10).findViewById(R.id.iv_yes).performClick();
        waitFor(() -> text(rowAt(list, 10), R.id.tv_yes_count).equals("2"));
        assertFalse(SERVER.call(token, "post/likes", "postId", "1001").contains("\"10001\""));

        View beichen = rowAt(list, 12);
        assertEquals("北辰", text(beichen, R.id.tv_name));
        beichen.findViewById(R.id.fl_attention).performClick();
        // After a follow the button hides, and the server's followed list then includes user
        // 10004.
        waitFor(() -> rowAt(list, 12).findViewById(R.id.fl_attention).getVisibility() != View.VISIBLE);
        assertTrue(SERVER.call(token, "relation/followed").contains("\"10004\""));

        rowAt(list, 12).performClick();
        // next takes the screen that the last tap started, so each tap here is checked in turn:
        // post 1003, its author 10004, and circle 104.
        DynamicBean post = next(main, DynamicDetailActivity.class).getIntent().getParcelableExtra("dynamicBean");
        assertEquals("1003", post.getPostId());
        rowAt(list, 12).findViewById(R.id.iv_head).performClick();
        assertEquals("10004", next(main, Personal_main_homeActivity.class).getIntent().getStringExtra("userId"));
        rowAt(list, 12).findViewById(R.id.tv_from).performClick();
        assertEquals("104", next(main, CircleDetailActivity.class).getIntent().getStringExtra("gameId"));
    }

    @Test
    public void likeOfADeletedPostShowsWhyAndKeepsTheCount() {
        MainActivity main = login("13800000001");
        RecyclerView list = feed(main, 0);
        // The post is deleted by its author after the feed has loaded, so row 2 still shows it
        // when the like is tapped.
        SERVER.call(SERVER.loginAs("13800000004"), "post/delete", "postId", "1003");
        rowAt(list, 2).findViewById(R.id.iv_yes).performClick();
        waitFor(() -> "动态不存在或已删除".equals(toast()));
        // The failed like leaves the count at 0 instead of raising it locally.
        assertEquals("0", text(rowAt(list, 2), R.id.tv_yes_count));
    }

    @Test
    public void withoutCirclesThePromptLeadsToFollowAndLeave() {
        String token = SERVER.loginAs("13800000005");
        // Leaving circle 101 before login leaves the account with no circles, so the home strip
        // shows the empty prompt.
        SERVER.call(token, "user/circle/leave", "ids[]", "101");
        MainActivity main = login("13800000005");
        feed(main, 0);
        View prompt = main.findViewById(R.id.ll_circle_empty);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        AllCircleActivity all = next(main, AllCircleActivity.class);
        ViewPager pager = all.findViewById(R.id.vp_circle);
        RecyclerView mine = pager.getChildAt(0).findViewById(R.id.rv);
        RecyclerView hot = pager.getChildAt(1).findViewById(R.id.rv);
        // The hot list offers 6 circles, while the joined list is empty.
        waitFor(() -> hot.getAdapter().getItemCount() == 6);
        assertEquals(0, mine.getAdapter().getItemCount());

        all.findViewById(R.id.tv_hot).performClick();
        assertEquals("和平精英", text(row(hot, 1), R.id.tv_game));
        row(hot, 1).findViewById(R.id.tv_attention).performClick();
        waitFor(() -> row(hot, 1).findViewById(R.id.tv_attention).getVisibility() != View.VISIBLE);
        // Joining the circle hides its button, and the server's join_group then starts with gameId
        // 102.
        assertTrue(SERVER.call(token, "home").contains("\"join_group\":[{\"gameId\":\"102\""));
        RecyclerView strip = main.findViewById(R.id.rv_game_circle);
        // The main screen's strip updates while the all-circles screen is still open: the prompt
        // hides and one circle appears.
        waitFor(() -> prompt.getVisibility() == View.GONE && strip.getAdapter().getItemCount() == 1);
        assertEquals("和平精英", text(row(strip, 0), R.id.tv_game));

        all.findViewById(R.id.tv_my_attention).performClick();
        assertEquals("已关注", text(row(mine, 0), R.id.tv_attention));
        row(mine, 0).findViewById(R.id.tv_attention).performClick();
        // Leaving the circle turns the button back to 关注 and empties join_group, and the prompt
        // returns on the main screen.
        waitFor(() -> text(row(mine, 0), R.id.tv_attention).equals("关注"));
        assertTrue(SERVER.call(token, "home").contains("\"join_group\":[]"));
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        // The left circle's row stays in the joined list, and tapping it still opens circle 102.
        row(mine, 0).performClick();
        assertEquals("102", next(all, CircleDetailActivity.class).getIntent().getStringExtra("gameId"));
    }

    /** Looks at the other tabs and comes back to the first, letting each page slide in. */
    static void roundTrip(TabLayout tabs) {
        // Tabs 1 and 2 are selected and then tab 0 again, idling one second after each so every
        // page transition settles.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getTabAt(tab).select();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** Pages that the tabs bring back keep their first view and observers: a like counts once. */
    @Test
    public void aLikeAfterSwitchingTabsCountsOnceOnTheFeedAndTheCirclePage() {
        MainActivity main = login("13800000001");
        feed(main, 0);
        roundTrip(fragment(main.getSupportFragmentManager(), TabCommunityFragment.class).getView().findViewById(R.id.tl_tab));
        RecyclerView list = feed(main, 0);
        rowAt(list, 2).findViewById(R.id.iv_yes).performClick();
        // The code waits until the count leaves 0 and then asserts exactly 1, which catches a like
        // applied twice.
        waitFor(() -> !text(rowAt(list, 2), R.id.tv_yes_count).equals("0"));
        assertEquals("1", text(rowAt(list, 2), R.id.tv_yes_count));

        CircleDetailActivity circle = CircleDetailTest.circle(main);
        roundTrip(circle.findViewById(R.id.tl_tab));
        RecyclerView all = CircleDetailTest.page(circle, 0);
        row(all, 0).findViewById(R.id.iv_yes).performClick();
        // Post 1001 starts with 2 likes, so one like must show 3.
        waitFor(() -> !text(row(all, 0), R.id.tv_yes_count).equals("2"));
        assertEquals("3", text(row(all, 0), R.id.tv_yes_count));
        assertTrue(SERVER.call(SERVER.loginAs("13800000001"), "post/likes", "postId", "1001").contains("\"10001\""));
    }
}
