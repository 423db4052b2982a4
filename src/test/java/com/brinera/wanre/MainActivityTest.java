package com.brinera.wanre;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.message.ChatTest;
import com.brinera.wanre.widget.GradeSelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.rong.message.TextMessage;

public class MainActivityTest extends AppTestCase {

    /**
     * Tabs switch and a second tap on the current one scrolls its feed up; the update prompt and the
     * pop-up ad show (the ad once: not at the next start), the ad opens its page; the position
     * reaches UserModel and, through X-Re-Location, the server.
     */
    @Test
    public void shellTabsUpdateAdAndLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the main screen exists. In deniedLocationAsksToTurnItOn
        // they are not, and the request is answered by hand.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        beijing.setLatitude(39.9042);
        beijing.setLongitude(116.4074);
        // Robolectric's LocationManager shadow returns this fix as the GPS provider's last known
        // location. Its latitude is compared with UserModel further down.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, beijing);
        MainActivity main = login("13800000001");

        // Both conditions must hold together, because the two dialogs arrive from separate server
        // answers in no fixed order.
        waitFor(() -> shown(AlertDialog.class) == 1 && shown(GradeSelectDialog.class) == 1);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) assertEquals("发现新版本 1.1.0", shadowOf((AlertDialog) d).getTitle().toString());
            // Tapping the ad image starts the WebActivity intent that is read next.
            if (d instanceof GradeSelectDialog) d.findViewById(R.id.ivAdvertise).performClick();
        }
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.baseUrl() + "page/pop", web.getStringExtra("url"));

        // tabs and pages are parallel arrays: after tapping tabs[i], only pages[i] may be visible.
        // The last entry returns to the feed tab, so that tab is current for the scroll check.
        int[] tabs = {R.id.item_luck, R.id.item_message, R.id.item_personal, R.id.item_game, R.id.item_luck};
        Fragment[] pages = {main.mFriendFragment, main.mMessageFragment, main.personalFragment, main.mGameFragment, main.mFriendFragment};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            for (Fragment page : pages) assertEquals(page == pages[i], !page.isHidden());
        }
        RecyclerView feed = main.mFriendFragment.getView().findViewById(R.id.rv_category);
        // More than 3 items are needed so that position 3 exists to scroll to.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);
        feed.scrollToPosition(3);
        // scrollToPosition takes effect only at the next layout, so the list is laid out before
        // its first visible row is read.
        lay(feed);
        assertTrue(first(feed) > 0);
        // The feed tab is already current after the loop, so these taps are re-taps on it, which
        // must bring the feed back to position 0.
        click(main, R.id.item_luck);
        click(main, R.id.item_luck);
        lay(feed);
        assertEquals(0, first(feed));

        // The 1e-9 tolerance allows for double rounding only, so the stored latitude must be
        // exactly the fix set above.
        assertEquals(39.9042, UserModel.getInstance().getLocation().getLatitude(), 1e-9);
        assertTrue(SERVER.call(SERVER.loginAs("13800000004"), "user/profile", "userId", "10001").contains("\"distance\":\"10m\""));

        // A second start with the session still in UserModel brings up the update prompt again.
        // Since shown counts every dialog of the test, two AlertDialogs are expected.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shown(AlertDialog.class) == 2);
        long since = System.nanoTime();
        // After one more second of wall time for late server answers, the ad count must still be
        // 1, because the pop-up ad shows only once.
        waitFor(() -> System.nanoTime() - since > 1_000_000_000L);
        assertEquals(1, shown(GradeSelectDialog.class));
    }

    /** The messages dot shows for IM unread or any notification count from /common, and goes when they are read. */
    @Test
    public void badgeShowsImUnreadAndNotificationCounts() {
        MainActivity main = login("13800000001");
        View badge = main.findViewById(R.id.tv_msg_count);
        // Another account likes post 1001 directly on the server, so the app's next /common answer
        // carries a notification count.
        SERVER.call(SERVER.loginAs("13800000004"), "post/like", "postId", "1001");
        click(main, R.id.item_luck);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        click(main, R.id.item_message);
        // Opening the fourth tab of the messages page reads the notifications, after which the dot
        // must hide.
        ChatTest.tab(main, 3);
        waitFor(() -> badge.getVisibility() == View.GONE);
        // An IM message from another user to 10001 makes IM unread non-zero, which brings the dot
        // back.
        ChatTest.asImUser("13800000002", () -> ChatTest.send("10001", new TextMessage("在吗")));
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deniedLocationAsksToTurnItOn() {
        MainActivity main = login("13800000001");
        // The permission request the main screen made at startup is answered with denial, one
        // result for each of the four permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("请开启定位权限", toast());
        // A denied request leaves no position in UserModel.
        assertNull(UserModel.getInstance().getLocation());
    }

    /**
     * Counts the dialogs of the given type among all dialogs shown so far in the test, including
     * ones already dismissed.
     */
    private static long shown(Class<?> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    /**
     * The list is 400 px tall rather than laidOut's 5000, so it cannot show every row and its
     * first visible position changes when it scrolls.
     */
    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    private static int first(RecyclerView list) {
        // The cast assumes the feed uses a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
