/*
 * Tests placing an order for a skill and paying in coins, from the skill page through the pay
 * dialog to the order detail, the server record, the wallet and the order card the provider
 * receives. orderScreen, pickTime and payDialog are shared steps used in that order, and
 * orderScreen needs a skill page already started from the main screen. Amounts on screen are in
 * coins, while server fields and wallets hold a hundred times as much (32 币 on screen is 3200).
 * The second test runs short of coins, checks the recharge path and the unpaid order, and then
 * checks that a restored screen drops its pay dialog.
 */
package com.brinera.wanre.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.game.AccompanyPlayFragment;
import com.brinera.wanre.game.SkillInfoActivity;
import com.brinera.wanre.order.activity.CreateOrderActivity;
import com.brinera.wanre.order.activity.OrderDetailActivity;
import com.brinera.wanre.personal.ChargeActivity;
import com.brinera.wanre.rong.OrderBean;
import com.brinera.wanre.rong.OrderMessage;
import com.brinera.wanre.util.RouteUtils;
import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;

import java.util.List;

/** a skill ordered from its page, paid with coins. */
public class CreateOrderTest extends OrderTestCase {

    /** The order screen of 小鹿's 王者荣耀, opened from its skill page. */
    static CreateOrderActivity orderScreen(MainActivity main) {
        // The caller must already have started the skill page; waiting for its introduction text
        // makes sure its data has loaded before the order button is tapped.
        SkillInfoActivity skill = next(main, SkillInfoActivity.class);
        waitFor(() -> t(skill, R.id.tv_introduce).length() > 0);
        click(skill, R.id.btnOrder);
        return next(skill, CreateOrderActivity.class);
    }

    /** Picks the first start time the picker offers; returns what the screen shows. */
    static String pickTime(CreateOrderActivity screen) {
        click(screen, R.id.ctTime);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment");
        // performClick returns true only when the confirm view has a click listener, so the
        // assertion also fails if the picker's button was never wired.
        assertTrue(picker.getDialog().findViewById(R.id.tvConfirm).performClick());
        return t(screen, R.id.tvTime);
    }

    static DialogFragment payDialog(CreateOrderActivity screen) {
        // The pay dialog is added some time after the create tap, so the activity's fragments are
        // polled for it and settle() runs before its view is read; the second stream returns the
        // first match.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmPayDialogFragment));
        settle();
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmPayDialogFragment).findFirst().get();
    }

    @Test
    public void orderFromTheHomeListAndPayWithCoins() {
        MainActivity main = login(BOSS);
        // A one-element array lets the lambda keep the fragment it finds, since locals used in a
        // lambda must be effectively final; the search covers the child fragments of each
        // top-level fragment.
        Fragment[] providers = new Fragment[1];
        waitFor(() -> (providers[0] = main.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager()
                .getFragments().stream()).filter(f -> f instanceof AccompanyPlayFragment).findFirst().orElse(null)) != null);
        RecyclerView list = providers[0].getView().findViewById(R.id.rv_category);
        // Until the providers load, row 0 has no tv_name, so the name check would fail.
        waitFor(() -> row(list, 0).findViewById(R.id.tv_name) != null);
        assertEquals("小鹿", text(row(list, 0), R.id.tv_name));
        row(list, 0).performClick();
        CreateOrderActivity screen = orderScreen(main);

        assertEquals("16 币/局", t(screen, R.id.tvPrice));
        // One round goes to two: 2 × 16 = 32.
        click(screen, R.id.ivIncrease);
        assertEquals("32 币", t(screen, R.id.tvTotalMoney1));
        // 120 is above the maximum and is cut to 99, so the total is 99 × 16 = 1584.
        type(screen, R.id.edNum, "120");
        assertEquals("99", t(screen, R.id.edNum));
        assertEquals("1584 币", t(screen, R.id.tvTotalMoney1));
        // 0 is raised to the minimum of 1; the 2 typed next is the count actually ordered.
        type(screen, R.id.edNum, "0");
        assertEquals("1", t(screen, R.id.edNum));
        type(screen, R.id.edNum, "2");
        type(screen, R.id.edMark, "晚上打排位");
        // Creating before a time is picked only toasts and opens no dialog.
        click(screen, R.id.btnCreateOrder);
        assertEquals("请选择时间", toast());
        assertTrue(pickTime(screen).matches("(今天|明天) \\d\\d:\\d\\d"));
        click(screen, R.id.btnCreateOrder);
        DialogFragment pay = payDialog(screen);
        assertEquals("支付 32 币", text(pay.getView(), R.id.tvAmount));
        pay.getView().findViewById(R.id.btnConfirmPay).performClick();

        OrderDetailActivity detail = next(screen, OrderDetailActivity.class);
        waitFor(() -> t(detail, R.id.tvStatus).equals("待接单"));
        assertEquals("支付成功", toast());
        assertEquals("16 币/局 x 2", t(detail, R.id.tvSkillPrice));
        assertEquals("32 币", t(detail, R.id.tvTotalAmount2));
        assertEquals("晚上打排位", t(detail, R.id.tvNotice));
        String sn = t(detail, R.id.tvOrderId);
        JsonObject order = detail(sn);
        // 2000 per round at 8/10 for two rounds: 2000 × 2 × 8 / 10 = 3200, shown as 32 币, and the
        // same 3200 leaves the buyer's wallet.
        assertEquals(2000 * 2 * 8 / 10, order.get("allMoney").getAsInt());
        assertEquals(50000 - 3200, wallet(BOSS, "wanReCoin"));

        // As the provider, the last message of the private conversation with 10005 must be a
        // received order card carrying the same order number.
        login(GOD);
        List<Message> chat = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10005");
        OrderBean card = ((OrderMessage) chat.get(chat.size() - 1).getContent()).getOrder().getOrder();
        assertEquals(Message.MessageDirection.RECEIVE, chat.get(chat.size() - 1).getMessageDirection());
        assertEquals(sn, card.getOrderSn());
    }

    @Test
    public void notEnoughCoinsOpensRecharge() {
        MainActivity main = login(BOSS);
        RouteUtils.routeSkillInfoActivity(main, "10001", "201");
        CreateOrderActivity screen = orderScreen(main);
        // 99 rounds cost 1584 coins, which is 158400 in wallet units and more than the 50000
        // balance.
        type(screen, R.id.edNum, "99");
        pickTime(screen);
        click(screen, R.id.btnCreateOrder);
        DialogFragment pay = payDialog(screen);
        assertEquals("支付 1584 币", text(pay.getView(), R.id.tvAmount));
        pay.getView().findViewById(R.id.btnConfirmPay).performClick();

        // Confirming starts two screens: the recharge screen first, then the order detail, and
        // next takes them in that order.
        next(screen, ChargeActivity.class);
        OrderDetailActivity detail = next(screen, OrderDetailActivity.class);
        assertEquals("玩惹币余额不足，请先充值", toast());
        // The order exists but stays unpaid, and the balance is left unchanged.
        waitFor(() -> t(detail, R.id.tvStatus).equals("待付款"));
        assertEquals(50000, wallet(BOSS, "wanReCoin"));

        // Back after the app was ended while asked to pay: the question, which can no longer pay, closes.
        click(screen, R.id.btnCreateOrder);
        // The create button on the same screen opens a new pay dialog, which must be showing
        // before the restore.
        payDialog(screen);
        CreateOrderActivity restored = restore(screen);
        settle();
        // After the restore no pay dialog may remain among the new activity's fragments.
        assertTrue(restored.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ConfirmPayDialogFragment));
    }
}
