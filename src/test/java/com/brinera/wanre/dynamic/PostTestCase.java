package com.brinera.wanre.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.game.TabCommunityFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Helpers for the post screens: lists, dialogs, the title bar's action, screens opened for a result. */
public abstract class PostTestCase extends AppTestCase {

    /** Row i of a list, once loaded, laid out on a phone-sized screen. */
    protected static View row(RecyclerView rv, int i) {
        // RecyclerView binds views only for positions on screen. So this waits for the count
        // first, then scrolls row i into view.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        rv.scrollToPosition(i);
        return AppTestCase.row(rv, i);
    }

    protected static void tap(View root, int id) {
        // performClick returns false when the view has no click listener, so a tap that does
        // nothing fails here.
        assertTrue(root.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The view of the dialog of this class shown in fm. */
    protected static View dialog(FragmentManager fm, Class<?> cls) {
        // DialogFragment.show commits through the main looper, so the looper is idled before the
        // fragment list is searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps the title bar's right-hand text or icon. */
    protected static void right(Activity a) {
        ViewGroup bar = a.findViewById(R.id.title_bar);
        // Child 3 is the right-hand icon and child 2 the right-hand text. The icon wins when it is
        // visible.
        View icon = bar.getChildAt(3);
        assertTrue((icon.getVisibility() == View.VISIBLE ? icon : bar.getChildAt(2)).performClick());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the screen `from` started, its intent marshalled between screens as Android does (so
     * the new screen holds its own copy of a post, not the list's).
     */
    protected static <A extends Activity> A open(Activity from, Class<A> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Parcel p = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
        // Rewind before reading, or createFromParcel would start at the end of what was written.
        p.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<A> screen = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** Hands the picker's result to the screen that opened it for a result. */
    protected static void back(Activity from, Activity picker) {
        // This takes the request the opener started for a result and passes it the picker's result
        // code and data.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The community tab's 推荐 feed. */
    protected static RecyclerView feed(MainActivity main) {
        click(main, R.id.item_luck);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabCommunityFragment) {
                // Right after the tab switch, the fragment's view may not have its list yet.
                waitFor(() -> f.getView().findViewById(R.id.rv_category) != null);
                return f.getView().findViewById(R.id.rv_category);
            }
        }
        throw new AssertionError("no community tab");
    }

    /** A person reads a toast before tapping again (PictureSelector's toasts skip any within 1.5 s of the clock). */
    protected static void later() {
        try {
            // 1600 ms clears the 1.5 s window with 100 ms to spare.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
