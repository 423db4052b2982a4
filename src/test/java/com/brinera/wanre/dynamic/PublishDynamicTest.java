/*
 * Drives the post composer from start to finish. It goes from the community tab through circle
 * selection into PublishDynamicActivity, then fills in text, a mention, photos and a place, and
 * publishes with the title bar's right-hand action. Each child screen is started from the intent
 * the previous screen recorded, and its result is handed back by hand, so every open or result
 * call must follow the tap that launched that screen. One test reads the post back on its circle's
 * page. The other checks the composer's refusals and limits, then reads the stored post from
 * SERVER.
 */
package com.brinera.wanre.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.game.CircleDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PublishDynamicTest extends PostTestCase {

    /** The phone has a fix near the stand-in's POIs (Wulin Square, Hangzhou). */
    @Before
    public void located() {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any screen starts, so the place picker can
        // read a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2725);
        fix.setLongitude(120.1645);
        fix.setTime(System.currentTimeMillis());
        // Registered as the GPS provider's last known location, so a last-known-position query
        // returns these coordinates without any location updates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** 社区 → 发布 → the first circle (王者荣耀). */
    private static PublishDynamicActivity compose(MainActivity main) {
        click(main, R.id.item_luck);
        // The publish tap only records the start of the circle chooser; open then builds that
        // screen from the recorded intent, so the order of these calls matters.
        click(main, R.id.tv_publish_dynamic);
        SelectCircleActivity circles = open(main, SelectCircleActivity.class);
        // The first circle row picks the circle the post is published to, which later decides the
        // circle page it appears on.
        row(circles.findViewById(R.id.rv), 0).performClick();
        return open(circles, PublishDynamicActivity.class);
    }

    /** Picks n photos in the gallery: the picker hands back small PNGs in the cache, compressed. */
    private static void photos(PublishDynamicActivity pub, int n) throws Exception {
        click(pub, R.id.iv_add);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(pub.getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A 4×4 ARGB bitmap saved as PNG gives a real, tiny image file for the composer to
                // load.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            // Each item is marked compressed, with its compressed path equal to the original, so
            // the composer receives the file itself as the compressed copy.
            m.setCompressed(true);
            m.setCompressPath(f.getPath());
            picked.add(m);
        }
        // This answers the pending request that the iv_add tap started; without that tap there is
        // no request for the result to match.
        shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
    }

    /** Opens the place picker and taps its first place, or "no place". */
    private static void place(PublishDynamicActivity pub, boolean none) {
        click(pub, R.id.cl_local);
        LocationActivity places = open(pub, LocationActivity.class);
        // tv_wu is the picker's no-place choice; otherwise the first nearby place is chosen.
        if (none) click(places, R.id.tv_wu);
        else row(places.findViewById(R.id.rv), 0).performClick();
        back(pub, places);
    }

    @Test
    public void postWithPhotosMentionAndPlaceShowsInItsCircle() throws Exception {
        MainActivity main = login("13800000001");
        PublishDynamicActivity pub = compose(main);
        EditText text = pub.findViewById(R.id.et_dynamic);
        text.setText("今晚开黑 ");
        // The cursor is moved to the end so the mention is inserted after the typed text, giving
        // "text @name text" once more text is appended.
        text.setSelection(text.length());
        click(pub, R.id.cl_at);
        DynamicAtActivity at = open(pub, DynamicAtActivity.class);
        row(at.findViewById(R.id.recy_view), 0).performClick();
        back(pub, at);
        text.append("叫上糖糖");
        photos(pub, 2);
        place(pub, false);
        // After a place is picked, the row shows city, district and place name joined by middle
        // dots.
        assertEquals("杭州市·拱墅区·武林广场", text(pub.findViewById(R.id.cl_local), R.id.tv_local));
        right(pub);
        // Publishing completes asynchronously, and the composer finishes only afterwards, so the
        // feed checks below wait for that.
        waitFor(pub::isFinishing);

        row(main.findViewById(R.id.rv_game_circle), 0).performClick();
        CircleDetailActivity circle = open(main, CircleDetailActivity.class);
        View post = row(circle.findViewById(R.id.rv_category), 0);
        assertEquals("今晚开黑 @糖糖 叫上糖糖", text(post, R.id.tv_desc));
        // On the circle page the place is prefixed with the post's relative time.
        assertEquals("刚刚·杭州市·拱墅区·武林广场", text(post, R.id.tv_local));
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.rv_picture)).getAdapter().getItemCount());
    }

    @Test
    public void emptyPostIsRefusedNoPlaceDropsThePlaceAndNinePhotosFillTheGrid() throws Exception {
        MainActivity main = login("13800000002");
        PublishDynamicActivity pub = compose(main);
        // Publishing with empty text is refused with a toast and leaves the composer open.
        right(pub);
        assertEquals("动态内容不能为空", toast());
        place(pub, false);
        // Choosing a place and then no place must reset the label to its placeholder.
        place(pub, true);
        assertEquals("选择位置", text(pub.findViewById(R.id.cl_local), R.id.tv_local));
        photos(pub, 9);
        // Nine photos fill the grid, so the add button is hidden; a long press on the first photo
        // brings it back, and eight images reach the server.
        assertEquals(View.GONE, pub.findViewById(R.id.iv_add).getVisibility());
        row(pub.findViewById(R.id.rv_pic), 0).performLongClick();
        assertEquals(View.VISIBLE, pub.findViewById(R.id.iv_add).getVisibility());
        right(pub);
        waitFor(pub::isFinishing);

        // The published list is read as another account, by the posting account's userId, so the
        // check reads the stored post rather than the screen.
        String json = SERVER.call(SERVER.loginAs("13800000005"), "post/published", "userId", "10002");
        JsonObject post = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(8, post.getAsJsonArray("imageList").size());
        assertFalse(post.has("poiInfo"));
    }
}
