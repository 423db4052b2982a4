package com.brinera.wanre.message;

import static com.brinera.wanre.message.ChatTest.tab;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.dynamic.DynamicDetailActivity;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class NotifyTest extends AppTestCase {

    /**
     * After others comment, @ me, follow me and like my post, each tab shows its count and its list;
     * opening a tab clears its count; rows open the post or the profile; 回粉 follows back.
     */
    @Test
    public void commentsFollowersAndLikesFromOthers() {
        MainActivity main = login("13800000001");
        String ajie = SERVER.loginAs("13800000002");
        SERVER.call(ajie, "post/comment", "postId", "1001", "comment", "冲冲冲");
        SERVER.call(ajie, "post/comment", "postId", "1002", "comment", "@小鹿 来一把", "at[]", "10001");
        SERVER.call(SERVER.loginAs("13800000004"), "relation/follow", "userId", "10001");
        SERVER.call(SERVER.loginAs("13800000005"), "post/like", "postId", "1004");
        click(main, R.id.item_message);
        waitFor(() -> "2".equals(count(main, 1)));
        assertEquals("1", count(main, 2));
        assertEquals("1", count(main, 3));

        RecyclerView comments = list(main, 1);
        assertEquals("阿杰 发评论提到你:", text(row(comments, 0), R.id.tv_comment));
        assertEquals("阿杰", text(row(comments, 1), R.id.tv_comment));
        assertEquals("冲冲冲", text(row(comments, 1), R.id.tv_desc));
        assertEquals(null, count(main, 1));
        row(comments, 1).performClick();
        assertEquals("1001", next(main, DynamicDetailActivity.class).getIntent().<DynamicBean>getParcelableExtra("dynamicBean").getPostId());

        RecyclerView followers = list(main, 2);
        assertEquals("北辰", text(row(followers, 0), R.id.tv_name));
        row(followers, 0).performClick();
        assertEquals("10004", next(main, Personal_main_homeActivity.class).getIntent().getStringExtra("userId"));
        row(followers, 0).findViewById(R.id.tv_attention).performClick();
        waitFor(() -> "相互关注".equals(text(row(followers, 0), R.id.tv_attention)));

        RecyclerView likes = list(main, 3);
        assertEquals("路人甲", text(row(likes, 0), R.id.tv_comment));
        assertEquals("你的动态 他觉得", text(row(likes, 0), R.id.tv_desc));
        row(likes, 0).performClick();
        next(main, DynamicDetailActivity.class);
        assertEquals(null, count(main, 3));

        // A newer comment moves the @ to the row that showed 冲冲冲; the @ has no text of its own.
        SERVER.call(ajie, "post/comment", "postId", "1001", "comment", "再来");
        RecyclerView again = list(main, 1);
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        assertEquals("阿杰 发评论提到你:", text(row(again, 1), R.id.tv_comment));
        assertEquals("", text(row(again, 1), R.id.tv_desc));
    }

    /** A follow-back the server refuses (the follower has since blocked me) toasts why and leaves 回粉. */
    @Test
    public void refusedFollowBackKeepsTheButton() {
        String beichen = SERVER.loginAs("13800000004");
        SERVER.call(beichen, "relation/follow", "userId", "10001");
        SERVER.call(beichen, "user/blacklist/block", "userId", "10001");
        MainActivity main = login("13800000001");
        click(main, R.id.item_message);
        RecyclerView followers = list(main, 2);
        row(followers, 0).findViewById(R.id.tv_attention).performClick();
        waitFor(() -> "对方已将你拉黑".equals(toast()));
        assertEquals("回粉", text(row(followers, 0), R.id.tv_attention));
    }

    /** Opens a notification tab and waits for its first rows. */
    private static RecyclerView list(MainActivity main, int position) {
        RecyclerView list = tab(main, position).getView().findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The count on a Messages tab, or null when none shows. */
    private static String count(MainActivity main, int position) {
        View tab = ((TabLayout) ChatTest.messages(main).getView().findViewById(R.id.tl_tab)).getTabAt(position).getCustomView();
        TextView count = tab.findViewById(R.id.tv_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }
}
