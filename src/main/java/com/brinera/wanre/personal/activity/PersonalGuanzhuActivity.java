/*
 * One activity serves two lists of users, chosen by the "type" intent extra: 0 for followed users,
 * 1 for fans. mType sets the title, picks the LiveData the shared observer attaches to, and picks
 * the request that bindData, refresh and load-more send. Both lists therefore share the same
 * cursor handling and list replacement. A "followUser" bus event updates the follow state of
 * matching rows in place. Any type other than 0 or 1 leaves the title unset, attaches no list
 * observer and sends no requests.
 */
package com.brinera.wanre.personal.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.personal.adapter.GuanZhuAdapter;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalGuanzhuActivity extends BaseActivity<PersonalViewModel> implements MultiItemTypeAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyView;
    private TitleBar mTitleBar;
    private GuanZhuAdapter adapter;
    private SmartRefreshLayout mSrl;
    /**
     * Cursor from the latest reply of whichever list is shown; it is sent with load-more.
     */
    private String mNextCursorId;
    /**
     * Read once in initView before any request; every callback branches on it, so it must stay
     * fixed for the activity's lifetime.
     */
    private int mType;


    @Override
    protected int getContentView() {
        return R.layout.activity_personal_guanzhu;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRecyView = findViewById(R.id.recy_view);
        mTitleBar = findViewById(R.id.titleBar);
        mSrl = findViewById(R.id.srl_layout);
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, the followed-users list.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 0) {
            mTitleBar.setTitle("我关注的");
        } else if (mType == 1) {
            mTitleBar.setTitle("我的粉丝");
        }

        mSrl.setEnableRefresh(true);
        // Load-more stays off until a reply carries a non-empty cursor.
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyView.setLayoutManager(manager);

        adapter = new GuanZhuAdapter(this, new ArrayList<>());
        mRecyView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // One observer serves both lists. It stores the next cursor, enables load-more only when
        // that cursor is non-empty, and replaces the adapter's rows with the reply's list.
        Observer<UserListBean> objectObserver = new Observer<UserListBean>() {
            @Override
            public void onChanged(UserListBean minePostsBean) {

                mNextCursorId = minePostsBean.getNextCursorId();
                mSrl.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                List<UserBean> datas = adapter.getDatas();
                datas.clear();
                datas.addAll(minePostsBean.getList());
                adapter.notifyDataSetChanged();
            }
        };
        // The observer is attached to only one LiveData, so replies for the other list never reach
        // this screen.
        if (mType == 0) {
            mTitleBar.setTitle("我关注的");
            mViewModel.getPersonalGuanZhuData().observe(this, objectObserver);
        } else if (mType == 1) {
            mTitleBar.setTitle("我的粉丝");
            mViewModel.getPersonalFenSiData().observe(this, objectObserver);

        }

        // UserBean.updateAttention applies each bus event's user id and follow flag to the
        // adapter's list, then the whole list is redrawn.
        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent followUserEvent) {
                UserBean.updateAttention(adapter.getDatas(), followUserEvent.getUserId(), followUserEvent.isFollow());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void bindData() {
        if (mType == 0) {
            // First load: null cursor, code 0, sent to the request that matches mType.
            mViewModel.getPersonal_GuanZhu(null, 0);
        } else if (mType == 1) {
            mViewModel.getPersonal_FenSi(null, 0);
        }


    }


    @Override
    public void finishRefresh(String itentType) {
        mSrl.finishRefresh();
    }

    @Override
    public void finishLoadMore(String itentType) {
        mSrl.finishLoadMore();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        UserBean userBean = adapter.getDatas().get(position);
        // The current user's own row opens routePersonal_Activity; any other row opens
        // routePersonal_main_homeActivity. Both pass the row's user id.
        if (userBean.isMe()) {
            RouteUtils.routePersonal_Activity(this,userBean.getUserId());

        } else {
            RouteUtils.routePersonal_main_homeActivity(this, userBean.getUserId());
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mType == 0) {
            // Refresh starts over with a null cursor and code 1.
            mViewModel.getPersonal_GuanZhu(null, 1);
        } else if (mType == 1) {
            mViewModel.getPersonal_FenSi(null, 1);
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mType == 0) {
            // Load-more sends the stored cursor with code 2.
            mViewModel.getPersonal_GuanZhu(mNextCursorId, 2);
        } else if (mType == 1) {
            mViewModel.getPersonal_FenSi(mNextCursorId, 2);
        }
    }


}
