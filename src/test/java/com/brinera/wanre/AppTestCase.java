package com.brinera.wanre;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.base.BaseApplication;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.party.task.RoomManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzf.easyfloat.EasyFloat;
import com.brinera.wanre.login.CodeLoginActivity;
import com.brinera.wanre.server.BackendServer;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 and the app is pointed at it
 * before ServiceManager is first used; helpers drive screens as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final BackendServer SERVER = BackendServer.start();
    protected static final List<ActivityController<?>> OPENED = new ArrayList<>();

    static {
        System.setProperty("wanre.api.url", SERVER.baseUrl());
        System.setProperty("wanre.update.url", SERVER.baseUrl());
    }

    /**
     * Each test starts as a freshly installed app against freshly seeded data: the session that
     * UserModel caches in memory goes with the previous test's storage. A device has an ANDROID_ID
     * (the app sends it as X-Re-GUID); Robolectric's has none.
     */
    @Before
    public void freshInstall() throws Exception {
        SERVER.reset();
        Field holder = Class.forName(UserModel.class.getName() + "$UserModelHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        Constructor<UserModel> constructor = UserModel.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        holder.set(null, constructor.newInstance());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1e7e57de71ce01");
        // The IM stand-in keeps its conversations in memory for the whole run: none from earlier tests.
        for (String store : new String[]{"convs", "blacklists", "names", "users", "tokens"}) {
            Field f = RongIM.class.getDeclaredField(store);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
        }
        // Nor the party room, floating window or push that an earlier test's process held.
        RoomManager rooms = RoomManager.getInstance();
        for (String state : new String[]{"mRoomInfo", "mRole"}) {
            Field f = RoomManager.class.getDeclaredField(state);
            f.setAccessible(true);
            f.set(rooms, null);
        }
        EasyFloat.dismiss();
        BaseApplication.setPushBean(null);
        // An error that RxJava hands to the main thread's handler ends the app on a device: here, the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> {
            throw new AssertionError("the app crashed", error);
        });
    }

    /** The previous process's screens are gone too: their observers of app-wide events with them. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished and destroyed by the test itself
            }
        }
        OPENED.clear();
    }

    /** Logs in with phone and SMS code on the login screen, as a person does; returns the main screen. */
    protected static MainActivity login(String phone) {
        return login(Robolectric.buildActivity(CodeLoginActivity.class).setup().get(), phone);
    }

    /** Logs in on the given login screen. */
    protected static MainActivity login(CodeLoginActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_code, "1234");
        click(login, R.id.iv_check);
        click(login, R.id.b_submit);
        return next(login, MainActivity.class);
    }

    /** Runs the main looper until the condition holds, letting RxJava's io threads finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the given one started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent.getComponent(), intent.getComponent() != null
                && intent.getComponent().getClassName().equals(expected.getName()));
        ActivityController<A> screen = Robolectric.buildActivity(expected, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /**
     * Makes the screen again from its saved state alone, as when Android ended the app in the
     * background and the user comes back to it.
     */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A restore(A screen) {
        ActivityController<?> old = OPENED.stream().filter(c -> c.get() == screen).findFirst().get();
        Bundle saved = new Bundle();
        old.pause().stop().saveInstanceState(saved).destroy();
        ActivityController<A> again = Robolectric.buildActivity((Class<A>) screen.getClass(), screen.getIntent()).setup(saved);
        OPENED.add(again);
        return again.get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the view out on a tall phone-wide area, so a list binds the rows a test reads. */
    protected static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
        return view;
    }

    protected static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : manager.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view of the dialog shown under this tag. */
    protected static View dialog(FragmentActivity screen, String tag) {
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Hands the screen a width x height picture, as PictureSelector hands back its compressed file. */
    protected static void pickPhoto(Activity screen, int width, int height) throws IOException {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".png", screen.getCacheDir());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        LocalMedia media = new LocalMedia();
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /**
     * Taps the entry that opens PersonalAudioDialog, holds to record 4 s, finishes and confirms;
     * then writes the 4 s file the microphone would have.
     */
    protected static void recordVoice(FragmentActivity screen, int entryId) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(screen, entryId);
        View voice = dialog(screen, "PersonalAudioDialog");
        View hold = voice.findViewById(R.id.iv_yuyin);
        hold.performLongClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        voice.findViewById(R.id.btn_finish).performClick();
        voice.findViewById(R.id.btn_finish).performClick();
        File take = new File(screen.getExternalFilesDir("audio"), "voice.aac");
        Files.write(take.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }
}
