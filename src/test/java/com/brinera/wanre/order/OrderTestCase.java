package com.brinera.wanre.order;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Orders between 路人甲 (buyer) and 小鹿 (provider of 王者荣耀: 20 coins a game, 8 折), and the screens they run on. */
abstract class OrderTestCase extends AppTestCase {
    /**
     * BOSS is 路人甲's phone; GOD is 小鹿's, who is user 10001 in the calls below.
     */
    static final String BOSS = "13800000005", GOD = "13800000001";

    /** Granted up front, so that no permission request of the main screen is taken for the next screen. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The buyer's order of num games from startTime, placed through the server, paid and accepted as asked. */
    static String order(int num, long startTime, boolean paid, boolean accepted) {
        String boss = SERVER.loginAs(BOSS);
        // startTime is in epoch milliseconds, as callers pass System.currentTimeMillis() based
        // values.
        String sn = data(SERVER.call(boss, "order/submitOrder", "skillId", "201", "targetId", "10001",
                "orderNum", String.valueOf(num), "startTime", String.valueOf(startTime))).get("orderSn").getAsString();
        if (paid) SERVER.call(boss, "order/confirmOrder", "orderSn", sn);
        // State "3" is what the provider sends to accept; it is sent only when accepted is asked.
        if (accepted) SERVER.call(SERVER.loginAs(GOD), "order/updateOrderState", "orderSn", sn, "state", "3");
        return sn;
    }

    /**
     * The payload of a server reply sits under "data".
     */
    static JsonObject data(String json) {
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Wallet fields are in hundredths of a coin: 50000 is 500.00 coins.
     */
    static long wallet(String phone, String field) {
        return data(SERVER.call(SERVER.loginAs(phone), "wallet/getUserWalletInfo")).get(field).getAsLong();
    }

    static JsonObject detail(String sn) {
        return data(SERVER.call(SERVER.loginAs(BOSS), "order/queryOrderDetail", "orderSn", sn)).getAsJsonObject("orderInfo");
    }

    /** Logs in, opens me → 订单, the tab (0 我的下单, 1 我的接单) and its first row; returns the screen the row opens, loaded. */
    static <A extends Activity> A openFirstOrder(String phone, int tab, Class<A> screen) {
        MainActivity main = login(phone);
        click(main, R.id.item_personal);
        click(main, R.id.cl_order);
        OrderListActivity list = next(main, OrderListActivity.class);
        ViewPager pager = list.findViewById(R.id.vp_order);
        pager.setCurrentItem(tab);
        // For a fragment pager, instantiateItem returns the fragment already made for that page,
        // so this is the list on screen.
        RecyclerView rows = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(R.id.rv_category);
        // Waits until row 0 is an order row carrying a status.
        waitFor(() -> row(rows, 0).findViewById(R.id.tv_status) != null);
        row(rows, 0).performClick();
        A opened = next(list, screen);
        waitFor(() -> t(opened, R.id.tvStatus).length() > 0);
        // After the status shows, settle lets countdowns tick and the remaining requests return
        // before callers read other fields.
        settle();
        return opened;
    }

    static String t(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Lets the screen's countdown tick and its requests finish. */
    static void settle() {
        // Five 200 ms steps make one second of main-looper time, enough for a once-a-second
        // countdown to move.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            waitFor(() -> true);
        }
    }

    /** Taps a picker (PickerScrollView, five rows) the given rows below its selected one, as a finger does. */
    static void tapPicker(View picker, int rows) {
        // Each row is a fifth of the view and the selected row sits in the middle: for a 500 px
        // picker, rows 1 gives 250 + 100 = 350, the middle of the row below; negative rows tap
        // above.
        float y = picker.getHeight() / 2f + rows * picker.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same place and time read as a tap, not a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, y, 0));
        settle();
    }
}
