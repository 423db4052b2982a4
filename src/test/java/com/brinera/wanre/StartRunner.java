package com.brinera.wanre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brinera.wanre.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README: mvn test -Pstart), not a test: does the host's part — the backend stand-in on
 * 127.0.0.1 (AppTestCase), Android launching the launcher activity and each activity the app starts
 * — and saves a PNG of every screen reached under target/screens/. It asserts nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartRunner extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Caps the walk at ten screens, so a chain of activities that keep starting each other
        // still ends.
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            Intent next = null;
            // the app moves on by itself (splash countdown, IM connection, server answers)
            for (int i = 0; i < 100 && next == null; i++) {
                // Each pass moves the main looper's clock 100 ms, so up to 100 passes give the app
                // about 10 s of its own time. The real 30 ms sleep lets work on other threads post
                // back before the next check.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The screen is saved before checking what follows, so the last screen reached is
            // captured too.
            save(activity, screen);
            // An intent with no explicit component cannot be built here, so the walk stops at it.
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs a decor view that has been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, "3-MainActivity.png" for the third screen.
        File out = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
