/*
 * Shows a pull-to-refresh list of users from the LuckViewModel nearby feed, plus a banner asking
 * the user to set up audio when their profile has none. bindData sends the first request and
 * builds the adapter, and initView wires the refresh layout and observes the nearby LiveData. Each
 * emission replaces the shown rows and stores the cursor for the next page. Follow toggles go
 * through the view model and, on status 0, are posted on the "followUser" bus, which this fragment
 * also observes to update its own rows. The nearby observer reads the adapter field, so bindData
 * must have set it before the first emission arrives.
 */
package com.brinera.wanre.luck.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.luck.LuckViewModel;
import com.brinera.wanre.luck.adapter.OnLineAdapter;
import com.brinera.wanre.luck.bean.OnLineBean;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class NearbyFragment extends BaseFragment<LuckViewModel> implements View.OnClickListener, OnLineAdapter.setOnAttentionClickListener, MultiItemTypeAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView mRelyView;
    private OnLineAdapter adapter;
    /**
     * The list from the last response, kept apart from the adapter's copy so onItemClick can map a
     * position back to a user.
     */
    private List<UserBean> userBeanList;
    private RelativeLayout mRely_settingAudio;
    /**
     * Cursor from the last response; null or empty turns load-more off, otherwise onLoadMore sends
     * it back.
     */
    private String mNextCursorId;
    private SmartRefreshLayout mSrl;

    public static NearbyFragment newInstance() {
        return new NearbyFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_nearby;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRelyView = mRootView.findViewById(R.id.rely_view);
        mRely_settingAudio = mRootView.findViewById(R.id.rely_settingAudio);
        mSrl = mRootView.findViewById(R.id.srl);
        mRely_settingAudio.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        mSrl.setEnableRefresh(true);
        // Load-more stays off until a response supplies a non-empty cursor.
        mSrl.setEnableLoadMore(false);
        // The banner shows only while the current user has no audio; the same check runs again on
        // each "UserUpdate" post.
        if (null != UserModel.getInstance().getUser().getAudio()) {
            mRely_settingAudio.setVisibility(View.GONE);
        } else {
            mRely_settingAudio.setVisibility(View.VISIBLE);
        }
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);
        mRelyView.setLayoutManager(new LinearLayoutManager(getContext()));
        LiveEventBus.get("UserUpdate").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (null != UserModel.getInstance().getUser().getAudio()) {
                    mRely_settingAudio.setVisibility(View.GONE);
                } else {
                    mRely_settingAudio.setVisibility(View.VISIBLE);
                }
            }
        });
        mViewModel.getLuckNearbyliveData().observe(this, new Observer<OnLineBean>() {
            @Override
            public void onChanged(OnLineBean onLineBean) {
                mNextCursorId = onLineBean.getNextCursorId();
                // For example, a response whose cursor is "" disables load-more, so onLoadMore
                // cannot fire with an empty cursor.
                mSrl.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                userBeanList = onLineBean.getList();
                // Clearing and refilling keeps the adapter's own list instance, and the shown rows
                // are replaced by the emitted list rather than appended to.
                List<UserBean> datas = adapter.getDatas();
                datas.clear();
                datas.addAll(userBeanList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindData() {
        // The first request sends a null cursor and 0; refresh sends 1 and load-more sends the
        // stored cursor with 2.
        mViewModel.getLuck_nearby(null, 0, "");
        FragmentManager mFragmentManager = getChildFragmentManager();
        // The adapter starts empty and is filled later through getDatas by the nearby observer.
        List<UserBean> mUserlist = new ArrayList<>();
        adapter = new OnLineAdapter(getContext(), mUserlist, mFragmentManager);
        mRelyView.setAdapter(adapter);
        adapter.setonAttentionClick(this);
        adapter.setOnItemClickListener(this);
        // Any post on this channel, from this fragment or the online list, flips the follow flag
        // of matching rows here.
        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent event) {
                UserBean.updateAttention(adapter.getDatas(), event.getUserId(), event.isFollow());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        // The adapter is null if the fragment stops before bindData has run.
        if (null != adapter) {
            adapter.onActivityClose();
        }
        super.onStop();
    }

    @Override
    public void finishRefresh(String msg) {
        mSrl.finishRefresh();
    }

    @Override
    public void finishLoadMore(String msg) {
        mSrl.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        RouteUtils.routePersonalBianJiActivity(getActivity(), UserModel.getInstance().getUser());
    }

    @Override
    public void setAttentionClick(final UserBean bean, int position) {
        final String userId = bean.getUserId();
        // The old follow state is captured up front so that a success posts the inverted state.
        final boolean liked = bean.isFollow();
        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> bean) {
                // Only status 0 broadcasts the change; any other status leaves the rows as they
                // were.
                if (bean.getStatus() == 0) {
                    LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !liked));
                }
            }
        };
        // Not followed sends a follow request; followed sends a cancel request, and both share one
        // observer.
        if (!liked) {
            mViewModel.followUser(userId).observe(this, observer);
        } else {
            mViewModel.cancelFollowUser(userId).observe(this, observer);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Guards against a click before any response; positions match because the adapter rows are
        // copied from this list.
        if (userBeanList != null && userBeanList.size() > 0) {
            RouteUtils.routePersonal_main_homeActivity(getContext(), userBeanList.get(position).getUserId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mViewModel.getLuck_nearby(null, 1, "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Continues from the cursor stored by the last response; the reply replaces the list
        // through the same observer.
        mViewModel.getLuck_nearby(mNextCursorId, 2, "");
    }

}
