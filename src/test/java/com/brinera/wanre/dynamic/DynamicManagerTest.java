/*
 * Follows a circle manager editing a post that was opened from the main screen's feed. The manager
 * entry in the detail screen's report dialog leads to the manager screen. There the circle is
 * confirmed, then changed, two status switches are turned on and the edit is submitted. The same
 * feed row is then checked for its new circle and labels, and the reopened post refuses comments.
 */
package com.brinera.wanre.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.dialog.ManagerReportDialog;

import org.junit.Test;

public class DynamicManagerTest extends PostTestCase {

    /** 小鹿 manages 王者荣耀 (101): she silences 路人甲's post there, marks it 精华 and 置顶, and moves it to 和平精英. */
    @Test
    public void managerSilencesPinsAndMovesAPost() {
        MainActivity main = login("13800000001");
        RecyclerView feed = feed(main);
        // The feed row at position 5 is the post under test, and the same position is read again
        // after the edit.
        row(feed, 5).performClick();
        DynamicDetailActivity d = open(main, DynamicDetailActivity.class);
        right(d);
        tap(dialog(d.getSupportFragmentManager(), ManagerReportDialog.class), R.id.btn_copy);
        DynamicManagerActivity m = open(d, DynamicManagerActivity.class);
        click(m, R.id.fl_quanzi);
        ManagerSelectCircleActivity circles = open(m, ManagerSelectCircleActivity.class);
        right(circles);
        back(m, circles);
        // Confirming the circle list without picking a row keeps the post's current circle.
        assertEquals("王者荣耀", text(m.findViewById(R.id.fl_quanzi), R.id.tv_quanzi));
        click(m, R.id.fl_status2);
        m.findViewById(R.id.s_jinghua).performClick();
        m.findViewById(R.id.s_zhiding).performClick();
        click(m, R.id.fl_quanzi);
        circles = open(m, ManagerSelectCircleActivity.class);
        // Row 1 of the circle list picks the other circle, which the following check expects to be
        // 和平精英.
        row(circles.findViewById(R.id.rv), 1).performClick();
        right(circles);
        back(m, circles);
        assertEquals("和平精英", text(m.findViewById(R.id.fl_quanzi), R.id.tv_quanzi));
        right(m);
        waitFor(m::isFinishing);
        assertEquals("修改成功", toast());
        // Submitting closes both the manager screen and the detail screen it was opened from.
        assertTrue(d.isFinishing());

        // The feed shows the edit only after reloading from the server, so the test waits for the
        // row's circle text.
        waitFor(() -> text(row(feed, 5), R.id.tv_from).equals("和平精英"));
        View post = row(feed, 5);
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_label1).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_label2).getVisibility());
        post.performClick();
        DynamicDetailActivity silenced = open(main, DynamicDetailActivity.class);
        click(silenced, R.id.iv_comment);
        // With the status chosen on the manager screen, tapping comment shows this toast instead
        // of opening a comment box.
        assertEquals("该动态暂不支持评论", toast());
    }
}
