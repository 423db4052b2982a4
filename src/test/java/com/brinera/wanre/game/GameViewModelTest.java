/*
 * Calls GameViewModel directly with UserModel set to a signed-in account, and records each
 * PageStatus the model posts so a test can read the latest. It covers a refusal from SERVER, a
 * connection failure made by pointing ServiceManager's game service at a closed port, and search
 * paging. In that paging, a refresh replaces and a load-more appends to the same DynamicListBean.
 */
package com.brinera.wanre.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.LiveData;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.PageStatus;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.service.GameService;
import com.brinera.wanre.service.ServiceManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** How GameViewModel turns the stand-in's answers into page statuses and list data. */
public class GameViewModelTest extends AppTestCase {
    /**
     * Statuses collect in the order they are posted, for the length of one test, and last reads
     * the newest.
     */
    private final List<PageStatus> statuses = new ArrayList<>();

    private GameViewModel signedIn(String phone) {
        UserBean user = new UserBean();
        user.setUserId(SERVER.userIdOf(phone));
        UserModel.getInstance().setUser(user);
        UserModel.getInstance().setToken(SERVER.loginAs(phone));
        GameViewModel model = new GameViewModel();
        // observeForever needs no lifecycle owner, so statuses arrive without an activity.
        model.getPageStatus().observeForever(statuses::add);
        return model;
    }

    private PageStatus last() {
        return statuses.get(statuses.size() - 1);
    }

    @Test
    public void aRefusalIsToastedAndTheAnswerStillPosted() {
        GameViewModel model = signedIn("13800000005");
        LiveData<BaseBean<EmptyBean>> answer = model.followUser(SERVER.userIdOf("13800000005"));
        waitFor(() -> answer.getValue() != null);
        // Following oneself comes back with status 400. The model still posts that answer, and it
        // also posts a CODE_TOAST status carrying the server's message.
        assertEquals(400, answer.getValue().getStatus());
        assertEquals(PageStatus.CODE_TOAST, last().getCode());
        assertEquals("不能关注自己", last().getMessage());
    }

    @Test
    public void aNetworkFailureBecomesTheErrorStatusAndPostsNothing() throws Exception {
        GameViewModel model = signedIn("13800000005");
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        int closed;
        // Binding port 0 takes a free port; closing it straight away leaves nothing listening
        // there, so calls to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The private mGameService is swapped through reflection and restored in finally, so later
        // tests use the working service again.
        Field games = ServiceManager.class.getDeclaredField("mGameService");
        games.setAccessible(true);
        Object up = games.get(ServiceManager.getInstance());
        games.set(ServiceManager.getInstance(), new Retrofit.Builder().baseUrl("http://" + host + ":" + closed + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(GameService.class));
        try {
            LiveData<BaseBean<EmptyBean>> answer = model.followUser("10001");
            waitFor(() -> last().getCode() == PageStatus.CODE_TOAST);
            assertEquals("服务器异常", last().getMessage());
            // On a connection failure the answer LiveData gets no value and only the toast status
            // is posted.
            assertNull(answer.getValue());
            // Page type 2 is a load-more request, so its failure is reported as
            // CODE_FINISH_LOADMORE.
            model.searchDynamic("0", 2, "开黑");
            waitFor(() -> last().getCode() == PageStatus.CODE_FINISH_LOADMORE);
            assertEquals("加载更多失败", last().getMessage());
        } finally {
            games.set(ServiceManager.getInstance(), up);
        }
    }

    @Test
    public void aRefreshReplacesTheListAndALoadMoreAppendsAndKeepsTheNewCursor() {
        String author = SERVER.loginAs("13800000002");
        // Sixteen matching posts are published so the search has more than one page.
        for (int i = 0; i < 16; i++) SERVER.call(author, "/post/publish", "gameId", "101", "description", "开黑第" + i + "局");
        GameViewModel model = signedIn("13800000005");
        LiveData<DynamicListBean> found = model.getSearchDynamicLiveData();
        // A null cursor with type 0 loads the first page of 15 and records the next cursor.
        model.searchDynamic(null, 0, "开黑");
        waitFor(() -> found.getValue() != null);
        DynamicListBean page = found.getValue();
        List<DynamicBean> shown = page.getList();
        String second = page.getNextCursorId();
        assertEquals(15, shown.size());

        model.searchDynamic(second, 2, "开黑");
        // The load-more appends to the same list object (15 becomes 17) and leaves an empty cursor
        // when there is nothing more.
        waitFor(() -> shown.size() == 17);
        assertSame(page, found.getValue());
        assertEquals("", page.getNextCursorId());

        // A refresh with type 1 replaces the list contents with the first 15 again and restores
        // the second-page cursor.
        model.searchDynamic(null, 1, "开黑");
        waitFor(() -> shown.size() == 15);
        assertEquals(second, page.getNextCursorId());
    }
}
