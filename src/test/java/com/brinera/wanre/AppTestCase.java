package com.brinera.wanre;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinera.wanre.base.BaseApplication;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.party.task.RoomManager;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
        for (String store : new String[]{"convs", "blacklists", "names"}) {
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
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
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
}
