/*
 * Shows one user's posts in a list inside a layout that supports load-more. bindData asks the view
 * model for the first page and watches its LiveData; each emission replaces the adapter's list and
 * stores the cursor for the next load-more. Like and follow taps call the view model, and on
 * status 0 they post an event on LiveEventBus. The bus observers set up in initView then update
 * the matching rows, so the rows change only through those events. Item, avatar and circle taps
 * route to other screens.
 */
package com.brinera.wanre.personal.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.DynamicListBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.delegate.DynamicAdapter;
import com.brinera.wanre.delegate.IDynamicOnClickListener;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.event.LikePostEvent;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心，动态Fragment
 */
public class DongTaiFragment extends BaseFragment<PersonalViewModel> implements IDynamicOnClickListener,
        OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {


    private RecyclerView mRecyClerView;
    private UserBean userBean;
    private DynamicAdapter mAdapter;
    /**
     * Cursor from the latest emitted page. An empty or null cursor turns load-more off; otherwise
     * it is passed as is to loadMorePersonalDynamic.
     */
    private String mNextCursorId;
    private SmartRefreshLayout mSrlLayout;

    /**
     * Stores the user whose posts are listed. bindData and onLoadMore call getUserId on it.
     */
    public DongTaiFragment(UserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_personal_dongtai;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRecyClerView = mRootView.findViewById(R.id.recyCler_View);
    }

    @Override
    protected void initView() {
        // Pull-to-refresh stays off. Load-more starts off and is turned on only when a page
        // arrives with a non-empty cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        mSrlLayout.setOnLoadMoreListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyClerView.setLayoutManager(linearLayoutManager);
        // Starts empty. The page observer later refills the list that getDatas returns, so the
        // adapter itself is never replaced.
        List<DynamicBean> mData = new ArrayList<DynamicBean>();
        mAdapter = new DynamicAdapter(getContext(), mData, this);
        mAdapter.setOnItemClickListener(this);
        mRecyClerView.setAdapter(mAdapter);

        // Tied to this fragment's lifecycle. A like event posted from anywhere updates the
        // matching post in this list.
        LiveEventBus.get("likePost", LikePostEvent.class).observe(this, new Observer<LikePostEvent>() {
            @Override
            public void onChanged(LikePostEvent event) {
                List<DynamicBean> datas = mAdapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    DynamicBean bean = datas.get(i);
                     // Only the first item with an equal post id is changed; then the loop stops.
                     if (bean.getPostId().equals(event.getPostId())) {
                        boolean isLike = event.isLike();
                        bean.setLiked(isLike);
                        int likeCount = bean.getLikeCount();
                        // The count moves by one in the direction of the new state. For example, a
                        // count of 4 becomes 5 on a like event and 3 on an unlike event.
                        likeCount = isLike ? likeCount + 1 : likeCount - 1;
                        bean.setLikeCount(likeCount);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
        LiveEventBus.get("followUser", FollowUserEvent.class).observe(this, new Observer<FollowUserEvent>() {
            @Override
            public void onChanged(FollowUserEvent event) {
                //关注或取消关注成功，刷新UI
                DynamicBean.updateAttention(mAdapter.getDatas(), event.getUserId(), event.isFollow());
                // Redraws every row, because the follow state is applied across the whole list by
                // author id and not to one known position.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindData() {
        //加载数据
        mViewModel.getPersonal_DongTai(userBean.getUserId(), null);
        //LiveData
        mViewModel.getPersonalDongTaiData().observe(this, new Observer<DynamicListBean>() {
            @Override
            public void onChanged(DynamicListBean bean) {
                // A null emission is ignored, so the current list and the load-more state stay as
                // they are.
                if (bean != null) {
                    List<DynamicBean> list = bean.getList();
                    mNextCursorId = bean.getNextCursorId();
                    // For example, a cursor of null or "" disables load-more, and any other value
                    // enables it.
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    List<DynamicBean> data = mAdapter.getDatas();
                    // Each emission replaces the whole adapter list rather than appending to it.
                    data.clear();
                    data.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onHeadClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        if (bean.getAuthor().isMe()) {
            RouteUtils.routePersonal_Activity(getContext(), userId);
        } else {
            RouteUtils.routePersonal_main_homeActivity(getContext(), userId);
        }
    }

    @Override
    public void onFavourClick(final DynamicBean bean, int position) {
        final String postId = bean.getPostId();
        // The like state is captured before the request, so the event carries the toggled value
        // taken from the state at tap time.
        final boolean liked = bean.isLiked();

        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> response) {
                // Only status 0 posts the event. Any other status leaves the row unchanged,
                // because the like state and count change only in the likePost observer.
                if (response.getStatus() == 0) {
                    LiveEventBus.get("likePost").post(new LikePostEvent(postId, !liked));
                }
            }
        };
        if (!liked) {//点赞
            // Each tap observes the LiveData returned for that single request, bound to this
            // fragment's lifecycle.
            mViewModel.likeDynamic(postId).observe(this, observer);
        } else {//取消点赞
            mViewModel.dislikeDynamic(postId).observe(this, observer);
        }
    }

    @Override
    public void onAttentionClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        // Despite its name, liked holds the post's follow state, not its like state.
        boolean liked = bean.isFollow();

        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> response) {
                if (response.getStatus() == 0) {
                    // Broadcasts the toggled follow state, which the followUser observer in
                    // initView applies to every row.
                    LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !liked));
                }
            }
        };
        if (!liked) {//关注
            mViewModel.followUser(userId).observe(this, observer);
        } else {//取关
            mViewModel.cancelFollowUser(userId).observe(this, observer);
        }
    }

    @Override
    public void onCircleClick(DynamicBean bean, int position) {
        RouteUtils.routeGamePlaza(getContext(), bean.getGame());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Continues from the cursor of the last emitted page.
        mViewModel.loadMorePersonalDynamic(userBean.getUserId(), mNextCursorId);
    }

    @Override
    public void finishLoadMore(String str) {
        // Keeps the base class behavior, then stops the layout's load-more footer.
        super.finishLoadMore(str);
        mSrlLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<DynamicBean> datas = mAdapter.getDatas();
        // The position indexes the adapter's list directly.
        DynamicBean bean = datas.get(position);
        RouteUtils.routeDynamicDetail(getContext(), bean);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
