/*
 * Drives the refund flow end to end through the UI and the test server. refundForm places a paid,
 * accepted order and opens its refund form, and choose fills the form's bottom-sheet pickers. Each
 * test then switches between the buyer's and the provider's sessions with openFirstOrder to act on
 * the same order. Results are checked on screen text, toasts, the chat link an appeal starts, and
 * the wallet balances the server reports, where a 32-coin order moves 3200 in wallet units.
 */
package com.brinera.wanre.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brinera.wanre.R;
import com.brinera.wanre.order.activity.OrderDetailActivity;
import com.brinera.wanre.order.activity.RefundDetailActivity;

import org.junit.Test;

import java.util.List;

/** the buyer asks a refund, the provider agrees or refuses, the buyer appeals or accepts. */
public class RefundTest extends OrderTestCase {

    /** Taps the picker of the bottom sheet the row opens rows below its preselected entry, then 确定. */
    static void choose(RefundActivity form, int row, int picker, int rows) {
        click(form, row);
        List<Fragment> shown = form.getSupportFragmentManager().getFragments();
        settle();
        // The sheet is taken as the last fragment the manager holds, once settle has let it build
        // its dialog; the picker and 确定 are found in the dialog's window, not in the form.
        View sheet = ((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView();
        tapPicker(sheet.findViewById(picker), rows);
        sheet.findViewById(R.id.tv_confirm).performClick();
    }

    /** The buyer's refund form of an accepted order of 2 games (32 coins), opened by 退款 on the order. */
    static RefundActivity refundForm(OrderDetailActivity[] order) {
        // The order starts an hour from now and is already paid and accepted, so its detail screen
        // offers 退款.
        order(2, System.currentTimeMillis() + 3_600_000, true, true);
        // The one-element array hands the opened order screen back to the caller, which needs it
        // to find the refund detail that opens after submitting.
        order[0] = openFirstOrder(BOSS, 0, OrderDetailActivity.class);
        assertEquals("退款", t(order[0], R.id.tvCancelOrder));
        click(order[0], R.id.tvCancelOrder);
        RefundActivity form = next(order[0], RefundActivity.class);
        waitFor(() -> t(form, R.id.tv_title).equals("王者荣耀"));
        return form;
    }

    @Test
    public void partialRefundRefusedThenAppealed() {
        OrderDetailActivity[] order = new OrderDetailActivity[1];
        RefundActivity form = refundForm(order);
        // With no refund type chosen yet, the submit tap is not taken and performClick reports
        // false.
        assertFalse(form.findViewById(R.id.submit).performClick());
        choose(form, R.id.cl_type, R.id.psv_skill, 1);
        assertEquals("部分退款", t(form, R.id.tv_type));
        assertTrue(shown(form, R.id.et_price));
        type(form, R.id.et_price, "10");
        // A price alone still leaves the reason empty, so submit is refused again.
        assertFalse(form.findViewById(R.id.submit).performClick());
        // Negative rows tap above the selected entry: on a 500-pixel picker, y = 250 - 2 × 100 =
        // 50.
        choose(form, R.id.cl_reason, R.id.psv_reason, -2);
        assertEquals("协商一致退款", t(form, R.id.tv_reason));
        type(form, R.id.et_content, "大神挂机");
        click(form, R.id.submit);
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());

        // Submitting finishes the form, and the order screen goes on to the refund detail.
        RefundDetailActivity asked = next(order[0], RefundDetailActivity.class);
        waitFor(() -> t(asked, R.id.tvStatus).equals("待处理退款申请"));
        settle();
        assertEquals("部分退款 协商一致退款 10 币 大神挂机", t(asked, R.id.tvRefoundType) + " " + t(asked, R.id.tvRefoundReason)
                + " " + t(asked, R.id.tvRefoundAmount) + " " + t(asked, R.id.tvMark));
        // settle let about a second of the countdown pass, so the minutes read 11时59分 while the
        // seconds are left free.
        assertTrue(t(asked, R.id.tvWaitDes).matches("如 11时59分\\d\\d秒 后未处理，未处理钱款将退还；请及时联系大神协商退款事宜"));

        // The provider reaches the same refund from 我的接单 and refuses it.
        RefundDetailActivity god = openFirstOrder(GOD, 1, RefundDetailActivity.class);
        assertEquals("请处理退款申请", t(god, R.id.tvStatus));
        click(god, R.id.btnReject);
        waitFor(() -> t(god, R.id.tvStatus).equals("退款未通过"));

        RefundDetailActivity boss = openFirstOrder(BOSS, 0, RefundDetailActivity.class);
        assertTrue(t(boss, R.id.tv_time).endsWith("后，若超时未处理钱款将打给大神"));
        click(boss, R.id.btnAppeal);
        ((DialogFragment) boss.getSupportFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.btnConfirmPay).performClick();
        waitFor(boss::isFinishing);
        // The appeal also starts a private-chat link to a fixed customer-service target.
        assertTrue(shadowOf(boss).getNextStartedActivity().getDataString().endsWith("private?targetId=RQs9-wNbfjlASkQCUKqwgg&title=%E5%AE%98%E6%96%B9%E5%AE%A2%E6%9C%8D"));
        RefundDetailActivity god2 = openFirstOrder(GOD, 1, RefundDetailActivity.class);
        assertEquals("用户已申诉", t(god2, R.id.tvStatus));
        // After the appeal the buyer's payment stays held: 50000 less the 3200 paid for 32 coins.
        assertEquals(50000 - 3200, wallet(BOSS, "wanReCoin"));
    }

    @Test
    public void fullRefundAgreed() {
        OrderDetailActivity[] order = new OrderDetailActivity[1];
        RefundActivity form = refundForm(order);
        // Zero rows taps the preselected type, 全额退款, so the whole 32 coins are asked back.
        choose(form, R.id.cl_type, R.id.psv_skill, 0);
        assertEquals("32", t(form, R.id.tv_price2));
        choose(form, R.id.cl_reason, R.id.psv_reason, 3);
        assertEquals("其他", t(form, R.id.tv_reason));
        click(form, R.id.submit);
        waitFor(form::isFinishing);
        next(order[0], RefundDetailActivity.class);

        RefundDetailActivity god = openFirstOrder(GOD, 1, RefundDetailActivity.class);
        assertEquals("全额退款 其他 32 币", t(god, R.id.tvRefoundType) + " " + t(god, R.id.tvRefoundReason) + " " + t(god, R.id.tvRefoundAmount));
        click(god, R.id.btnReceive);
        // Agreeing takes the provider back to the order screen, which then shows the refund done.
        OrderDetailActivity done = next(god, OrderDetailActivity.class);
        waitFor(() -> t(done, R.id.tvStatus).equals("退款成功"));
        assertEquals("该订单（32 币）退款，已原路返还", t(done, R.id.tvRemainTime));
        // Both balances are back where they started: the buyer regains the 3200 and the provider's
        // fanTuan gains nothing.
        assertEquals(50000, wallet(BOSS, "wanReCoin"));
        assertEquals(20000, wallet(GOD, "fanTuan"));
    }

    @Test
    public void buyerAcceptsTheRefusal() {
        String sn = order(2, System.currentTimeMillis(), true, true);
        // The refund is set up through the server alone; reason code 3 is shown below as 大神没时间.
        SERVER.call(SERVER.loginAs(BOSS), "refund/submitRefund", "orderSn", sn, "refundType", "1", "refundReasonCode", "3");
        // cancelRefund from the provider's session is the refusal that the buyer then accepts.
        SERVER.call(SERVER.loginAs(GOD), "refund/cancelRefund", "orderSn", sn);
        RefundDetailActivity boss = openFirstOrder(BOSS, 0, RefundDetailActivity.class);
        assertEquals("大神没时间", t(boss, R.id.tvRefoundReason));
        click(boss, R.id.btnConfirm);
        OrderDetailActivity done = next(boss, OrderDetailActivity.class);
        // Accepting the refusal closes the refund, and the order moves on to 评价.
        waitFor(() -> t(done, R.id.btnPayNow).equals("评价"));
        // The provider is credited only once the buyer accepts, with 2880 added to fanTuan.
        assertEquals(20000 + 2880, wallet(GOD, "fanTuan"));
    }
}
