// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the served 2.x-API kernel
// (package com.scwang.smart.refresh.layout) does the work; this class adds the 1.x listener types
// and, unless default creators are set, a text header and footer (the kernel needs a footer to
// finish loading).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Sets its own header and footer, each a grey line of text, only when the kernel has no default
 * header or footer creator; the 1.x refresh and load-more listeners are wrapped so they receive
 * this layout.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreator == null) setRefreshHeader(new Tip(context));
        if (sFooterCreator == null) setRefreshFooter(new Tip(context));
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(layout -> listener.onRefresh(this));
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(layout -> listener.onLoadMore(this));
        return this;
    }

    /** Header or footer: one line telling the state. */
    private static class Tip extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView mText;

        Tip(Context context) {
            super(context, null, 0);
            mSpinnerStyle = SpinnerStyle.Translate;
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setGravity(Gravity.CENTER);
            addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   RefreshState oldState, RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh: mText.setText("下拉刷新"); break;
                case ReleaseToRefresh: mText.setText("释放立即刷新"); break;
                case Refreshing: mText.setText("正在刷新..."); break;
                case PullUpToLoad: mText.setText("上拉加载更多"); break;
                case ReleaseToLoad: mText.setText("释放立即加载"); break;
                case Loading: mText.setText("正在加载..."); break;
                // Any other state, such as a finished refresh, leaves the last text showing.
                default: break;
            }
        }
    }
}
