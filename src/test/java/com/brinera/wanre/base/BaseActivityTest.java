/*
 * Checks that each PageStatus a BaseViewModel posts reaches the matching UI action of
 * BaseActivity. A minimal subclass with an empty layout records the messages passed to
 * finishRefresh and finishLoadMore. The test idles the main looper after each status so the posted
 * change is delivered before it asserts.
 */
package com.brinera.wanre.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.PageStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class BaseActivityTest extends AppTestCase {

    /**
     * The class must be public and static because Robolectric.buildActivity creates it by
     * reflection, with no enclosing instance.
     */
    public static class PageActivity extends BaseActivity<BaseViewModel> {
        String refreshed;
        String loaded;

        @Override
        protected int getContentView() {
            return R.layout.layout_empty;
        }

        @Override
        protected int getPlaceholderViewId() {
            return 0;
        }

        @Override
        protected void findView() {
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void bindData() {
        }

        @Override
        public void finishRefresh(String message) {
            refreshed = message;
        }

        @Override
        public void finishLoadMore(String message) {
            loaded = message;
        }
    }

    @Test
    public void pageStatusCodesTurnIntoTheirUiActions() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // mViewModel is created by BaseActivity during setup, so the view model is only read after
        // setup() has run.
        BaseViewModel vm = activity.mViewModel;

        vm.changePageStatus(PageStatus.DialogShowStatus);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getLoadingDialog().isShowing());
        vm.changePageStatus(PageStatus.DialogHideStatus);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getLoadingDialog().isShowing());

        vm.changePageStatus(new PageStatus.ToastStatus("手机号格式不对"));
        ShadowLooper.idleMainLooper();
        assertEquals("手机号格式不对", toast());

        vm.changePageStatus(new PageStatus.FinishRefreshStatus("刷新失败"));
        ShadowLooper.idleMainLooper();
        assertEquals("刷新失败", activity.refreshed);
        // A FinishRefreshStatus does two things: it passes its message to finishRefresh and also
        // shows it as a toast.
        assertEquals("刷新失败", toast());
        vm.changePageStatus(PageStatus.FinishLoadMoreStatus);
        ShadowLooper.idleMainLooper();
        // The message-less FinishLoadMoreStatus reaches finishLoadMore as an empty string, not
        // null.
        assertEquals("", activity.loaded);
    }
}
