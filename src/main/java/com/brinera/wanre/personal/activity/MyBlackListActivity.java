/*
 * Lists blocked users in a RecyclerView inside a SmartRefreshLayout and pages through them with
 * the cursor held in mNextCursorId. The initial load, pull-to-refresh and load-more call
 * getBlack_list with modes 0, 1 and 2. Every result comes back through one observer on
 * getBlackListLiveData. Deleting a row unblocks the user on the server and in RongIM, and lowers
 * the cached block count. Tapping a row opens that user's home page.
 */
package com.brinera.wanre.personal.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.BlackUserListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.personal.adapter.MyBlackListAdapter;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.SwipeItemLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class MyBlackListActivity extends BaseActivity<PersonalViewModel>
        implements MyBlackListAdapter.IDeleteOnClickListener,
        MultiItemTypeAdapter.OnItemClickListener,
        OnRefreshListener,
        OnLoadMoreListener {

    private RecyclerView mRecy_cler;
    private SmartRefreshLayout mSrl;
    private MyBlackListAdapter adapter;
    private String mNextCursorId;

    @Override
    protected int getContentView() {
        return R.layout.activity_myblack_list;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRecy_cler = findViewById(R.id.recy_cler);
        mSrl = findViewById(R.id.srl_layout);
    }

    @Override
    protected void initView() {
        mSrl.setEnableRefresh(true);
        // Load-more starts off; the observer switches it on only when a result carries a next
        // cursor.
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecy_cler.setLayoutManager(manager);
        // The adapter starts empty, and the observers below change its own data list in place, so
        // each change must be followed by notifyDataSetChanged.
        adapter = new MyBlackListAdapter(this, new ArrayList(), this);
        // Lets rows be swiped as SwipeItemLayout handles it; delete taps come back through
        // onDeleteClick because this activity is passed to the adapter.
        mRecy_cler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecy_cler.setAdapter(adapter);
        mViewModel.getBlackListLiveData().observe(this, new Observer<BlackUserListBean>() {
            @Override
            public void onChanged(BlackUserListBean blackUserListBean) {
                mNextCursorId = blackUserListBean.getNextCursorId();
                // A null or empty cursor means there is no further page, so load-more is turned
                // off.
                mSrl.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                List<UserBean> list = adapter.getDatas();
                // The list is cleared before adding, so each delivered page replaces the rows
                // shown rather than being appended to them.
                list.clear();
                list.addAll(blackUserListBean.getList());
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void bindData() {
        mViewModel.getBlack_list(null, 0);
    }

    @Override
    public void onDeleteClick(UserBean pBean, int position) {
        mViewModel.cancelBlack(pBean.getUserId()).observe(this, new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> pEmptyBeanBaseBean) {
                // The local state is updated whenever this observer fires. RongIM drops the user
                // from its blacklist, the cached user's block count goes down by one and is stored
                // back, and a "refreshBlack" event is posted with no payload.
                RongIM.getInstance().removeFromBlacklist(pBean.getUserId(), null);
                UserBean userBean = UserModel.getInstance().getUser();
                userBean.setBlockCount(userBean.getBlockCount() - 1);
                UserModel.getInstance().setUser(userBean);
                LiveEventBus.get("refreshBlack").post(null);
                // The position was captured when the row was tapped; removing it shifts every
                // later row up by one.
                adapter.getDatas().remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<UserBean> beans = adapter.getDatas();
        // The position indexes the adapter's list directly to get the user id for routing.
        RouteUtils.routePersonal_main_homeActivity(this, beans.get(position).getUserId());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.getBlack_list(null, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mViewModel.getBlack_list(mNextCursorId, 2);
    }

    /**
     * These callbacks only stop the SmartRefreshLayout's refresh and load-more indicators; the
     * string argument is not used.
     */
    @Override
    public void finishRefresh(String imgIndex) {

        mSrl.finishRefresh();
    }

    @Override
    public void finishLoadMore(String imgIndex) {
        mSrl.finishLoadMore();
    }
}
