/*
 * Exercises the wallet's exchange and withdraw flows for one account against the shared test
 * SERVER. wallet() opens the wallet and waits for its real figures, withdraw() opens the withdraw
 * form, checks its available amount and fills the fields, and entry() formats one detail row. The
 * first test exchanges 50.5 and withdraws 100, then checks the balances and the three detail
 * entries. The second checks which amounts and empty fields are refused, and that the server
 * balance has not changed.
 */
package com.brinera.wanre.personal;

import static com.brinera.wanre.personal.RechargeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.personal.activity.ExchangeActivity;
import com.brinera.wanre.personal.activity.Personal_Coin_Detail;
import com.brinera.wanre.personal.activity.Personal_my_wallet;
import com.brinera.wanre.personal.activity.WithdrawActivity;

import org.junit.Test;

public class WalletTest extends PersonalTestCase {

    private static Personal_my_wallet wallet(MainActivity main) {
        meTab(main).findViewById(R.id.cl_wallet).performClick();
        Personal_my_wallet w = next(main, Personal_my_wallet.class);
        // the layout shows 0 until the wallet is fetched; every account here has earned before
        waitFor(() -> !shown(w, R.id.tv_history_fantuan).equals("0"));
        return w;
    }

    private static WithdrawActivity withdraw(Personal_my_wallet w, String fantuan, String name, String money) {
        click(w, R.id.b_withdraw);
        WithdrawActivity wd = next(w, WithdrawActivity.class);
        // The amount is compared as text, so callers pass it formatted as the screen shows it, for
        // example 149.50 after an exchange.
        waitFor(() -> shown(wd, R.id.tv_fantuan).equals(fantuan));
        type(wd, R.id.ev_name, name);
        type(wd, R.id.ev_account, "xiaolu@example.com");
        type(wd, R.id.ev_money, money);
        return wd;
    }

    private static String entry(RecyclerView list, int i) {
        View v = row(list, i);
        return text(v, R.id.moneyTypeDesc) + " " + text(v, R.id.money);
    }

    @Test
    public void earningsAreExchangedWithdrawnAndListed() {
        MainActivity main = login("13800000001");
        Personal_my_wallet w = wallet(main);
        // Starting figures: 1000 coins, 200 available, 500 earned in total.
        assertEquals("1000 200 500", shown(w, R.id.tv_coin) + " " + shown(w, R.id.tv_fantuan) + " " + shown(w, R.id.tv_history_fantuan));

        click(w, R.id.b_exchange);
        ExchangeActivity ex = next(w, ExchangeActivity.class);
        waitFor(() -> shown(ex, R.id.tv_fantuan).equals("200"));
        type(ex, R.id.ev_money, "50.5");
        click(ex, R.id.submit);
        waitFor(ex::isFinishing);
        assertEquals("兑换成功", toast());

        // 200 − 50.5 leaves 149.50 available for the withdrawal of 100.
        WithdrawActivity wd = withdraw(w, "149.50", "小鹿", "100");
        click(wd, R.id.submit);
        waitFor(wd::isFinishing);

        Personal_my_wallet after = wallet(main);
        // Coins 1000 + 50.50 = 1050.50, available 149.50 − 100 = 49.50; the history total stays
        // 500, so neither step counts as earnings.
        assertEquals("1050.50 49.50 500", shown(after, R.id.tv_coin) + " " + shown(after, R.id.tv_fantuan) + " " + shown(after, R.id.tv_history_fantuan));
        click(after, R.id.tv_details);
        Personal_Coin_Detail detail = next(after, Personal_Coin_Detail.class);
        // Outcome 150.50 is the 100 withdrawn plus the 50.50 exchanged out, and income is the
        // 50.50 coins received; the rows list the withdrawal first, then both sides of the
        // exchange.
        waitFor(() -> shown(detail, R.id.outcome).equals("150.50"));
        assertEquals("50.50", shown(detail, R.id.income));
        RecyclerView list = detail.findViewById(R.id.rv_category);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("提现 -100.00", entry(list, 0));
        assertEquals("兑换玩惹币 +50.50", entry(list, 1));
        assertEquals("饭团兑换 -50.50", entry(list, 2));
    }

    @Test
    public void wrongAmountsAreRefused() {
        MainActivity main = login("13800000001");
        Personal_my_wallet w = wallet(main);
        click(w, R.id.b_exchange);
        ExchangeActivity ex = next(w, ExchangeActivity.class);
        waitFor(() -> shown(ex, R.id.tv_fantuan).equals("200"));
        // performClick returning false means no click listener ran, so an empty amount cannot be
        // submitted.
        assertFalse(ex.findViewById(R.id.submit).performClick());
        // Three decimal places are refused with a format toast at once; 500 passes the format but
        // exceeds the 200 available, and that refusal comes back asynchronously.
        type(ex, R.id.ev_money, "0.555");
        click(ex, R.id.submit);
        assertEquals("兑换玩惠币填写错误", toast());
        type(ex, R.id.ev_money, "500");
        click(ex, R.id.submit);
        waitFor(() -> "饭团余额不足".equals(toast()));
        assertFalse(ex.isFinishing());

        // Less than 100, or no name: the withdraw button does nothing.
        WithdrawActivity wd = withdraw(w, "200", "小鹿", "99");
        assertFalse(wd.findViewById(R.id.submit).performClick());
        type(wd, R.id.ev_money, "100");
        type(wd, R.id.ev_name, "");
        assertFalse(wd.findViewById(R.id.submit).performClick());
        // The server still holds fanTuan 20000, the amount the screen showed as 200, so none of
        // the refused attempts reached it.
        assertTrue(SERVER.call(SERVER.loginAs("13800000001"), "wallet/getUserWalletInfo").contains("\"fanTuan\":20000,"));
    }
}
