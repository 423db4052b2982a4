/*
 * Runs orders through their states on the order detail screen, alternating openFirstOrder between
 * the buyer (BOSS) and the provider (GOD), so each check reads the state that follows the other
 * side's action. The main button btnPayNow changes role with the state, and ratingSheet uses it to
 * open the rating dialog. The first test goes from accepting, through early service, starting and
 * completing, to rating twice and ordering again; the others cancel an unpaid order and reject a
 * paid one with a refund. Wallet and order fields are read back from the server to confirm what
 * the screens show.
 */
package com.brinera.wanre.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.brinera.wanre.R;
import com.brinera.wanre.order.activity.CreateOrderActivity;
import com.brinera.wanre.order.activity.OrderDetailActivity;
import com.brinera.wanre.rong.OrderMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;

import java.util.List;

/** an order run from the order list, by the buyer and the provider in turn. */
public class RunOrderTest extends OrderTestCase {

    static View ratingSheet(OrderDetailActivity screen) {
        click(screen, R.id.btnPayNow);
        // At this point the button reads 评价 or 修改评价 and opens the dialog tagged 评价; its views live
        // in the dialog's window, so the window's root is returned for lookups.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("评价")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void acceptStartFinishRateAndOrderAgain() {
        // The appointment is one hour ahead (3_600_000 ms), so after accepting, the countdown
        // shows minutes and seconds below sixty.
        String sn = order(1, System.currentTimeMillis() + 3_600_000, true, false);
        OrderDetailActivity god = openFirstOrder(GOD, 1, OrderDetailActivity.class);
        assertEquals("待接单", t(god, R.id.tvStatus));
        // The provider's screen shows 14.40, the 1440 in wallet units that fanTuan gains on
        // completion below.
        assertEquals("14.40 币", t(god, R.id.tvTotalAmount2));
        click(god, R.id.btnReceive);
        waitFor(() -> t(god, R.id.tvStatus).equals("待服务"));
        waitFor(() -> t(god, R.id.tvRemainTime).matches("距离预约的服务时间还有 \\d\\d分\\d\\d秒 ，也可以建议老板申请提前服务哦"));
        // The provider gets no early-service button.
        assertFalse(shown(god, R.id.btnPayNow));

        OrderDetailActivity boss = openFirstOrder(BOSS, 0, OrderDetailActivity.class);
        waitFor(() -> t(boss, R.id.tvRemainTime).endsWith("是否提前要求服务？"));
        // The buyer asks for early service, and the button hides while the request waits.
        click(boss, R.id.btnPayNow);
        waitFor(() -> t(boss, R.id.tvRemainTime).equals("预约时间已到或您想提前向大神索要服务，等待大神响应"));
        assertFalse(shown(boss, R.id.btnPayNow));

        OrderDetailActivity god2 = openFirstOrder(GOD, 1, OrderDetailActivity.class);
        // On the provider's side the same button now reads 开始服务.
        assertEquals("开始服务", t(god2, R.id.btnPayNow));
        click(god2, R.id.btnPayNow);
        waitFor(() -> t(god2, R.id.tvStatus).equals("进行中"));

        OrderDetailActivity boss2 = openFirstOrder(BOSS, 0, OrderDetailActivity.class);
        // Read just after the start, the automatic-confirm countdown still shows 23 hours and 59
        // minutes.
        waitFor(() -> t(boss2, R.id.tvRemainTime).matches("23时59分\\d\\d秒 后，如果您仍未确定完成，系统会自动确认，钱款将会打给大神"));
        assertEquals("确定完成", t(boss2, R.id.btnPayNow));
        click(boss2, R.id.btnPayNow);
        waitFor(() -> t(boss2, R.id.btnPayNow).equals("评价"));
        // Completing the order credits the provider 1440 on top of the 20000 it started with.
        assertEquals(20000 + 1440, wallet(GOD, "fanTuan"));

        View sheet = ratingSheet(boss2);
        sheet.findViewById(R.id.LLBad).performClick();
        EditText remark = sheet.findViewById(R.id.edMark);
        // 130 characters are typed; the field keeps 100 with the cursor at the end, and the
        // counter reads 100/100.
        remark.setText("差".repeat(130));
        assertEquals(100, remark.length());
        assertEquals(100, remark.getSelectionStart());
        assertEquals("100/100", text(sheet, R.id.tvMarkNum));
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> t(boss2, R.id.btnPayNow).equals("修改评价"));
        // Submitting the sheet again unchanged moves the button on to 再来一单.
        ratingSheet(boss2).findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> t(boss2, R.id.btnPayNow).equals("再来一单"));
        assertEquals(14, detail(sn).get("orderState").getAsInt());

        click(boss2, R.id.btnPayNow);
        CreateOrderActivity again = next(boss2, CreateOrderActivity.class);
        assertEquals("小鹿", t(again, R.id.tvName));
        // Ordering again opens the create screen for the same provider with one round at 16.
        assertEquals("16 币", t(again, R.id.tvTotalMoney1));
    }

    @Test
    public void buyerCancelsUnpaidOrderWithReason() {
        String sn = order(1, System.currentTimeMillis(), false, false);
        OrderDetailActivity boss = openFirstOrder(BOSS, 0, OrderDetailActivity.class);
        assertEquals("待付款", t(boss, R.id.tvStatus));
        // Payment is due, and the countdown shows between 10 and 19 minutes left.
        waitFor(() -> t(boss, R.id.tvRemainTime).matches("1\\d分\\d\\d秒 后，如果您未付款，订单将自动关闭"));
        click(boss, R.id.tvCancelOrder);
        ((DialogFragment) boss.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming without choosing a reason records 不想下单了, both on screen and on the server.
        waitFor(() -> t(boss, R.id.tvStatus).equals("订单已取消"));
        assertEquals("不想下单了", t(boss, R.id.tvReson));
        assertEquals("不想下单了", detail(sn).get("cancelReason").getAsString());
    }

    @Test
    public void paidFromTheOrderThenRejectedAndRefunded() {
        order(1, System.currentTimeMillis(), false, false);
        OrderDetailActivity boss = openFirstOrder(BOSS, 0, OrderDetailActivity.class);
        click(boss, R.id.btnPayNow);
        waitFor(() -> t(boss, R.id.tvStatus).equals("待接单"));
        assertTrue(shown(boss, R.id.btnNoTifyGod));
        // Paying from the detail screen takes 1600 from the buyer.
        assertEquals(50000 - 1600, wallet(BOSS, "wanReCoin"));

        OrderDetailActivity god = openFirstOrder(GOD, 1, OrderDetailActivity.class);
        click(god, R.id.btnReject);
        waitFor(() -> t(god, R.id.tvStatus).equals("订单已取消"));
        assertEquals("大神拒绝了订单", t(god, R.id.tvReson));
        // The rejection refunds the buyer back to 50000.
        assertEquals(50000, wallet(BOSS, "wanReCoin"));
        List<Message> chat = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10005");
        // The last message in the chat with 10005 carries the order's new state.
        assertEquals(17, ((OrderMessage) chat.get(chat.size() - 1).getContent()).getOrder().getOrder().getOrderState());
    }
}
