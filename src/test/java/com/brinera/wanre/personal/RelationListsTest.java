/*
 * Robolectric tests that log in, open the relation lists reachable from the me tab and check the
 * rows each list shows and the screen a tapped row starts. Server state that the lists depend on
 * is created through SERVER before the login. The list helper clicks an entry, moves to the
 * activity it starts and returns that activity's RecyclerView once it holds the expected row
 * count. The person helper then reads rows from that list.
 */
package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.dynamic.DynamicDetailActivity;
import com.brinera.wanre.personal.activity.PersonalDianZanActivity;
import com.brinera.wanre.personal.activity.PersonalGuanzhuActivity;
import com.brinera.wanre.personal.activity.PersonalQunZuActivity;
import com.brinera.wanre.personal.activity.PersonalVisitorActivity;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RelationListsTest extends PersonalTestCase {

    /** Opens a me-tab entry and waits for its list to hold n rows. */
    private static RecyclerView list(MainActivity main, View me, int entry, Class<? extends Activity> screen, int listId, int n) {
        me.findViewById(entry).performClick();
        RecyclerView list = next(main, screen).findViewById(listId);
        // The rows arrive after the screen starts, so indexes are read only once the adapter count
        // equals n.
        waitFor(() -> list.getAdapter().getItemCount() == n);
        return list;
    }

    private static String person(RecyclerView list, int i, int second) {
        // Joins the name with a second field, e.g. "糖糖" and "相互关注" give "糖糖 相互关注".
        return text(row(list, i), R.id.tv_name) + " " + text(row(list, i), second);
    }

    @Test
    public void followsFansVisitorsAndLikedPostsAreListedAndOpen() {
        // A second account opens profile 10001 first, so the visitors list checked below has the
        // row 北辰 with userId 10004.
        SERVER.call(SERVER.loginAs("13800000004"), "user/profile", "userId", "10001");
        MainActivity main = login("13800000001");
        View me = meTab(main);

        RecyclerView follows = list(main, me, R.id.rely_guanzhu, PersonalGuanzhuActivity.class, R.id.recy_view, 2);
        assertEquals("糖糖 相互关注", person(follows, 0, R.id.tv_guanzhu));
        assertEquals("阿杰 相互关注", person(follows, 1, R.id.tv_guanzhu));
        // Unfollowing on 糖糖's page shows in the list on return.
        row(follows, 0).performClick();
        Personal_main_homeActivity home = next((Activity) follows.getContext(), Personal_main_homeActivity.class);
        // Waits for the page to load the mutual state so the click starts from a known button
        // label.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.btn_guanzhu).equals("相互关注"));
        click(home, R.id.btn_guanzhu);
        // The same follows list is read again after returning, expecting row 0 to change from
        // "相互关注" to "关注".
        waitFor(() -> person(follows, 0, R.id.tv_guanzhu).equals("糖糖 关注"));

        // Fans use the same activity class as follows, reached through a different entry.
        RecyclerView fans = list(main, me, R.id.rely_fensi, PersonalGuanzhuActivity.class, R.id.recy_view, 3);
        assertEquals("路人甲 关注", person(fans, 2, R.id.tv_guanzhu));

        RecyclerView visitors = list(main, me, R.id.rl_visit, PersonalVisitorActivity.class, R.id.recycler_view, 1);
        assertEquals("北辰 刚刚", person(visitors, 0, R.id.tv_visitor));
        row(visitors, 0).performClick();
        assertEquals("10004", next((Activity) visitors.getContext(), Personal_main_homeActivity.class).getIntent().getStringExtra("userId"));

        RecyclerView liked = list(main, me, R.id.rely_dianzan, PersonalDianZanActivity.class, R.id.recy_view, 2);
        assertEquals("英雄联盟 新赛季打野节奏分享", person(liked, 0, R.id.tv_information));
        row(liked, 0).performClick();
        DynamicDetailActivity post = next((Activity) liked.getContext(), DynamicDetailActivity.class);
        // The tapped post travels as the parcelable "dynamicBean", here with postId 1002.
        assertEquals("1002", post.getIntent().<com.brinera.wanre.bean.DynamicBean>getParcelableExtra("dynamicBean").getPostId());
    }

    @Test
    public void groupModeListsTheGroupsJoined() {
        // Creating the group before login gives the groups list exactly one row.
        SERVER.call(SERVER.loginAs("13800000001"), "group/create", "gameId", "101", "name", "瑶瑶车队");
        login("13800000001");
        // The group screen is built directly with type "qunzu" rather than opened from the me tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalQunZuActivity.class).putExtra("type", "qunzu");
        RecyclerView groups = Robolectric.buildActivity(PersonalQunZuActivity.class, intent).setup().get().findViewById(R.id.recy_view);
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        assertEquals("瑶瑶车队", text(row(groups, 0), R.id.tv_qun_name_content));
    }
}
