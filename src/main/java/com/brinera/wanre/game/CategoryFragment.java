/*
 * Shows one category's stream of posts in a RecyclerView that is fed by the view model's
 * dynamic-list LiveData. bindData asks for the first page, and each non-null emission replaces the
 * adapter rows and enables load-more only when a next cursor came back; onLoadMore then sends that
 * cursor. Like and follow clicks call the view model, and on status 0 they post an event on
 * LiveEventBus. The observers registered in initView patch the matching rows from that event, so a
 * click never edits a row directly. Delete and manager events refetch the stream, and
 * "refreshGame" jumps to the top.
 */
package com.brinera.wanre.game;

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
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment<GameViewModel>
        implements OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener, IDynamicOnClickListener {

    /**
     * Category id sent with both the first-page request and every load-more request.
     */
    private int mCategoryId;
    private int mType;

    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;

    /**
     * Cursor from the latest emission; a null or empty value means no further page, and load-more
     * stays disabled.
     */
    String mNextCursorId;

    private DynamicAdapter mAdapter;

    /**
     * The values are kept only in fields and never put into the arguments, so the no-argument
     * constructor leaves both at 0.
     */
    public CategoryFragment(int categoryId, int type) {
        mCategoryId = categoryId;
        mType = type;
    }

    public CategoryFragment() {
    }

    public static CategoryFragment newInstance(int categoryId, int type) {
        return new CategoryFragment(categoryId, type);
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
        // Pull-to-refresh stays off for the fragment's lifetime, and load-more stays off until an
        // emission brings a non-empty cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        ((SimpleItemAnimator) mRvCategory.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvCategory.setLayoutManager(manager);
        mRvCategory.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // The adapter starts empty and owns the list that the observers below mutate; passing this
        // routes head, favour, attention and circle clicks back here.
        mAdapter = new DynamicAdapter(getContext(), new ArrayList<>(), this);
        mAdapter.setOnItemClickListener(this);
        mRvCategory.setAdapter(mAdapter);
        mSrlLayout.setOnLoadMoreListener(this);
        // The observer is bound to the fragment's lifecycle, so it only receives emissions while
        // the fragment is active.
        mViewModel.getDynamicListBeanLiveData().observe(this, new Observer<DynamicListBean>() {
            @Override
            public void onChanged(DynamicListBean dynamicListBean) {
                // A null emission is ignored and the current rows stay on screen.
                if (dynamicListBean != null) {
                    List<DynamicBean> dynamicBeanList = dynamicListBean.getList();
                    mNextCursorId = dynamicListBean.getNextCursorId();
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    //数据绑定
                    final List<DynamicBean> mDatas = mAdapter.getDatas();
                    // The adapter's own list is cleared and refilled rather than swapped, so the
                    // adapter keeps the same list instance; a full notify follows because every
                    // row may have changed.
                    mDatas.clear();
                    mDatas.addAll(dynamicBeanList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        LiveEventBus.get("likePost", LikePostEvent.class).observe(this, new Observer<LikePostEvent>() {
            @Override
            public void onChanged(LikePostEvent likePostEvent) {
                // Scans for the first row whose post id matches the event and applies the new
                // state to it. For example, count 5 with like=true becomes 6, and with like=false
                // becomes 4. Only that row is redrawn, and posts not in this list are ignored.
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
                        // Stops after the first match, so a duplicate post id further down would
                        // keep its old state.
                        break;
                    }
                }
            }
        });
        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent followUserEvent) {
                // DynamicBean.updateAttention gets the whole list with the author id and new
                // follow state; every row is redrawn because several rows can share one author.
                DynamicBean.updateAttention(mAdapter.getDatas(), followUserEvent.getUserId(), followUserEvent.isFollow());
                mAdapter.notifyDataSetChanged();
            }
        });

        // The payload is ignored; any deletion reloads the first page for this category.
        LiveEventBus.get("DeleteDynamic").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                bindData();
            }
        });

        LiveEventBus.get("refreshGame").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Stopping an in-flight fling first keeps it from carrying the list away from
                // position 0 after the jump.
                mRvCategory.stopScroll();
                mRvCategory.scrollToPosition(0);
            }
        });

        // The manager action's details are not read; the stream is simply fetched again.
        LiveEventBus.get("managerPost", ManagerBean.class).observe(this, new Observer<ManagerBean>() {
            @Override
            public void onChanged(ManagerBean managerBean) {
                bindData();
            }
        });
    }

    @Override
    public void bindData() {
        // Does nothing while the view model is null; the result arrives through the LiveData
        // observed in initView, not as a return value.
        if (mViewModel != null) {
            mViewModel.getCategoryStream(mCategoryId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * Sends the cursor kept from the last emission; this only fires while load-more is enabled,
     * which requires that cursor to be non-empty.
     */
    @Override
    public void onLoadMore(RefreshLayout refresh) {
        //加载更多
        mViewModel.loadMoreCategoryStream(mCategoryId, mNextCursorId);
    }

    /**
     * The message is not used; this only stops the refresh indicator.
     */
    @Override
    public void finishRefresh(String message) {
        mSrlLayout.finishRefresh();
    }

    /**
     * The message is not used; this only stops the load-more indicator.
     */
    @Override
    public void finishLoadMore(String message) {
        mSrlLayout.finishLoadMore();
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Logs the analytics click before navigating.
        MobclickAgent.onEvent(getContext(), "click", "detail_dynamic");
        List<DynamicBean> list = mAdapter.getDatas();
        // The position indexes the adapter's list directly, so the list must contain no header
        // rows.
        DynamicBean dynamicBean = list.get(position);
        RouteUtils.routeDynamicDetail(getContext(), dynamicBean);
    }

    @Override
    public void onHeadClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        boolean mine = bean.getAuthor().isMe();
        // The author's own posts open the personal page, and anyone else's posts open their public
        // home page.
        if (mine) {
            RouteUtils.routePersonal_Activity(getContext(), userId);
        } else {
            RouteUtils.routePersonal_main_homeActivity(getContext(), userId);
        }
    }

    @Override
    public void onFavourClick(DynamicBean bean, int position) {
        String postId = bean.getPostId();
        // The state is captured before the request, so the posted event carries its inverse. For
        // example, liked=false calls likeDynamic, and status 0 posts like=true, which the likePost
        // observer turns into count+1.
        boolean liked = bean.isLiked();
        MobclickAgent.onEvent(getContext(), "click", "kudos");
        Observer<BaseBean<EmptyBean>> response = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> response) {
                // A non-zero status posts nothing, so the row keeps its old like state and count.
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
        // Despite the name, this holds the follow state. It is captured so that status 0 posts its
        // inverse on "followUser", and any other status leaves the rows unchanged.
        boolean liked = bean.isFollow();
        MobclickAgent.onEvent(getContext(), "click", "follow");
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
        // Opens the plaza for the game the post belongs to.
        RouteUtils.routeGamePlaza(getContext(), bean.getGame());
    }
}
