/*
 * Shows the post stream for one category within one game, built like CategoryFragment but fed by
 * getPlaza and the plaza LiveData. Both ids go into the fragment arguments and are read back in
 * onCreate, so they survive re-creation. Each non-null emission replaces the rows and sets
 * load-more from the returned cursor, which onLoadMore sends back. Like and follow results travel
 * over LiveEventBus to the observers that patch rows. Unlike CategoryFragment, these clicks log no
 * analytics events.
 */
package com.brinera.wanre.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.brinera.wanre.bean.ManagerBean;
import com.brinera.wanre.delegate.DynamicAdapter;
import com.brinera.wanre.delegate.IDynamicOnClickListener;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.event.LikePostEvent;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.SimpleDividerItemDecoration;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment<GameViewModel>
        implements OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener, IDynamicOnClickListener {

    private int mCategoryId;
    /**
     * Game whose plaza is shown; it is null if the arguments lack "gameId".
     */
    private String mGameId;

    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;

    /**
     * Cursor from the latest emission; a null or empty value leaves load-more disabled.
     */
    String mNextCursorId;

    private DynamicAdapter mAdapter;

    /**
     * The game id and category id are kept in the fragment's arguments too.
     */
    public CircleFragment(int categoryId, String gameId) {
        // These fields are overwritten in onCreate with the argument values, so the arguments are
        // what really count.
        mCategoryId = categoryId;
        mGameId = gameId;
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putString("gameId", gameId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        mCategoryId = getArguments().getInt("categoryId");
        mGameId = getArguments().getString("gameId");
    }

    public CircleFragment() {
    }

    public static CircleFragment newInstance(int categoryId, String gameId) {
        return new CircleFragment(categoryId, gameId);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_category;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
    }

    @Override
    protected void initView() {
        // Refresh stays off, and load-more waits until an emission brings a non-empty cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        ((SimpleItemAnimator) mRvCategory.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvCategory.setLayoutManager(manager);
        mRvCategory.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // This fragment receives the row-part clicks, and the adapter owns the list the observers
        // mutate.
        mAdapter = new DynamicAdapter(getContext(), new ArrayList<>(), this);
        mAdapter.setOnItemClickListener(this);
        mRvCategory.setAdapter(mAdapter);
        mSrlLayout.setOnLoadMoreListener(this);
        // This observes the plaza LiveData, not the category one, so only getPlaza and
        // loadMorePlaza results show here.
        mViewModel.getPlazaDynamicLiveData().observe(this, new Observer<DynamicListBean>() {
            @Override
            public void onChanged(DynamicListBean dynamicListBean) {
                // A null emission leaves the current rows in place.
                if (dynamicListBean != null) {
                    List<DynamicBean> dynamicBeanList = dynamicListBean.getList();
                    mNextCursorId = dynamicListBean.getNextCursorId();
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    //数据绑定
                    final List<DynamicBean> mDatas = mAdapter.getDatas();
                    // The adapter's own list is refilled in place, followed by a full redraw.
                    mDatas.clear();
                    mDatas.addAll(dynamicBeanList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        LiveEventBus.get("likePost", LikePostEvent.class).observe(this, new Observer<LikePostEvent>() {
            @Override
            public void onChanged(LikePostEvent likePostEvent) {
                // Updates the first row with the event's post id and moves its count by one: 3
                // becomes 4 on like and 2 on unlike. Other rows and posts absent from this list
                // are untouched.
                final List<DynamicBean> mDatas = mAdapter.getDatas();
                for (int i = 0; i < mDatas.size(); i++) {
                    DynamicBean dynamicBean = mDatas.get(i);
                    String postId = dynamicBean.getPostId();
                    if (postId.equals(likePostEvent.getPostId())) {
                        boolean isLiked = likePostEvent.isLike();
                        dynamicBean.setLiked(isLiked);
                        int likeCount = dynamicBean.getLikeCount();
                        if (isLiked) {
                            likeCount = likeCount + 1;
                        } else {
                            likeCount = likeCount - 1;
                        }
                        dynamicBean.setLikeCount(likeCount);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });

        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent followUserEvent) {
                // All rows are redrawn because any number of them may be by the followed author.
                DynamicBean.updateAttention(mAdapter.getDatas(), followUserEvent.getUserId(), followUserEvent.isFollow());
                mAdapter.notifyDataSetChanged();
            }
        });

        // A deletion anywhere reloads this plaza's first page; the payload is not read.
        LiveEventBus.get("DeleteDynamic").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                bindData();
            }
        });

        LiveEventBus.get("refreshGame").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // An in-flight fling is stopped before jumping so the list stays at position 0.
                mRvCategory.stopScroll();
                mRvCategory.scrollToPosition(0);
            }
        });

        // The event body is not read; the plaza is refetched.
        LiveEventBus.get("managerPost", ManagerBean.class).observe(this, new Observer<ManagerBean>() {
            @Override
            public void onChanged(ManagerBean managerBean) {
                bindData();
            }
        });
    }

    @Override
    public void bindData() {
        // Requests the first page for the stored game and category; nothing happens while the view
        // model is null.
        if (mViewModel != null) {
            mViewModel.getPlaza(mGameId, mCategoryId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long presses are left unconsumed.
        return false;
    }

    /**
     * The argument order differs from getPlaza: the cursor comes second and the category last.
     */
    @Override
    public void onLoadMore(RefreshLayout refresh) {
        //加载更多
        mViewModel.loadMorePlaza(mGameId, mNextCursorId, mCategoryId);
    }

    /**
     * Only stops the refresh indicator; the message is ignored.
     */
    @Override
    public void finishRefresh(String message) {
        mSrlLayout.finishRefresh();
    }

    /**
     * Only stops the load-more indicator; the message is ignored.
     */
    @Override
    public void finishLoadMore(String message) {
        mSrlLayout.finishLoadMore();
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position maps straight onto the adapter's list, with no header offset.
        List<DynamicBean> list = mAdapter.getDatas();
        DynamicBean dynamicBean = list.get(position);
        RouteUtils.routeDynamicDetail(getContext(), dynamicBean);
    }

    @Override
    public void onHeadClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        boolean mine = bean.getAuthor().isMe();
        // Own posts open the personal page, and other authors open their home page.
        if (mine) {
            RouteUtils.routePersonal_Activity(getContext(), userId);
        } else {
            RouteUtils.routePersonal_main_homeActivity(getContext(), userId);
        }
    }

    @Override
    public void onFavourClick(DynamicBean bean, int position) {
        String postId = bean.getPostId();
        // The state captured here is inverted in the posted event, and only status 0 posts it; the
        // likePost observer then updates the row and count.
        boolean liked = bean.isLiked();
        Observer<BaseBean<EmptyBean>> response = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> response) {
                if (response.getStatus() == 0) {
                    LiveEventBus.get("likePost").post(new LikePostEvent(postId, !liked));
                }
            }
        };
        if (!liked) {
            mViewModel.likeDynamic(postId).observe(this, response);
        } else {
            mViewModel.dislikeDynamic(postId).observe(this, response);
        }
    }

    @Override
    public void onAttentionClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        // This holds the follow state despite its name. It chooses between follow and cancel, and
        // its inverse is posted on "followUser" after status 0.
        boolean liked = bean.isFollow();
        Observer<BaseBean<EmptyBean>> response = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> response) {
                if (response.getStatus() == 0) {
                    LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !liked));
                }
            }
        };
        if (!liked) {
            mViewModel.followUser(userId).observe(this, response);
        } else {
            mViewModel.cancelFollowUser(userId).observe(this, response);
        }
    }

    @Override
    public void onCircleClick(DynamicBean bean, int position) {
        // Navigates to the plaza of the post's game.
        RouteUtils.routeGamePlaza(getContext(), bean.getGame());
    }
}
