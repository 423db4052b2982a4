/*
 * Drives a post's detail screen as a user would and checks both the screen and the server's
 * records. The first test likes, unlikes and likes again, comments with an @ mention, replies,
 * likes a comment, deletes the reply and follows the author, then checks each user's notice lists.
 * The second restores the screen from saved state with the comment box open, checks that an empty
 * comment is refused, and has the author delete the post. Helpers such as feed, open, dialog, tap,
 * back and right come from PostTestCase.
 */
package com.brinera.wanre.dynamic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.dialog.CommentDialog;
import com.brinera.wanre.dialog.CopyReportDialog;
import com.brinera.wanre.dialog.DeleteCommentDialog;
import com.brinera.wanre.dialog.DeleteDynamicDialog;
import com.brinera.wanre.dialog.ManagerReportDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;

public class DynamicDetailTest extends PostTestCase {

    /** The likers / comments tab title, with its count. */
    private static String tab(DynamicDetailActivity d, int i) {
        // The label carries a count, e.g. "可 1" after one like.
        return String.valueOf(((TabLayout) d.findViewById(R.id.tl_tab)).getTabAt(i).getText());
    }

    /**
     * Calls notify/<kind> as the given token and returns data.list.
     */
    private static JsonArray notices(String token, int kind) {
        return JsonParser.parseString(SERVER.call(token, "notify/" + kind)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    @Test
    public void likeCommentReplyLikeACommentDeleteItAndFollowTheAuthor() {
        String author = SERVER.loginAs("13800000005");
        // Another user comments first, so the post opens with one comment and the first new one
        // makes the tab read 2.
        SERVER.call(author, "post/comment", "postId", "1006", "comment", "有人吗");
        MainActivity main = login("13800000002");
        row(feed(main), 5).performClick();
        DynamicDetailActivity d = open(main, DynamicDetailActivity.class);
        FragmentManager fm = d.getSupportFragmentManager();
        // Three taps alternate like and unlike, ending liked with a count of 1.
        click(d, R.id.iv_ke);
        waitFor(() -> tab(d, 0).equals("可 1"));
        click(d, R.id.iv_ke);
        waitFor(() -> tab(d, 0).equals("可 0"));
        click(d, R.id.iv_ke);
        waitFor(() -> tab(d, 0).equals("可 1"));

        click(d, R.id.iv_comment);
        View comment = dialog(fm, CommentDialog.class);
        // The @ icon opens the picker; taking its first row and going back puts the mention ahead
        // of the typed text.
        tap(comment, R.id.iv_at_icon);
        DynamicAtActivity at = open(d, DynamicAtActivity.class);
        row(at.findViewById(R.id.recy_view), 0).performClick();
        back(d, at);
        ((EditText) comment.findViewById(R.id.et_comment)).append("来一起");
        tap(comment, R.id.tv_send);
        waitFor(() -> tab(d, 1).equals("评论 2"));
        RecyclerView comments = d.findViewById(R.id.rv_comment);
        // New comments are listed first.
        assertEquals("@小鹿 来一起", text(row(comments, 0), R.id.tv_desc));

        // Tapping a comment opens the box as a reply, with the commenter named in the hint.
        row(comments, 1).performClick();
        View reply = dialog(fm, CommentDialog.class);
        assertEquals("回复 路人甲 的评论", ((EditText) reply.findViewById(R.id.et_comment)).getHint().toString());
        ((EditText) reply.findViewById(R.id.et_comment)).setText("我也来");
        tap(reply, R.id.tv_send);
        waitFor(() -> tab(d, 1).equals("评论 3"));
        assertEquals("回复@路人甲 :我也来", text(row(comments, 0), R.id.tv_desc));
        // After the reply, the comment seeded at the start has moved to row 2.
        tap(row(comments, 2), R.id.iv_favour);
        waitFor(() -> text(row(comments, 2), R.id.tv_favour_count).equals("1"));

        row(comments, 0).performLongClick();
        // Dialogs started from the comment list live in its page fragment's child manager, found
        // by the ViewPager tag for position 1.
        FragmentManager list = fm.findFragmentByTag("android:switcher:" + R.id.vp_pager + ":1").getChildFragmentManager();
        tap(dialog(list, CopyReportDialog.class), R.id.btn_queding);
        tap(dialog(list, DeleteCommentDialog.class), R.id.b_submit);
        // Deleting the reply in row 0 brings the list back to 2.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        click(d, R.id.fl_attention);
        // Once the author is followed, the follow button is hidden.
        waitFor(() -> d.findViewById(R.id.fl_attention).getVisibility() == View.GONE);

        // The author hears of the likes (the post's twice, as liked again, and the comment's), both
        // comments and the new follower; 小鹿 of the @.
        assertEquals(3, notices(author, 0).size());
        assertEquals(2, notices(author, 1).size());
        assertEquals("10002", notices(author, 2).get(0).getAsJsonObject().getAsJsonObject("fromUser").get("userId").getAsString());
        assertEquals(1, notices(SERVER.loginAs("13800000001"), 1).size());
    }

    @Test
    public void emptyCommentIsRefusedAndTheAuthorDeletesTheirPost() {
        MainActivity main = login("13800000001");
        RecyclerView feed = feed(main);
        row(feed, 0).performClick();
        DynamicDetailActivity first = open(main, DynamicDetailActivity.class);
        // Saving and restoring with the comment box open checks that the box does not come back.
        click(first, R.id.iv_comment);
        // Back after the app was ended with the comment box open: the box, which can't send any
        // more, closes; the likers and comments of the same post show again.
        DynamicDetailActivity d = restore(first);
        RecyclerView likers = d.findViewById(R.id.rv_favour);
        RecyclerView comments = d.findViewById(R.id.rv_comment);
        // Both the likers list and the comments list reload the same post.
        waitFor(() -> likers.getAdapter().getItemCount() == 2 && comments.getAdapter().getItemCount() == 2);
        assertEquals(0, d.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommentDialog).count());
        click(d, R.id.iv_comment);
        tap(dialog(d.getSupportFragmentManager(), CommentDialog.class), R.id.tv_send);
        assertEquals("内容不能为空", toast());

        // As the author, the menu offers deletion; after confirming, the screen finishes and the
        // feed's first row changes.
        right(d);
        tap(dialog(d.getSupportFragmentManager(), ManagerReportDialog.class), R.id.btn_queding);
        tap(dialog(d.getSupportFragmentManager(), DeleteDynamicDialog.class), R.id.b_submit);
        waitFor(d::isFinishing);
        waitFor(() -> !text(row(feed, 0), R.id.tv_desc).equals("今晚八点开黑，来个打野！"));
    }
}
