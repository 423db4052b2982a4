package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.login.WelcomeActivity;
import com.brinera.wanre.message.ChatActivity;
import com.brinera.wanre.personal.activity.PersonalFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Helpers for the me tab and the screens it opens. */
public abstract class PersonalTestCase extends AppTestCase {

    /** Shows the me tab and returns its view once the profile has loaded. */
    static View meTab(MainActivity main) {
        // The fragment's view can exist before its data has loaded.
        main.findViewById(R.id.item_personal).performClick();
        // A one-element array, because the lambda cannot assign a local variable.
        View[] root = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonalFragment && f.getView() != null) root[0] = f.getView();
            }
            // A non-empty id shows the profile has loaded, not just that the view was created.
            return root[0] != null && text(root[0], R.id.tv_id).length() > 0;
        });
        return root[0];
    }

    /** The app starts again from its stored session, as after its process was ended: the splash (with its ad, 3 s), then main. */
    MainActivity restart() throws Exception {
        // Close every open screen before the session is reset.
        closeScreens();
        // The UserModel singleton lives in a static field of its holder class; a fresh instance
        // drops all in-memory state, so main has to read the stored session.
        Field holder = Class.forName(UserModel.class.getName() + "$UserModelHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        Constructor<UserModel> constructor = UserModel.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        holder.set(null, constructor.newInstance());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        OPENED.add(splash);
        WelcomeActivity welcome = splash.get();
        // Four seconds runs the main looper past the 3 s splash ad, so main has been started.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return next(welcome, MainActivity.class);
    }

    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The view of a list's row, after laying the list out. */
    /** Taps the right-hand text of a TitleBar (its third child). */
    static void titleRight(Activity activity, int titleBarId) {
        ((ViewGroup) activity.findViewById(titleBarId)).getChildAt(2).performClick();
    }

    /** The chat screen that Android picks for the IM's conversation link the activity just opened. */
    static ChatActivity chat(Activity from) {
        Intent link = shadowOf(from).getNextStartedActivity();
        // Resolving the intent checks that the manifest routes the link to ChatActivity, not just
        // that some intent was sent.
        ResolveInfo info = from.getPackageManager().resolveActivity(link, 0);
        assertEquals(ChatActivity.class.getName(), info.activityInfo.name);
        // Built with the link itself, so the chat screen reads the conversation from it.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, link).setup();
        OPENED.add(chat);
        return chat.get();
    }

    /** Hands the finished child's result back to the activity that started it, as Android does. */
    static void handBack(Activity from, Activity child) {
        // Robolectric matches the result to the request by the intent the child was started with,
        // so the child's own intent is passed.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
