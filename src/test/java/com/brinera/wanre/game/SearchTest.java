/*
 * Drives SearchActivity from the home screen's search field. It checks keyword highlighting in
 * post, circle and user results, and the keyword history that a fresh UserModel instance still
 * sees. It also checks that repeating a search reloads the first page instead of appending to it.
 */
package com.brinera.wanre.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class SearchTest extends AppTestCase {

    private static SearchActivity open() {
        MainActivity main = login("13800000005");
        click(main, R.id.tv_search);
        return next(main, SearchActivity.class);
    }

    private static void search(SearchActivity screen, String key) {
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(key);
        // IME_ACTION_SEARCH fires the field's editor action as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The text shown and where its first coloured stretch lies, e.g. "狼人杀 0-3". */
    private static String marked(View row, int id) {
        Spanned text = (Spanned) ((TextView) row.findViewById(id)).getText();
        // Only the first ForegroundColorSpan is read; a field with no span throws here.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        return text + " " + text.getSpanStart(span) + "-" + text.getSpanEnd(span);
    }

    @Test
    public void postsCirclesAndUsersShowTheKeyword() {
        SearchActivity screen = open();
        search(screen, "狼人杀");
        View community = fragment(screen.getSupportFragmentManager(), CommunityFragment.class).getView();
        RecyclerView posts = community.findViewById(R.id.rv_dynamic), circles = community.findViewById(R.id.rv_game);
        waitFor(() -> circles.getAdapter().getItemCount() == 1 && row(posts, 0).findViewById(R.id.tv_desc) != null);
        // The keyword starts at index 2 of the description, so the span covers 2 to 5.
        assertEquals("今晚狼人杀房间，缺两个预言家～ 2-5", marked(row(posts, 0), R.id.tv_desc));
        assertEquals("狼人杀 0-3", marked(row(circles, 0), R.id.tv_game));

        ((TabLayout) screen.findViewById(R.id.tl_tab)).getTabAt(1).select();
        RecyclerView users = fragment(screen.getSupportFragmentManager(), SearchUserFragment.class)
                .getView().findViewById(R.id.rv_category);
        // The users tab first shows an empty-state row naming the keyword; a second search for a
        // user name must then fill it.
        waitFor(() -> text(row(users, 0), R.id.tv_empty_content).equals("未找到与“狼人杀”相关的内容"));
        search(screen, "阿杰");
        waitFor(() -> row(users, 0).findViewById(R.id.tv_name) != null);
        assertEquals("阿杰 0-2", marked(row(users, 0), R.id.tv_name));
    }

    @Test
    public void lastFiveKeywordsAreKeptAcrossRestartAndAnEmptyOneIsIgnored() throws Exception {
        SearchActivity screen = open();
        search(screen, "");
        // An empty keyword starts no search and leaves the results area hidden.
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.ll_search).getVisibility());
        // History keeps five keywords, newest first, with a repeat moved to the front. a to f give
        // f e d c b (a falls off), and c again gives c f e d b.
        for (String key : new String[]{"a", "b", "c", "d", "e", "f", "c"}) search(screen, key);

        Field holder = Class.forName(UserModel.class.getName() + "$UserModelHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        Constructor<UserModel> restart = UserModel.class.getDeclaredConstructor();
        restart.setAccessible(true);
        // The singleton's holder field is given a new instance from the private constructor, so
        // the history must come from storage rather than the old object's memory.
        holder.set(null, restart.newInstance());
        RecyclerView history = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.rv_history);
        StringBuilder chips = new StringBuilder();
        for (int i = 0; i < history.getAdapter().getItemCount(); i++) chips.append(text(row(history, i), R.id.tv_title));
        assertEquals("cfedb", chips.toString());
    }

    @Test
    public void aNewSearchStartsFromTheFirstPage() {
        String author = SERVER.loginAs("13800000002");
        // Sixteen matching posts make the results longer than one page of 15.
        for (int i = 0; i < 16; i++) SERVER.call(author, "/post/publish", "gameId", "101", "description", "开黑第" + i + "局");
        SearchActivity screen = open();
        CommunityFragment community = fragment(screen.getSupportFragmentManager(), CommunityFragment.class);
        int[] answers = {0};
        // Each answer on the search LiveData is counted, so each pass can wait for its own answer.
        community.mViewModel.getSearchDynamicLiveData().observeForever(list -> answers[0]++);
        RecyclerView posts = community.getView().findViewById(R.id.rv_dynamic);
        for (int n = 1; n <= 2; n++) {
            search(screen, "开黑");
            int answered = n;
            waitFor(() -> answers[0] == answered);
            // A second search for the same keyword must still show 15, not the first page with
            // more appended.
            assertEquals(15, posts.getAdapter().getItemCount());
        }
    }
}
