/*
 * Shows one game circle's page: a collapsing header with the circle's follow state, follower and
 * post counts, manager avatars, a paged banner of pinned posts and a background image, above a
 * tabbed ViewPager whose tabs come from the circle's categories. bindData asks the GameViewModel
 * for the circle detail, and the observer registered in initView applies each result to the
 * header, installs the tabs on the first result and re-binds the visible fragment on later ones.
 * Published-post and manager events call bindData again, while pull-to-refresh calls the view
 * model's refreshHomePage instead. Follow, like and follow-user actions call the view model and,
 * on a zero status, broadcast the new state on LiveEventBus. Tabs of category type 0 show a
 * publish button; other tabs show create-room and join-room buttons, which pass a permission
 * check, a room service call and RoomManager before opening ChatRoomActivity.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.NormalObserver;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CirclePlazaBean;
import com.brinera.wanre.bean.DynamicBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.GameTopBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.ManagerBean;
import com.brinera.wanre.bean.RoomResultBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.ZhiDingBean;
import com.brinera.wanre.delegate.IDynamicOnClickListener;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.event.GameAttentionEvent;
import com.brinera.wanre.event.LikePostEvent;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.ui.widget.CreateRoomDialog;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.service.ServiceManager;
import com.brinera.wanre.util.DensityUtil;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.util.StatusBarUtil;
import com.brinera.wanre.widget.AppBarStateChangeListener;
import com.brinera.wanre.widget.banner.Banner;
import com.brinera.wanre.widget.banner.indicator.LineIndicator;
import com.brinera.wanre.widget.banner.util.BannerUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click listener, post-item callback, refresh listener, page-change
 * listener and observer of String bus events, so all of those paths read and write the same fields
 * below.
 */
public class CircleDetailActivity extends BaseActivity<GameViewModel> implements View.OnClickListener, IDynamicOnClickListener, OnRefreshListener, ViewPager.OnPageChangeListener, Observer<String> {

    private SmartRefreshLayout mSrlLayout;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mToolbarLayout;
    private TabLayout mTab;
    private TextView mCircleAttention;
    private TextView mTvPublishDynamic;
    private TextView mAttentionCnt;
    private TextView mDynamicCnt;
    private RecyclerView mRvHeader;
    private CommonAdapter<UserBean> mHeaderAdapter;
    private Banner mPost;
    private ImageView mTop;
    private AppBarLayout mAppBarLayout;
    /**
     * Room buttons: onPageSelected shows them on tabs of non-zero category type when RoomManager
     * has no current room, the closeRoomFinish event can show them again, and hideRoom hides them.
     */
    ImageView mCreateRoom;
    ImageView mJoinRoom;

    private CirclePagerAdapter mPageAdapter;
    private ViewPager mPager;

    /**
     * Circle id taken from the "gameId" extra; it is passed to the pager adapter, every detail and
     * refresh request, the publish route, the create-room dialog and the auto-join call.
     */
    private String mGameId;
    /**
     * Latest detail result; it stays null until the first result arrives, which is why the menu
     * handler checks it before use.
     */
    private CirclePlazaBean mCirclePlazaBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        // Caches each view used later; initView, the observers and the click handlers dereference
        // these fields without null checks.
        mSrlLayout = findViewById(R.id.srl_layout);
        mToolbar = findViewById(R.id.bar);
        mToolbarLayout = findViewById(R.id.ctl_layout);
        mTab = findViewById(R.id.tl_tab);
        mCircleAttention = findViewById(R.id.tv_circle_attention);
        mTvPublishDynamic = findViewById(R.id.tv_publish_dynamic);
        mAttentionCnt = findViewById(R.id.tv_attention_cnt);
        mDynamicCnt = findViewById(R.id.tv_dynamic_cnt);
        mRvHeader = findViewById(R.id.rv_header);
        mPost = findViewById(R.id.b_banner);
        mTop = findViewById(R.id.iv_top);
        mAppBarLayout = findViewById(R.id.appbar);
        mCreateRoom = findViewById(R.id.iv_create_room);
        mJoinRoom = findViewById(R.id.iv_join_room);
        mPager = findViewById(R.id.vp_pager);


    }

    @Override
    protected void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        Intent intent = getIntent();
        mGameId = intent.getStringExtra("gameId");
        String gameName = intent.getStringExtra("gameName");
        // The title comes from the "gameName" extra and uses the same dark color whether the
        // toolbar is expanded or collapsed.
        mToolbar.setTitle(gameName);
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#111111"));
        mToolbarLayout.setExpandedTitleColor(Color.parseColor("#111111"));
        // Making the toolbar the support action bar is what sends its menu to onCreateOptionsMenu
        // and its navigation and menu taps to onOptionsItemSelected.
        setSupportActionBar(mToolbar);

        mSrlLayout.setEnableRefresh(true);
        // Only pull-to-refresh is enabled; the page never loads more on scroll.
        mSrlLayout.setEnableLoadMore(false);

        mTvPublishDynamic.setOnClickListener(this);
        mCircleAttention.setOnClickListener(this);
        mCreateRoom.setOnClickListener(this);
        mJoinRoom.setOnClickListener(this);

        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter starts with the circle id but no categories; the detail observer installs
        // them from the first result, and setupWithViewPager builds the tabs from the adapter's
        // pages.
        mPageAdapter = new CirclePagerAdapter(getSupportFragmentManager(), mGameId);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mPageAdapter);
        mTab.setupWithViewPager(mPager);

        mRvHeader.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Starts with an empty list that the detail observer clears and refills with the circle's
        // managers on every result.
        mHeaderAdapter = new CommonAdapter<UserBean>(this, R.layout.item_header, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, UserBean bean, int position) {
                ImageView ivHeader = holder.getView(R.id.iv_header);
                Glide.with(ivHeader)
                        .load(bean.getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_efefef_16)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHeader);
            }
        };
        mHeaderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UserBean bean = mHeaderAdapter.getDatas().get(position);
                String id = bean.getUserId();
                // Tapping a manager opens the user's own personal page when that manager is the
                // current user, otherwise that user's public home page.
                if (bean.isMe()) {
                    RouteUtils.routePersonal_Activity(CircleDetailActivity.this, id);
                } else {
                    RouteUtils.routePersonal_main_homeActivity(CircleDetailActivity.this, id);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvHeader.setAdapter(mHeaderAdapter);
        mSrlLayout.setOnRefreshListener(this);
        // Any payload on the dynamicPublish stream reloads the circle detail through bindData.
        LiveEventBus.get("dynamicPublish").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object s) {
                bindData();
            }
        });

        ((GameViewModel) mViewModel).getCircleDetailLiveData().observe(this, new Observer<CirclePlazaBean>() {
            @Override
            public void onChanged(CirclePlazaBean bean) {
                // Each result replaces the cached bean; the follow button is made visible here
                // because its joined state is only known once data arrives.
                mCirclePlazaBean = bean;
                boolean isJoined = mCirclePlazaBean.getGame().isJoined();
                mCircleAttention.setVisibility(View.VISIBLE);
                refreshCircleAttention(isJoined);
                mAttentionCnt.setText(mCirclePlazaBean.getJoinedUserCnt() + " 关注");
                mDynamicCnt.setText(mCirclePlazaBean.getGameDynamicCnt() + " 动态");
                // The adapter's own list is mutated in place and then notified, so the adapter
                // keeps the same list reference across reloads.
                List<UserBean> data = mHeaderAdapter.getDatas();
                data.clear();
                data.addAll(bean.getGameManagers());
                mHeaderAdapter.notifyDataSetChanged();

                List<DynamicBean> gameTopPost = bean.getGameTopPost();
                List<ZhiDingBean> zhiDing = new ArrayList<>();
                if (gameTopPost.size() > 0) {
                    mPost.setVisibility(View.VISIBLE);
                    // The expanded title is lifted 170dp when the pinned-post banner is shown and
                    // 70dp when it is hidden, keeping it clear of the banner.
                    mToolbarLayout.setExpandedTitleMarginBottom(DensityUtil.dip2px(getApplicationContext(), 170f));
                    // 置顶动态两条一页
                    for (int i = 0; i < gameTopPost.size(); i += 2) {
                        ZhiDingBean zhiDingBean = new ZhiDingBean();
                        zhiDingBean.setFirst(gameTopPost.get(i));
                        // The second slot is filled only when a next post exists: with 5 pinned
                        // posts, i takes 0, 2 and 4, giving pages (0,1), (2,3) and (4) with no
                        // second entry.
                        if (i + 1 < gameTopPost.size()) {
                            zhiDingBean.setSecond(gameTopPost.get(i + 1));
                        }
                        zhiDing.add(zhiDingBean);
                    }
                } else {
                    mPost.setVisibility(View.GONE);
                    mToolbarLayout.setExpandedTitleMarginBottom(DensityUtil.dip2px(getApplicationContext(), 70f));
                }
                // A new adapter and indicator are set on every result, including an empty page
                // list when there are no pinned posts.
                ZhiDingAdapter zhiDingAdapter = new ZhiDingAdapter(zhiDing);
                mPost.setAdapter(zhiDingAdapter);
                mPost.setIndicator(new LineIndicator(CircleDetailActivity.this));
                mPost.setIndicatorSelectedColorRes(R.color.color_ff3000);
                mPost.setIndicatorNormalColorRes(R.color.color_e1e1e1);
                mPost.setIndicatorGravity(1);
                mPost.setIndicatorSpace(BannerUtils.dp2px(3));
                mPost.setIndicatorWidth((int) BannerUtils.dp2px(12), (int) BannerUtils.dp2px(12));

                // The background is loaded only when both the game and its background are present;
                // otherwise mTop keeps whatever image it already shows.
                if (bean.getGame() != null) {
                    if (bean.getGame().getGameBackGround() != null) {
                        Glide.with(CircleDetailActivity.this)
                                .load(ImageBean.getHQImage(bean.getGame().getGameBackGround()))
                                .centerCrop()
                                .optionalCenterCrop()
                                .placeholder(R.drawable.bg_efefef)
                                .into(mTop);
                    }
                }
                // While the pager adapter reports no pages, the result's categories are installed
                // as tabs; once it has pages, later results keep the existing tabs and only the
                // fragment at the current position, if it is a CircleFragment or
                // CirclePartyFragment, is asked to bindData.
                if (mPageAdapter.getCount() > 0) {
                    Fragment fragment = mPageAdapter.getItem(mPager.getCurrentItem());

                    if (fragment instanceof CircleFragment) {
                        ((CircleFragment) fragment).bindData();
                    } else if (fragment instanceof CirclePartyFragment) {
                        ((CirclePartyFragment) fragment).bindData();
                    }
                } else {
                    mPageAdapter.setCategories(bean.getCategories());
                    mPageAdapter.notifyDataSetChanged();
                }
            }
        });


        // Expanded and intermediate states use the plain back and icon_mark drawables with a
        // non-dark status bar; the collapsed state switches to the black drawable variants and a
        // dark status bar theme.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                MenuItem searchItem = null;
                Menu menu = mToolbar.getMenu();
                // The first menu item is restyled only if the menu already holds items, since this
                // listener may fire before the menu has been inflated.
                if (menu.size() > 0) {
                    searchItem = menu.getItem(0);
                }
                if (state == State.EXPANDED) {
                    mToolbar.setNavigationIcon(R.drawable.back);
                    StatusBarUtil.setStatusBarDarkTheme(CircleDetailActivity.this, false);
                    if (searchItem != null) {
                        searchItem.setIcon(CircleDetailActivity.this.getDrawable(R.drawable.icon_mark));

                    }

                } else if (state == State.COLLAPSED) {
                    mToolbar.setNavigationIcon(R.drawable.back_black);
                    StatusBarUtil.setStatusBarDarkTheme(CircleDetailActivity.this, true);
                    if (searchItem != null) {
                        searchItem.setIcon(CircleDetailActivity.this.getDrawable(R.drawable.icon_mark_black));
                    }

                } else {
                    mToolbar.setNavigationIcon(R.drawable.back);
                    if (searchItem != null) {
                        searchItem.setIcon(CircleDetailActivity.this.getDrawable(R.drawable.icon_mark));
                    }
                    StatusBarUtil.setStatusBarDarkTheme(CircleDetailActivity.this, false);
                }
            }
        });
        // A manager action posted on the managerPost stream reloads the circle detail.
        LiveEventBus.get("managerPost", ManagerBean.class).observe(this, new Observer<ManagerBean>() {
            @Override
            public void onChanged(@Nullable ManagerBean managerBean) {
                bindData();
            }
        });

        // These two String streams use observeForever, which is not bound to the activity
        // lifecycle, so onDestroy removes the activity as observer to stop events reaching it
        // after it is destroyed.
        LiveEventBus.get("closeRoomFinish", String.class).observeForever(this);
        LiveEventBus.get("hideRoom", String.class).observeForever(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Banner autoplay runs only between onStart and onStop.
        mPost.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPost.stop();
    }

    private void refreshCircleAttention(boolean isJoined) {
        // Both the label and its color reflect the joined state: grey when joined, red when not.
        mCircleAttention.setText(isJoined ? "已关注" : "关注");
        mCircleAttention.setTextColor(Color.parseColor(isJoined ? "#c3c3c3" : "#ff3000"));
    }

    @Override
    protected void bindData() {
        // The result is not returned here; it arrives through the circle detail LiveData observed
        // in initView.
        mViewModel.getCircleDetail(mGameId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_circle, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_publish_dynamic) {
            RouteUtils.routePublishDynamic(this, mGameId);
        } else if (id == R.id.tv_circle_attention) {
            // The joined state is captured before the request; exitCircle is called when joined
            // and joinCircle otherwise, each with a one-element id list, and only a zero status
            // flips the stored flag, the button and the broadcast state, while any other status
            // leaves everything unchanged.
            boolean isJoined = mCirclePlazaBean.getGame().isJoined();
            Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
                @Override
                public void onChanged(BaseBean<EmptyBean> bean) {
                    if (bean.getStatus() == 0) {
                        mCirclePlazaBean.getGame().setJoined(!isJoined);
                        refreshCircleAttention(!isJoined);
                        // The gameAttention event carries the game id, the new joined state and
                        // the game object for any listener on the bus.
                        LiveEventBus.get("gameAttention", GameAttentionEvent.class).post(new GameAttentionEvent(mCirclePlazaBean.getGame().getGameId(), !isJoined,mCirclePlazaBean.getGame()));
                    }
                }
            };
            ArrayList<String> gamesIds = new ArrayList<>();
            gamesIds.add(mCirclePlazaBean.getGame().getGameId());
            if (isJoined) {
                ((GameViewModel) mViewModel).exitCircle(gamesIds).observe(this, observer);
            } else {
                ((GameViewModel) mViewModel).joinCircle(gamesIds).observe(this, observer);
            }
        } else if (id == R.id.iv_create_room) {
            // Clicks are dropped while the button's horizontal scale is zero.
            if (mCreateRoom.getScaleX() == 0) {
                return;
            }
            // With the permissions already held the dialog opens at once; otherwise they are
            // requested with code 1001, which onRequestPermissionsResult maps back to createRoom.
            if (EasyPermissions.hasPermissions(this, GameFragment.MANDATORY_PERMISSIONS)) {
                createRoom();
            } else {
                // 缺少权限时, 申请权限
                EasyPermissions.requestPermissions(this, GameFragment.PERMISSION_STORAGE_MSG, 1001, GameFragment.MANDATORY_PERMISSIONS);
            }
        } else if (id == R.id.iv_join_room) {
            if (mJoinRoom.getScaleX() == 0) {
                return;
            }
            // Same pattern as room creation, with request code 1002 mapped back to autoJoinRoom.
            if (EasyPermissions.hasPermissions(this, GameFragment.MANDATORY_PERMISSIONS)) {
                autoJoinRoom();
            } else {
                // 缺少权限时, 申请权限
                EasyPermissions.requestPermissions(this, GameFragment.PERMISSION_STORAGE_MSG, 1002, GameFragment.MANDATORY_PERMISSIONS);
            }
        }
    }

    @Override
    public void onHeadClick(DynamicBean bean, int pos) {
        // Uses the same routing rule as the manager avatars: own personal page for the current
        // user, public home page for anyone else.
        String id = bean.getAuthor().getUserId();
        if (bean.getAuthor().isMe()) {
            RouteUtils.routePersonal_Activity(this, id);
        } else {
            RouteUtils.routePersonal_main_homeActivity(this, id);
        }
    }


    @Override
    public void onFavourClick(DynamicBean bean, int pos) {
        String postId = bean.getPostId();
        // The liked state is captured before the call; likeDynamic runs when not liked and
        // dislikeDynamic otherwise, and on a zero status a likePost event carries the flipped
        // state, while the bean itself is left unchanged here.
        boolean isLiked = bean.isLiked();
        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> response) {
                if (response.getStatus() == 0) {
                    LiveEventBus.get("likePost").post(new LikePostEvent(postId, !isLiked));
                }
            }
        };
        if (!isLiked) {
            ((GameViewModel) mViewModel).likeDynamic(postId).observe(this, observer);
        } else {
            ((GameViewModel) mViewModel).dislikeDynamic(postId).observe(this, observer);
        }
    }

    @Override
    public void onAttentionClick(DynamicBean bean, int position) {
        String userId = bean.getAuthor().getUserId();
        // Mirrors the like flow: followUser when not followed, cancelFollowUser otherwise, and a
        // followUser event with the flipped state on a zero status; the bean is not modified here.
        boolean isFollow = bean.isFollow();
        Observer<BaseBean<EmptyBean>> observer = new Observer<BaseBean<EmptyBean>>() {
            @Override
            public void onChanged(BaseBean<EmptyBean> bean) {
                if (bean.getStatus() == 0) {
                    LiveEventBus.get("followUser").post(new FollowUserEvent(userId, !isFollow));
                }
            }
        };
        if (!isFollow) {
            ((GameViewModel) mViewModel).followUser(userId).observe(this, observer);
        } else {
            ((GameViewModel) mViewModel).cancelFollowUser(userId).observe(this, observer);
        }
    }

    @Override
    public void onCircleClick(DynamicBean bean, int pos) {
        // Opens the plaza of the game the tapped post belongs to.
        RouteUtils.routeGamePlaza(this, bean.getGame());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through refreshHomePage rather than bindData; the spinner is
        // stopped later in finishRefresh.
        mViewModel.refreshHomePage(mGameId);
    }


    @Override
    public void onChanged(String s) {
        // On closeRoomFinish the room buttons return, and the publish button hides, only when the
        // current tab's category type is non-zero; unlike onPageSelected this branch does not
        // consult RoomManager. On hideRoom both room buttons hide whatever tab is shown.
        if ("closeRoomFinish".equals(s)) {
            if (mPager != null && null != mPageAdapter) {
                GameTopBean.CategoryBean category = mPageAdapter.getCategory(mPager.getCurrentItem());
                if (category != null && category.getType() != 0) {
                    mTvPublishDynamic.setVisibility(View.GONE);
                    mCreateRoom.setVisibility(View.VISIBLE);
                    mJoinRoom.setVisibility(View.VISIBLE);
                }
            }
        } else if ("hideRoom".equals(s)) {
            mCreateRoom.setVisibility(View.GONE);
            mJoinRoom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveEventBus.get("closeRoomFinish", String.class).removeObserver(this);
        LiveEventBus.get("hideRoom", String.class).removeObserver(this);
    }

    @Override
    public void finishRefresh(String s) {
        // Stops the pull-to-refresh spinner; the string argument is ignored.
        mSrlLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(String s) {
        mSrlLayout.finishLoadMore();
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the mark item opens the game detail page, and only once a detail result is cached;
        // every other item, including the toolbar's navigation button, finishes the activity, and
        // the superclass handler runs in every case.
        if (item.getItemId() == R.id.mark) {
            if (null != mCirclePlazaBean) {
                RouteUtils.routeGameDetail(this, mCirclePlazaBean);
            }
        } else {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (null != mPageAdapter) {
            GameTopBean.CategoryBean category = mPageAdapter.getCategory(position);
            if (category != null) {
                // Category type 0 shows the publish button and hides both room buttons; any other
                // type hides publishing and offers the room buttons.
                if (category.getType() == 0) {
                    mTvPublishDynamic.setVisibility(View.VISIBLE);
                    mCreateRoom.setVisibility(View.GONE);
                    mJoinRoom.setVisibility(View.GONE);
                } else {
                    mTvPublishDynamic.setVisibility(View.GONE);
                    // A current room in RoomManager means the user is already in a room, so both
                    // room buttons stay hidden.
                    if (RoomManager.getInstance().getCurrentRoomInfo() == null) {
                        mCreateRoom.setVisibility(View.VISIBLE);
                        mJoinRoom.setVisibility(View.VISIBLE);
                    } else {
                        mCreateRoom.setVisibility(View.GONE);
                        mJoinRoom.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code resumes the action that asked for the permissions: 1001 reopens room
        // creation and 1002 retries auto-join, while a denial shows a toast instead.
        if (requestCode == 1001) {
            // Only the RECORD_AUDIO result (index 1) is checked; an empty result (a cancelled
            // request) counts as denied.
            if (grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                createRoom();
            } else {
                Toast.makeText(this, "没有授权继续操作", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1002) {
            if (grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                autoJoinRoom();
            } else {
                Toast.makeText(this, "没有授权继续操作", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void autoJoinRoom() {


        // Asks the room service to pick a room for this circle; the request runs on the io
        // scheduler and results are delivered on the main thread. A zero status joins the returned
        // chat room, any other status shows the server's message, and a failure is logged and
        // shown as a toast.
        ServiceManager.getInstance().getRoomService()
                .autoJoinRoom(mGameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NormalObserver<BaseBean<RoomResultBean>>() {
                    @Override
                    public void onNext(BaseBean<RoomResultBean> bean) {
                        if (bean.getStatus() == 0) {
                            joinChatRoom(bean.getData().getChatRoom().getRoomId());
                        } else {
                            Toast.makeText(CircleDetailActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "DialogObserver:onError");
                        Toast.makeText(CircleDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void createRoom() {
        // Submit creates the room from the entered name and password and then dismisses the
        // dialog; cancel only dismisses it.
        new CreateRoomDialog(new CreateRoomDialog.CreateRoomDialogListener() {
            @Override
            public void onSubmitClick(CreateRoomDialog dialog, String name, String pwd) {
                createRoom(name, pwd);
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(CreateRoomDialog dialog) {
                dialog.dismiss();
            }

        }, null,mGameId, true, false)
                .show(getSupportFragmentManager());

    }




    private void createRoom(String name, String pwd) {


        // Same flow as autoJoinRoom, but it creates a new room from the dialog's name and password
        // before joining it.
        ServiceManager.getInstance().getRoomService()
                .createRoom(name, pwd, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NormalObserver<BaseBean<RoomResultBean>>() {
                    @Override
                    public void onNext(BaseBean<RoomResultBean> bean) {
                        if (bean.getStatus() == 0) {
                            joinChatRoom(bean.getData().getChatRoom().getRoomId());
                        } else {
                            Toast.makeText(CircleDetailActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "DialogObserver:onError");
                        Toast.makeText(CircleDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    private void joinChatRoom(String roomId) {
        // RoomManager joins the room first; only on success is ChatRoomActivity opened, with its
        // static backActivityClass set to this activity before startActivity so the value is in
        // place when the chat room starts. On failure the error message is shown as a toast.
        RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
            @Override
            public void onSuccess(DetailRoomInfo obj) {
                Intent intent = new Intent(CircleDetailActivity.this, ChatRoomActivity.class);
                ChatRoomActivity.backActivityClass = CircleDetailActivity.class;
                startActivity(intent);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

}
