/*
 * Shows a pull-to-refresh feed of posts from followed users, backed by LuckViewModel. bindData,
 * onRefresh and onLoadMore each call getAttentionData with a cursor and a mode number. Results
 * arrive through the attention LiveData observer, which replaces the adapter's contents and
 * enables load-more only when a next cursor came back. Like and follow taps call the view model,
 * and only when the reply has status 0 do they post an event on LiveEventBus. Observers of
 * "likePost" and "followUser" then patch the matching items, so the rows change only after the
 * call succeeds.
 */
package com.brinera.wanre.luck.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.delegate.DynamicAdapter;
import com.brinera.wanre.delegate.IDynamicOnClickListener;
import com.brinera.wanre.dynamic.SelectCircleActivity;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.event.LikePostEvent;
import com.brinera.wanre.luck.LuckViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.SimpleDividerItemDecoration;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends BaseFragment<LuckViewModel> implements OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener, IDynamicOnClickListener, OnRefreshListener, View.OnClickListener {
    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;
    private DynamicAdapter mAdapter;
    /**
     * Cursor from the latest response; onLoadMore sends it, and an empty value disables load-more.
     */
    private String mNextCursorId;
    private TextView mTvPublish;

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_attention;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
        mTvPublish = mRootView.findViewById(R.id.tv_publish_dynamic);
    }

    @Override
    protected void initView() {
        mTvPublish.setOnClickListener(this);
        mSrlLayout.setEnableRefresh(true);
        // Load-more stays off until a response supplies a cursor.
        mSrlLayout.setEnableLoadMore(false);
        ((SimpleItemAnimator) mRvCategory.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvCategory.setLayoutManager(linearLayoutManager);
        mRvCategory.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // Passing this as the click listener routes head, like, follow and circle taps back to
        // this fragment.
        mAdapter = new DynamicAdapter(getContext(), new ArrayList(), this);
        mAdapter.setOnItemClickListener(this);
        mRvCategory.setAdapter(mAdapter);

        mSrlLayout.setOnLoadMoreListener(this);
        mSrlLayout.setOnRefreshListener(this);

        mViewModel.getAttentionliveData().observe(this, new Observer<DynamicListBean>() {
            @Override
            public void onChanged(DynamicListBean dynamicListBean) {
                // A null value is ignored; otherwise the received list is copied into the
                // adapter's own list in place, so the adapter keeps the same list object.
                if (dynamicListBean != null) {
                    List<DynamicBean> list = dynamicListBean.getList();
                    mNextCursorId = dynamicListBean.getNextCursorId();
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    List listTemp = mAdapter.getDatas();
                    listTemp.clear();
                    listTemp.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Only the first post with a matching id is changed: its liked flag is set and its count
        // moves by one, e.g. 5 becomes 6 on a like and 4 on an unlike.
        LiveEventBus.get("likePost", LikePostEvent.class).observe(this, new Observer<LikePostEvent>() {
            @Override
            public void onChanged(LikePostEvent likePostEvent) {
                List beans = mAdapter.getDatas();
                for (int i = 0; i < beans.size(); i++) {
                    DynamicBean bean = (DynamicBean) beans.get(i);
                    if (bean.getPostId().equals(likePostEvent.getPostId())) {
                        boolean isLike = likePostEvent.isLike();
                        bean.setLiked(isLike);
                        int likeCount = bean.getLikeCount();
                        if (isLike) {
                            likeCount++;
                        } else {
                            likeCount--;
                        }
                        bean.setLikeCount(likeCount);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });

        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent followUserEvent) {
                // Follow state is updated through DynamicBean.updateAttention for the author's id,
                // then every row is redrawn.
                DynamicBean.updateAttention(mAdapter.getDatas(), followUserEvent.getUserId(), followUserEvent.isFollow());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindData() {
        // The three requests differ only in cursor and mode: 0 on first bind, 1 on refresh, 2 with
        // the saved cursor on load-more.
        mViewModel.getAttentionData(null, 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.getAttentionData(null, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mViewModel.getAttentionData(mNextCursorId, 2);
    }

    @Override
    public void finishRefresh(String nextId) {
        // nextId is not used here; this only stops the refresh indicator.
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String nextId) {
        // nextId is not used here either; this only stops the load-more indicator.
        mSrlLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The bean comes from the adapter's list at the tapped position.
        DynamicBean bean = (DynamicBean) mAdapter.getDatas().get(position);
        RouteUtils.routeDynamicDetail(getContext(), bean);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onHeadClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        boolean isMyself = bean.getAuthor().isMe();
        // The author's own posts open the personal page; other authors open their home page.
        if (isMyself) {
            RouteUtils.routePersonal_Activity(getContext(), userId);
        } else {
            RouteUtils.routePersonal_main_homeActivity(getContext(), userId);
        }
    }

    @Override
    public void onFavourClick(DynamicBean bean, int position) {
        String postId = bean.getPostId();
        // The liked state is captured before the request, and on success the opposite state is
        // posted, e.g. an unliked post calls likeDynamic and then posts isLike true.
        boolean isLiked = bean.isLiked();
        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                if (emptyBeanBaseBean.getStatus() == 0) {
                    LiveEventBus.get("likePost").post(new LikePostEvent(postId, !isLiked));
                }
            }
        };
        if (!isLiked) {
            // The fragment is the lifecycle owner, so the reply is delivered only while it is
            // active.
            mViewModel.likeDynamic(postId).observe(this, observer);
        } else {
            mViewModel.dislikeDynamic(postId).observe(this, observer);
        }
    }

    @Override
    public void onAttentionClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        // Works like onFavourClick: the captured follow state picks followUser or
        // cancelFollowUser, and success posts the opposite state.
        boolean isFollow = bean.isFollow();
        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> BaseBean) {
                if (BaseBean.getStatus() == 0) {
                    LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !isFollow));
                }
            }
        };
        if (!isFollow) {
            mViewModel.followUser(userId).observe(this, observer);
        } else {
            mViewModel.cancelFollowUser(userId).observe(this, observer);
        }
    }

    @Override
    public void onCircleClick(DynamicBean bean, int position) {
        RouteUtils.routeGamePlaza(getContext(), bean.getGame());
    }

    @Override
    public void onClick(View v) {
        // Only the publish button is registered for this listener, so every click opens the circle
        // selection screen.
        Intent intent = new Intent(getActivity(), SelectCircleActivity.class);
        startActivity(intent);
    }
}
