/*
 * Drives the recharge screen through a WeChat attempt that is never paid, a cancel in WeChat, a
 * success the server does not confirm and an Alipay failure, checking after each that the balance
 * stays at 1000.0. It then marks the order paid on the shared SERVER and checks that the wallet
 * and a reopened recharge screen both show the extra 50. The helpers read the order number from
 * the screen's own field by reflection, and fake WeChat's reply by launching the app's pay-result
 * activity with a response bundle.
 */
package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.personal.activity.Personal_my_wallet;
import com.brinera.wanre.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

public class RechargeTest extends PersonalTestCase {

    /**
     * Searches the whole window's view tree, so title bars and fragment views are found too;
     * WalletTest imports it statically.
     */
    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The recharge order the screen handed to the payment SDK. */
    private static String orderSn(ChargeActivity charge) {
        try {
            // setAccessible lets the read pass the field's access modifier; any reflection failure
            // is rethrown as AssertionError, so the test fails instead of going on with a null
            // order.
            Field f = ChargeActivity.class.getDeclaredField("orderSn");
            f.setAccessible(true);
            return (String) f.get(charge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** WeChat, done with the payment, hands its answer to the app's pay-result screen, as WeChat's intent carries it. */
    private static void weChatAnswers(Activity charge, int errCode) {
        // Builds what the SDK would deliver: errCode is set, toBundle writes the response fields
        // into the extras, and the token, SDK version, package and checksum extras the SDK checks
        // on an incoming intent are added.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Intent intent = new Intent(charge, WXPayEntryActivity.class).putExtras(answer)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, b.a(null, Build.SDK_INT, "com.tencent.mm"));
        // The pay-result screen must have finished itself after handling the reply; idling the
        // main looper then runs any work queued on it before the caller reads the toast.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rechargeStaysUnpaidUntilThePaymentIsMade() {
        MainActivity main = login("13800000001");
        meTab(main).findViewById(R.id.rl_pay).performClick();
        ChargeActivity charge = next(main, ChargeActivity.class);
        // The balance loads asynchronously, so waiting for 1000.0 makes sure the starting figure
        // is in place before it is compared.
        waitFor(() -> shown(charge, R.id.tv_count).equals("1000.0"));
        // Third row of the amount list, which the next assertion shows is the 50.00 option.
        row(charge.findViewById(R.id.rv_list), 2).performClick();
        assertEquals("微信支付 ￥50.00 元", shown(charge, R.id.tv_pay));

        // WeChat is not installed: its SDK sends nothing and no payment result comes back.
        click(charge, R.id.tv_pay);
        // The order number is set asynchronously after the click, so it is polled before it is
        // read.
        waitFor(() -> orderSn(charge) != null);
        String sn = orderSn(charge);
        // A fresh login token is used to ask the server directly, and it still reports the order
        // as not paid.
        assertTrue(SERVER.call(SERVER.loginAs("13800000001"), "reCharge/weChatRechargeQuery", "orderSn", sn).contains("NOTPAY"));
        // Cancelled in WeChat; then a success that the server, still unpaid, does not confirm.
        weChatAnswers(charge, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", toast());
        weChatAnswers(charge, BaseResp.ErrCode.ERR_OK);
        waitFor(() -> "订单未支付".equals(toast()));
        // Neither the cancel nor the unconfirmed success changed the balance.
        assertEquals("1000.0", shown(charge, R.id.tv_count));

        // Alipay's SDK answers without a payment.
        click(charge, R.id.LLAliPay);
        assertEquals("支付宝支付 ￥50.00 元", shown(charge, R.id.tv_pay));
        click(charge, R.id.tv_pay);
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("1000.0", shown(charge, R.id.tv_count));

        // Only now is the order paid on the server; 1000 + 50 gives the 1050 the wallet shows, and
        // the recharge screen shows the same sum as 1050.0.
        SERVER.markRechargePaid(sn);
        meTab(main).findViewById(R.id.cl_wallet).performClick();
        Personal_my_wallet wallet = next(main, Personal_my_wallet.class);
        waitFor(() -> shown(wallet, R.id.tv_coin).equals("1050"));
        click(wallet, R.id.b_pay);
        ChargeActivity again = next(wallet, ChargeActivity.class);
        waitFor(() -> shown(again, R.id.tv_count).equals("1050.0"));
    }
}
