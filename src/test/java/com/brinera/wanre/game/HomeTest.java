/*
 * Checks the home tab of MainActivity: the skill grid, the banner, and the accompany-play list
 * with its prices and voice clip. It also checks that each tap starts the right screen with the
 * right extras. started pops the next recorded intent, so each check uses the screen that its own
 * tap launched.
 */
package com.brinera.wanre.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.WebActivity;
import com.brinera.wanre.personal.activity.Personal_main_homeActivity;
import com.brinera.wanre.util.MediaHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

public class HomeTest extends AppTestCase {

    private static Intent started(MainActivity main, Class<?> expected) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so it can be read
        // only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bannerSkillsAndAccompanyPlayOpenTheirScreens() {
        MainActivity main = login("13800000005");
        RecyclerView skills = main.findViewById(R.id.rv_recommend);
        // The grid shows 9 items, and the last one is the "more skills" entry, which opens
        // AllSkillActivity.
        waitFor(() -> skills.getAdapter().getItemCount() == 9);
        assertEquals("更多技能", text(row(skills, 8), R.id.tv_game));
        row(skills, 8).performClick();
        started(main, AllSkillActivity.class);
        row(skills, 1).performClick();
        assertEquals("和平精英", started(main, SkillGodListActivity.class).getStringExtra("title"));

        // The banner is laid out first so its pages exist as child views that can be clicked.
        ViewGroup banner = laidOut((ViewGroup) main.findViewById(R.id.b_banner));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        WebView web = next(main, WebActivity.class).findViewById(R.id.web_view);
        // The banner tap opens WebActivity, and the page it loads must end with the banner path.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/banner-new"));

        GameFragment home = fragment(main.getSupportFragmentManager(), GameFragment.class);
        RecyclerView players = fragment(home.getChildFragmentManager(), AccompanyPlayFragment.class)
                .getView().findViewById(R.id.rv_category);
        waitFor(() -> players.getAdapter().getItemCount() == 4);
        View xiaolu = row(players, 0);
        assertEquals("小鹿", text(xiaolu, R.id.tv_name));
        assertEquals("16", text(xiaolu, R.id.tv_price));
        assertEquals("20", text(xiaolu, R.id.tv_price2));
        assertEquals("5”", text(xiaolu, R.id.tv_audio));
        View ajie = row(players, 1);
        assertEquals("30", text(ajie, R.id.tv_price));
        // A player with no second price has that field hidden instead of shown empty.
        assertEquals(View.GONE, ajie.findViewById(R.id.tv_price2).getVisibility());

        // Registering a 5000 ms clip for the voice URL lets ShadowMediaPlayer prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVER.baseUrl() + "aud/voice_xiaolu.wav"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        xiaolu.findViewById(R.id.fl_bubble).performClick();
        assertTrue(MediaHelper.isPlaying());
        // Idling 6 seconds, past the clip's 5-second length, lets playback complete, so
        // MediaHelper no longer reports playing.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(MediaHelper.isPlaying());

        xiaolu.performClick();
        Intent detail = started(main, SkillInfoActivity.class);
        // The row opens the skill detail for user 10001's skill 201, while the avatar opens that
        // user's profile.
        assertEquals("10001", detail.getStringExtra("userId"));
        assertEquals("201", detail.getStringExtra("skillId"));
        xiaolu.findViewById(R.id.iv_head).performClick();
        assertEquals("10001", started(main, Personal_main_homeActivity.class).getStringExtra("userId"));
    }
}
