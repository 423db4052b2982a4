/*
 * Runs the community tab: a horizontal strip of the circles the user has joined, a scrollable tab
 * bar with one pager page per category, and a pull-to-refresh wrapper. Every screen update comes
 * from the ViewModel's game-top LiveData. bindData, the "gameAttention" and "dynamicPublish" bus
 * events and pull-to-refresh each ask the ViewModel for that data again. The first emission builds
 * the pager tabs and selects the flagged category. Later emissions keep the tabs and ask the
 * current page fragment to reload. initView reads the view fields set in findView, so findView has
 * to run first.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.bean.GameTopBean;
import com.brinera.wanre.dynamic.SelectCircleActivity;
import com.brinera.wanre.event.GameAttentionEvent;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabCommunityFragment extends BaseFragment<GameViewModel> implements OnRefreshListener, View.OnClickListener {

    /**
     * Takes no arguments and sets no Bundle, so every instance starts the same way and loads its
     * state from the ViewModel.
     */
    public static TabCommunityFragment newInstance() {
        return new TabCommunityFragment();
    }

    private SmartRefreshLayout mSrlLayout;

    private CoordinatorLayout mMainContent;
    private AppBarLayout mAblLayout;
    private TextView mTvSearch;

    private RecyclerView mCircle;
    private TabLayout mTab;
    private ViewPager mPager;
    private TextView mTvPublishDynamic;
    private LinearLayout mllAllCircle;
    private ImageView mIvTop;
    private LinearLayout mLlCircleEmpty;
    private LinearLayout mLlCircle;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_tab_community;
    }

    @Override
    protected void findView() {
        // Each lookup uses mRootView, so the root view must already be inflated from
        // getContentView's layout.
        mSrlLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.srl_layout);
        mMainContent = (CoordinatorLayout) mRootView.findViewById(R.id.main_content);
        mAblLayout = (AppBarLayout) mRootView.findViewById(R.id.abl_layout);
        mTvSearch = (TextView) mRootView.findViewById(R.id.tv_search);
        mCircle = (RecyclerView) mRootView.findViewById(R.id.rv_game_circle);
        mTab = (TabLayout) mRootView.findViewById(R.id.tl_tab);
        mPager = (ViewPager) mRootView.findViewById(R.id.vp_pager);
        mTvPublishDynamic = (TextView) mRootView.findViewById(R.id.tv_publish_dynamic);
        mllAllCircle = (LinearLayout) mRootView.findViewById(R.id.ll_all_circle);
        mIvTop = (ImageView) mRootView.findViewById(R.id.iv_top);
        mLlCircleEmpty = (LinearLayout) mRootView.findViewById(R.id.ll_circle_empty);
        mLlCircle = (LinearLayout) mRootView.findViewById(R.id.ll_circle);
    }

    @Override
    protected void initView() {


        mTvPublishDynamic.setOnClickListener(this);
        mllAllCircle.setOnClickListener(this);
        mSrlLayout.setOnRefreshListener(this);
        mTvSearch.setOnClickListener(this);
        mIvTop.setOnClickListener(this);
        mLlCircleEmpty.setOnClickListener(this);

        // The child fragment manager nests the page fragments inside this fragment, so they live
        // and die with it.
        mGamePagerAdapter = new CommunityPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mGamePagerAdapter);
        // Scrollable mode fits any number of categories, and setupWithViewPager builds one tab per
        // pager page, so the tabs follow the adapter's count.
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTab.setupWithViewPager(mPager);


        // A horizontal layout that is not reversed, so the circles run left to right.
        mCircle.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The list starts empty. The game-top observer fills this same list in place.
        mCircleAdapter = new CircleAdapter(getContext(), new ArrayList<GameBean>());
        mCircleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the adapter's current list, which is the last join_group
                // copied in by the observer.
                RouteUtils.routeGamePlaza(view.getContext(), mCircleAdapter.getDatas().get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        mCircle.setAdapter(mCircleAdapter);


        // Tied to this fragment's lifecycle, so updates only arrive while the fragment is active.
        mViewModel.getGameTopLiveData().observe(this, new Observer<GameTopBean>() {
            @Override
            public void onChanged(GameTopBean gameTopBean) {

                // A null or empty join list hides the strip and shows the empty placeholder
                // instead. Tapping the placeholder opens AllCircleActivity.
                List<GameBean> join_group = gameTopBean.getJoin_group();
                if (join_group != null && join_group.size() > 0) {
                    mLlCircle.setVisibility(View.VISIBLE);
                    mLlCircleEmpty.setVisibility(View.GONE);
                    // The list the adapter holds is cleared and refilled, not replaced, so the
                    // adapter keeps using the same reference.
                    List<GameBean> datas = mCircleAdapter.getDatas();
                    datas.clear();
                    datas.addAll(join_group);
                    mCircleAdapter.notifyDataSetChanged();
                } else {
                    mLlCircle.setVisibility(View.GONE);
                    mLlCircleEmpty.setVisibility(View.VISIBLE);
                }

                // A count of zero means no categories have been set yet, so the tabs are built
                // only once. Later emissions leave the existing tabs as they are.
                if (mGamePagerAdapter.getCount() <= 0) {
                    mGamePagerAdapter.setCategories(gameTopBean.getCategories(), gameTopBean.getParty_game_list());
                    mGamePagerAdapter.notifyDataSetChanged();

                    // The first category flagged as selected becomes the opening page, and posi
                    // stays 0 if none is flagged. Example: flags false, true, false give posi 1.
                    List<GameTopBean.CategoryBean> categories = gameTopBean.getCategories();
                    int posi = 0;
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).isSelected()) {
                            posi = i;
                            break;
                        }

                    }
                    mPager.setCurrentItem(posi);
                } else {
                    // Only the current page is refreshed, and only when it is a BaseFragment.
                    Fragment item = mGamePagerAdapter.getItem(mPager.getCurrentItem());
                    if (item instanceof BaseFragment) {
                        ((BaseFragment) item).bindData();
                    }
                }
            }
        });


        // A change in game attention reloads the top data, which refreshes both the circle strip
        // and the current page.
        LiveEventBus.get("gameAttention", GameAttentionEvent.class).observe(this, new Observer<GameAttentionEvent>() {
            @Override
            public void onChanged(GameAttentionEvent s) {
                mViewModel.getGameTop();
            }
        });

        LiveEventBus.get("dynamicPublish").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object s) {
                // Goes through bindData, so a new post reloads the same way a normal bind does.
                bindData();
            }
        });


    }


    @Override
    public void bindData() {
        mViewModel.getGameTop();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh calls refreshGameTop, not getGameTop. It is a separate ViewModel entry
        // point.
        mViewModel.refreshGameTop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_all_circle:
                startActivity(new Intent(getActivity(), AllCircleActivity.class));
                break;
            case R.id.tv_publish_dynamic:
                startActivity(new Intent(getActivity(), SelectCircleActivity.class));

                break;

            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));

                break;

            case R.id.iv_top:
                // Expands the app bar back to the top and posts "refreshGame" with a null payload
                // for other listeners.
                mAblLayout.setExpanded(true);
                LiveEventBus.get("refreshGame").post(null);
                break;
            // The empty placeholder leads to the same screen as the "all circles" row.
            case R.id.ll_circle_empty:
                startActivity(new Intent(getActivity(), AllCircleActivity.class));

                break;
        }
    }

    /**
     * Package-private and assigned in initView, so they are null until initView has run.
     */
    CommonAdapter<GameBean> mCircleAdapter;

    CommunityPagerAdapter mGamePagerAdapter;


    @Override
    public void finishRefresh(String errMsg) {
        // finishRefresh(boolean) is passed true only when errMsg is empty.
        mSrlLayout.finishRefresh(TextUtils.isEmpty(errMsg));
    }

    @Override
    public void finishLoadMore(String errMsg) {
        // As with refresh, success is reported only when errMsg is null or empty.
        mSrlLayout.finishLoadMore(TextUtils.isEmpty(errMsg));
    }
}
