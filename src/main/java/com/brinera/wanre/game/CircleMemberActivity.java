/*
 * Lists the members of one game's circle: it reads a game id and a member count from the launching
 * intent, asks GameViewModel for the user list, and shows it in a RecyclerView inside a
 * SmartRefreshLayout. Every time the user list LiveData delivers, the adapter's list is replaced
 * and the returned cursor decides whether load more is enabled. Each row's follow button calls
 * followUser or cancelFollowUser. On status 0 it posts a FollowUserEvent on the "followUser" bus.
 * This screen's own observer of that bus updates the matching rows and redraws, so the button
 * changes only through that event.
 */
package com.brinera.wanre.game;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.bean.UserManagerBean;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberActivity extends BaseActivity<GameViewModel>
        implements MultiItemTypeAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSrlMember;
    private RecyclerView mRvMember;

    /**
     * The adapter owns the list that the observers below clear, refill or update in place before
     * calling notifyDataSetChanged.
     */
    CommonAdapter<UserBean> mAdapter;

    private String mGameId;
    /**
     * Comes only from the intent and is used only in the title. Loading the list never changes it.
     */
    private int mCount;
    /**
     * Holds the cursor from the latest user list. An empty or null value turns load more off, and
     * onLoadMore passes the value back to getUserList.
     */
    private String mNextCursorId;

    @Override
    protected int getContentView() {
        return R.layout.activity_circle_member;
    }

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSrlMember = findViewById(R.id.srl_member);
        mRvMember = findViewById(R.id.rv_member);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        mGameId = getIntent().getStringExtra("gameId");
        // Defaults to 0 when the extra is absent, so the title then shows 0.
        mCount = getIntent().getIntExtra("count", 0);

        mSrlMember.setEnableRefresh(true);
        // Load more stays off until a response carries a non-empty cursor.
        mSrlMember.setEnableLoadMore(false);
        mSrlMember.setOnRefreshListener(this);
        mSrlMember.setOnLoadMoreListener(this);

        mAdapter = new CommonAdapter<UserBean>(this, R.layout.item_circle_member, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, UserBean userBean, int position) {
                UserManagerBean userManager = userBean.getUserManager();
                // A null userManager is treated the same as a non-manager, so the badge is hidden.
                if (userManager != null && userManager.isIsManager()) {
                    holder.setVisible(R.id.tv_manager_icon, true);
                } else {
                    holder.setVisible(R.id.tv_manager_icon, false);
                }

                Glide.with(CircleMemberActivity.this)
                        .load(userBean.getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_f9f9f9_27)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) holder.getView(R.id.iv_head));

                holder.setText(R.id.tv_name, userBean.getUsername());
                holder.setText(R.id.tv_desc_hint, userBean.getProfileInfo());
                holder.setText(R.id.tv_location, userBean.getActiveAndDistanceInfo());

                TextView guanZhuTV = (TextView) holder.getView(R.id.tv_guanzhu);
                // INVISIBLE, unlike GONE, keeps the button's space, so the user's own row lines up
                // with the others.
                guanZhuTV.setVisibility(userBean.isMe() ? View.INVISIBLE : View.VISIBLE); //是否是自己
                // There are three states. Not followed gets the first style. Followed and isFans
                // gets the mutual label. Followed only gets the third label, with the same grey
                // style as the mutual state.
                if (!userBean.isFollow()) {
                    guanZhuTV.setText("关注");
                    guanZhuTV.setTextColor(Color.parseColor("#ffffff"));
                    guanZhuTV.setBackgroundResource(R.drawable.bg_ff3000_12);
                } else if (userBean.isFans()) {
                    guanZhuTV.setText("相互关注");
                    guanZhuTV.setTextColor(Color.parseColor("#111111"));
                    guanZhuTV.setBackgroundResource(R.drawable.bg_f9f9f9_12);
                } else {
                    guanZhuTV.setText("已关注");
                    guanZhuTV.setTextColor(Color.parseColor("#111111"));
                    guanZhuTV.setBackgroundResource(R.drawable.bg_f9f9f9_12);
                }

                guanZhuTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id and follow state are read when the button is clicked. The observer
                        // then posts the opposite of the state at click time, for example
                        // liked=false posts isFollow=true.
                        final String userId = userBean.getUserId();
                        final boolean liked = userBean.isFollow();
                        Observer<BaseBean<EmptyBean>> followObserver = new Observer<BaseBean<EmptyBean>>() {
                            @Override
                            public void onChanged(BaseBean<EmptyBean> bean) {
                                // Any status other than 0 posts nothing, so the row keeps its old
                                // label.
                                if (bean.getStatus() == 0) {
                                    LiveEventBus.get("followUser")
                                            .post(new FollowUserEvent(userId, !liked));
                                }
                            }
                        };

                        if (!liked) {
                            // Each click starts a new observation tied to this activity's
                            // lifecycle.
                            mViewModel.followUser(userId).observe(CircleMemberActivity.this, followObserver);
                        } else {
                            mViewModel.cancelFollowUser(userId).observe(CircleMemberActivity.this, followObserver);
                        }
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(this);

        mTitleBar.setTitle(getString(R.string.circle_member, mCount));

        mRvMember.setLayoutManager(new LinearLayoutManager(this));
        mRvMember.setAdapter(mAdapter);

        mViewModel.getUserListLiveData().observe(this, new Observer<UserListBean>() {
            @Override
            public void onChanged(UserListBean bean) {
                // The cursor and load-more switch are updated before the rows, so a list with an
                // empty cursor disables further loading.
                mNextCursorId = bean.getNextCursorId();
                mSrlMember.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                List<UserBean> users = mAdapter.getDatas();
                // The adapter's own list is cleared and refilled rather than swapped, because
                // getDatas is what the adapter renders. Every delivery replaces all rows with
                // bean.getList().
                users.clear();
                users.addAll(bean.getList());
                mAdapter.notifyDataSetChanged();
            }
        });

        // 用户模块的关注/取消关注通知
        LiveEventBus.get("followUser", FollowUserEvent.class)
                .observe(this, new Observer<FollowUserEvent>() {
                    @Override
                    public void onChanged(FollowUserEvent event) {
                        // Events posted from anywhere on "followUser" arrive here, including this
                        // screen's own follow clicks. updateAttention applies the new state to the
                        // current list, then all rows are redrawn.
                        UserBean.updateAttention(mAdapter.getDatas(), event.getUserId(), event.isFollow());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void bindData() {
        // The first load passes a null cursor and 0. onRefresh passes null and 1, and onLoadMore
        // passes the saved cursor and 2.
        mViewModel.getUserList(mGameId, null, 0);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes the adapter's data directly, because the RecyclerView holds
        // mAdapter with no wrapper.
        UserBean bean = mAdapter.getDatas().get(position);
        // The user's own entry routes to one personal screen, and everyone else routes to another.
        if (bean.isMe()) {
            RouteUtils.routePersonal_Activity(this, bean.getUserId());
        } else {
            RouteUtils.routePersonal_main_homeActivity(this, bean.getUserId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.getUserList(mGameId, null, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mViewModel.getUserList(mGameId, mNextCursorId, 2);
    }

    @Override
    public void finishRefresh(String msg) {
        // Stops the refresh indicator. The msg argument is ignored here and in finishLoadMore.
        mSrlMember.finishRefresh();
    }

    @Override
    public void finishLoadMore(String msg) {
        mSrlMember.finishLoadMore();
    }
}
