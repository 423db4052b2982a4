/*
 * Shows the community tab of a search screen: a horizontal strip of matching games above a paged
 * list of matching posts, both fed by the shared view model. A "search" bus event stores the
 * keyword and starts both queries. The view model's post and game LiveData then replace the
 * adapters' lists, and load-more fetches further pages with the stored cursor. Like, follow,
 * delete and moderation bus events patch or re-fetch the post list. The like and follow buttons
 * call the view model and, on status 0, broadcast the new state, which this fragment's own bus
 * observers then apply.
 */
package com.brinera.wanre.game;

import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.bean.GameListBean;
import com.brinera.wanre.bean.ManagerBean;
import com.brinera.wanre.delegate.IDynamicOnClickListener;
import com.brinera.wanre.delegate.SearchDynamicAdapter;
import com.brinera.wanre.delegate.SearchDynamicDelegate;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.event.LikePostEvent;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.SimpleDividerItemDecoration;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果社区Tab的Fragment
 */
public class CommunityFragment extends BaseFragment<GameViewModel> implements IDynamicOnClickListener, MultiItemTypeAdapter.OnItemClickListener, OnLoadMoreListener {
    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    private TextView mTvEmptyContent;
    private RecyclerView mRvGame;
    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvDynamic;
    private SearchDynamicAdapter mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Cursor returned with the last post page and passed back by onLoadMore; a null or empty value
     * means there is no further page.
     */
    String mNextCursorId;

    @Override
    protected int getContentView() {
        return R.layout.fragment_search_community;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }


    @Override
    protected void findView() {
        mRvGame = mRootView.findViewById(R.id.rv_game);
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvDynamic = mRootView.findViewById(R.id.rv_dynamic);
    }

    @Override
    protected void initView() {
        // Pull-to-refresh stays off for good, while load-more starts off and is switched on only
        // when a post page arrives with a next cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        ((SimpleItemAnimator) mRvDynamic.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvDynamic.setLayoutManager(linearLayoutManager);
        mRvDynamic.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        mAdapter = new SearchDynamicAdapter(getContext(), new ArrayList<>(), this);
        mAdapter.setOnItemClickListener(this);
        // The RecyclerView gets the EmptyWrapper rather than the adapter, so the empty layout
        // shows while the post list is empty; that is why every notify call goes through
        // mEmptyWrapper.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_empty, mRvDynamic, false);
        // Kept as a field so the post observer can write the current keyword into the empty
        // message.
        mTvEmptyContent = emptyView.findViewById(R.id.tv_empty_content);
        mEmptyWrapper.setEmptyView(emptyView);
        mRvDynamic.setAdapter(mEmptyWrapper);
        mSrlLayout.setOnLoadMoreListener(this);

        mRvGame.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mGameAdapter = new SearchCircleAdapter(getContext(), new ArrayList<>());
        mGameAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes straight into the game data because this strip has no
                // wrapper around its adapter.
                if (mGameAdapter != null) {
                    GameBean bean = mGameAdapter.getDatas().get(position);
                    RouteUtils.routeGamePlaza(getActivity(), bean);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvGame.setAdapter(mGameAdapter);

        mViewModel.getSearchDynamicLiveData().observe(this, new Observer<DynamicListBean>() {
            @Override
            public void onChanged(DynamicListBean listBean) {
                // Each emission replaces the adapter's posts with the list in listBean, for a
                // first page and a load-more page alike.
                if (listBean != null) {
                    List<DynamicBean> list = listBean.getList();
                    mNextCursorId = listBean.getNextCursorId();
                    // A null or empty cursor turns load-more off; any other value turns it on.
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    List<DynamicBean> datas = mAdapter.getDatas();
                    datas.clear();
                    datas.addAll(list);
                    // The empty message is only set once a keyword exists, and it quotes that
                    // keyword inside Chinese quotation marks.
                    if (keyword != null)
                        mTvEmptyContent.setText("未找到与“" + keyword + "”相关的内容");
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });
        mViewModel.getSearchGameLiveData().observe(this, new Observer<GameListBean>() {
            @Override
            public void onChanged(GameListBean listBean) {
                if (listBean != null) {
                    List<GameBean> list = listBean.getList();
                    List<GameBean> datas = mGameAdapter.getDatas();
                    datas.clear();
                    datas.addAll(list);
                    // With no matching games the strip is hidden; with at least one it is shown
                    // and redrawn.
                    if (datas.size() > 0) {
                        mRvGame.setVisibility(View.VISIBLE);
                        mGameAdapter.notifyDataSetChanged();
                    } else {
                        mRvGame.setVisibility(View.GONE);
                    }
                }
            }
        });
        LiveEventBus.get("likePost", LikePostEvent.class).observe(this, new Observer<LikePostEvent>() {
            @Override
            public void onChanged(LikePostEvent event) {
                // Finds the first post with the event's id, sets its liked flag and moves its
                // count by one, e.g. 5 becomes 6 on a like or 4 on an unlike, then redraws only
                // that row. The list index matches the wrapper position because the empty view is
                // shown only when the list is empty.
                List<DynamicBean> datas = mAdapter.getDatas();
                for (int i = 0 ; i < datas.size() ;i++){
                    DynamicBean bean = datas.get(i);
                    if (bean.getPostId().equals(event.getPostId())) {
                        boolean isLike = event.isLike();
                        bean.setLiked(isLike);
                        int likeCount = bean.getLikeCount();
                        if (isLike) {
                            likeCount++;
                        } else {
                            likeCount--;
                        }
                        bean.setLikeCount(likeCount);
                        mEmptyWrapper.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent event) {
                // The whole list is redrawn since updateAttention receives every post and no
                // changed rows are reported back.
                DynamicBean.updateAttention(mAdapter.getDatas(), event.getUserId(), event.isFollow());
                mEmptyWrapper.notifyDataSetChanged();
            }
        });
        LiveEventBus.get("DeleteDynamic").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // A delete or moderation event reruns the search from the first page, but only
                // once a non-empty keyword exists.
                if (mViewModel != null&&!TextUtils.isEmpty(keyword)) {
                    mViewModel.searchDynamic(null, 0, keyword);
                }
            }
        });
        LiveEventBus.get("managerPost", ManagerBean.class).observe(this, new Observer<ManagerBean>() {
            @Override
            public void onChanged(ManagerBean event) {
                if (mViewModel != null&&!TextUtils.isEmpty(keyword)) {
                    mViewModel.searchDynamic(null, 0, keyword);
                }
            }
        });
        LiveEventBus.get("search", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The keyword is stored and handed to the post delegate and game adapter before
                // the queries, so the empty message, delegate and game adapter already hold the
                // new keyword when results arrive.
                keyword = s;
                SearchDynamicDelegate.setKeyword(keyword);
                mGameAdapter.setKeyWord(keyword);
                // Uses mode 0 for a fresh search from the first page; onLoadMore uses 2.
                mViewModel.searchDynamic(null, 0, keyword);
                mViewModel.searchGame(null, 0, keyword);
            }
        });
    }
    /**
     * Latest search text; it stays null until the first search event, which keeps the empty
     * message and the delete and moderation reloads from running.
     */
    private String keyword;
    SearchCircleAdapter mGameAdapter;
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (mViewModel != null) {
            // Continues from the stored cursor; load-more is only enabled while that cursor is
            // non-empty.
            mViewModel.searchDynamic(mNextCursorId, 2, keyword);
        }
    }

    @Override
    public void bindData() {

    }

    /**
     * Both finish callbacks ignore errorMsg and only stop the layout's indicator.
     */
    @Override
    public void finishRefresh(String errorMsg) {
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String errorMsg) {
        mSrlLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The listener is set on the wrapped adapter, so the position indexes mAdapter's own data.
        DynamicBean bean = mAdapter.getDatas().get(position);
        RouteUtils.routeDynamicDetail(getContext(), bean);
    }

    @Override
    public void onHeadClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        // Own posts open one personal page and other authors' posts open another, both keyed by
        // the author's user id.
        if (bean.getAuthor().isMe()) {
            RouteUtils.routePersonal_Activity(getContext(), userId);
        } else {
            RouteUtils.routePersonal_main_homeActivity(getContext(), userId);
        }
    }

    @Override
    public void onFavourClick(final DynamicBean bean, int position) {
        // The current state is captured before the request. On status 0 the event carries the
        // opposite value, and the likePost observer in initView applies it, so the bean is not
        // changed here.
        final String postId = bean.getPostId();
        final boolean like = bean.isLiked();
        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> data) {
                if (data.getStatus() == 0) {
                    LiveEventBus.get("likePost").post(new LikePostEvent(postId, !like));
                }
            }
        };
        // A post that is not yet liked sends a like; an already liked post sends an unlike.
        if (!like) {
            mViewModel.likeDynamic(postId).observe(this, observer);
        } else {
            mViewModel.dislikeDynamic(postId).observe(this, observer);
        }
    }

    @Override
    public void onAttentionClick(DynamicBean bean, int position) {
        final String userId = bean.getAuthor().getUserId();
        // Follows the same pattern as onFavourClick: the captured follow state chooses follow or
        // unfollow, and on status 0 the flipped state is broadcast for the followUser observer to
        // apply.
        final boolean isFollow = bean.isFollow();
        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> data) {
                if (data.getStatus() == 0) {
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
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
