/*
 * Drives the app from the home screen to the provider list of one skill and checks its two tabs:
 * the online tab, ordered by activity, and the nearby tab, ordered by distance from a location the
 * device reports. The server state comes first (a second provider certified and open for orders, a
 * room opened by the first provider), then device permissions and a simulated fix, because the
 * screens read both when they load. providersOfHePing does the navigation, list finds a tab's
 * RecyclerView, and first reads its top name. The test then restores the screen and destroys it
 * while a request is pending, checking that the late answer starts nothing.
 */
package com.brinera.wanre.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.widget.TitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SkillProvidersTest extends AppTestCase {

    /** Home → "更多技能" → 手游 → 和平精英: the providers of skill 202 (阿杰 alone). */
    private static SkillGodListActivity providersOfHePing(MainActivity main) {
        RecyclerView skills = main.findViewById(R.id.rv_recommend);
        // The strip is complete only at nine entries; the last one, index 8, is the entry that
        // leads to the all-skills screen.
        waitFor(() -> skills.getAdapter().getItemCount() == 9);
        row(skills, 8).performClick();
        AllSkillActivity all = next(main, AllSkillActivity.class);
        RecyclerView groups = all.findViewById(R.id.rv_all_skill);
        // All three groups must be loaded before indexing into them; group 0 must be 手游, and index
        // 1 of its nested rv_skill list must be 和平精英.
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        assertEquals("手游", text(row(groups, 0), R.id.tv_title));
        View heping = row(row(groups, 0).findViewById(R.id.rv_skill), 1);
        assertEquals("和平精英", text(heping, R.id.tv_game));
        heping.performClick();
        SkillGodListActivity list = next(all, SkillGodListActivity.class);
        assertEquals("和平精英", ((TitleBar) list.findViewById(R.id.title_bar)).getMiddleView().getText().toString());
        return list;
    }

    /** The name on the list's first row; "" while it shows no one. */
    private static String first(RecyclerView list) {
        // Until data arrives, row 0 is a view without tv_name, so findViewById gives null and this
        // returns the empty string; callers poll until a real name shows.
        TextView name = row(list, 0).findViewById(R.id.tv_name);
        return name == null ? "" : name.getText().toString();
    }

    private static RecyclerView list(SkillGodListActivity screen, Class<? extends Fragment> tab) {
        // The tab fragment is looked up by class in the activity's own fragment manager, so it
        // must already be created and have a view.
        return fragment(screen.getSupportFragmentManager(), tab).getView().findViewById(R.id.rv_category);
    }

    @Test
    public void onlineListsByActivityAndNearbyByDistanceFromTheSentLocation() {
        // 阿杰 has a party room open
        SERVER.call(SERVER.loginAs("13800000002"), "room/create", "gameId", "102", "subject", "吃鸡开黑");
        // 北辰 (Beijing) takes 和平精英 orders too; the viewer's stored place is Shanghai, near 阿杰
        String beichen = SERVER.loginAs("13800000004");
        SERVER.call(beichen, "/auth/save", "skillId", "202", "skillLevel", "王牌", "skillServer", "QQ区",
                "skillImg", "shot_beichen", "skillAudio", "voice_beichen");
        SERVER.approveCertification("13800000004", "202");
        // Only after certification can the skill be set to take orders; the price 1000 set here
        // appears on the list as 10.
        SERVER.call(beichen, "/user/setting/skillSet", "skillId", "202", "price", "1000", "discount", "10",
                "isOpenReceiveOrder", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        beijing.setLatitude(39.9);
        beijing.setLongitude(116.4);
        beijing.setTime(System.currentTimeMillis());
        // The fix near Beijing must be in place before the list screen opens, so the nearby tab
        // measures from it rather than from the viewer's stored place in Shanghai.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(beijing);
        SkillGodListActivity screen = providersOfHePing(login("13800000005"));

        RecyclerView online = list(screen, OnlineSkillFragment.class);
        // Polling on the top name waits for the online list to load; 北辰 is first and 阿杰 second.
        waitFor(() -> first(online).equals("北辰"));
        View ajie = row(online, 1);
        assertEquals("阿杰", text(ajie, R.id.tv_name));
        // 和平精英 at 10 coins with 9/10 off; his main skill is 英雄联盟 at 30
        assertEquals("9", text(ajie, R.id.tv_price));
        assertEquals("10", text(ajie, R.id.tv_price2));
        assertEquals("10", text(row(online, 0), R.id.tv_price));

        click(screen, R.id.tv_distance);
        RecyclerView nearby = list(screen, DistanceSkillFragment.class);
        // The nearby list loads only after its tab is chosen, so the test waits for any name
        // before checking the order.
        waitFor(() -> !first(nearby).isEmpty());
        // 北辰 comes first because distances are taken from the simulated Beijing fix.
        assertEquals("北辰", first(nearby));
        assertEquals("阿杰", text(row(nearby, 1), R.id.tv_name));

        // Back after the app was ended, both lists show the same skill's providers again.
        SkillGodListActivity restored = restore(screen);
        RecyclerView again = list(restored, OnlineSkillFragment.class);
        waitFor(() -> first(again).equals("北辰"));
        RecyclerView near = list(restored, DistanceSkillFragment.class);
        // The restored nearby tab is checked on row 1 directly, waiting until 阿杰 is second again.
        waitFor(() -> text(row(near, 1), R.id.tv_name).equals("阿杰"));

        // Leaving the list while 阿杰's room is still answering the tap opens no room screen.
        row(again, 1).findViewById(R.id.tv_party).performClick();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(restored);
        android.callActivityOnStop(restored);
        android.callActivityOnDestroy(restored);
        // This waits until the room manager holds the room, meaning the answer to the tap has come
        // back; only then does the null check show that the answer started no screen from the
        // destroyed list.
        waitFor(() -> RoomManager.getInstance().getCurrentRoomInfo() != null);
        assertNull(shadowOf(restored).peekNextStartedActivity());
    }
}
