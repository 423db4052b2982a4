/*
 * Runs the home screen: a banner, a five-column grid of recommended skills, and a two-page pager
 * whose tab labels switch between the accompany-play page and the party page. bindData and
 * pull-to-refresh ask the GameViewModel for the home page, and its LiveData observer refills the
 * grid, restarts the banner, then tells the pager's current page to bind its own data. Creating a
 * party room or joining one at random checks the audio and storage permissions first, then goes
 * through the room service, and ends in joinChatRoom, which opens ChatRoomActivity once
 * RoomManager has joined. Two bus topics are subscribed for the fragment's lifetime and show or
 * hide the create and join buttons.
 */
package com.brinera.wanre.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.base.NormalObserver;
import com.brinera.wanre.bean.BannerBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.HomePageBean;
import com.brinera.wanre.bean.RoomResultBean;
import com.brinera.wanre.bean.UserSkillBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.glide.GlideImageLoader;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.ui.PartySelectCircleActivity;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.service.ServiceManager;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzf.easyfloat.EasyFloat;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own listener for refresh, clicks, banner taps, page changes, grid taps and
 * the String bus topics, so onChanged(String) below receives only bus messages; the home page data
 * uses a separate anonymous observer.
 */
public class GameFragment extends BaseFragment<GameViewModel> implements OnRefreshListener, View
        .OnClickListener, OnBannerListener,ViewPager.OnPageChangeListener,Observer<String>,MultiItemTypeAdapter.OnItemClickListener {

    Banner mBanner;
    SmartRefreshLayout mSrlLayout;
    RecyclerView mRecommend;
    AppBarLayout mAppBar;
    ViewPager mPager;
    /**
     * Owns the two page fragments. It is built on the child fragment manager, so the pages live
     * inside this fragment.
     */
    HomePagerAdapter mHomePagerAdapter;
    /**
     * Holds the last banner list from the home page data. It stays null until that data arrives,
     * and until then OnBannerClick ignores taps.
     */
    List<BannerBean> mBeanList;
    SkillAdapter mRecommendAdapter;
    ImageView mCreateRoom;
    ImageView mJoinRoom;

    TextView mTvSearch;
    private TextView mTvAccompanyPlay;
    private TextView mTvParty;
    private ImageView mIvStick;


    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    protected void findView() {
        mPager=mRootView.findViewById(R.id.vp_pager);
        mAppBar=mRootView.findViewById(R.id.abl_layout);
        mBanner = mRootView.findViewById(R.id.b_banner);
        mRecommend = mRootView.findViewById(R.id.rv_recommend);
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mCreateRoom = mRootView.findViewById(R.id.iv_create_room);
        mJoinRoom = mRootView.findViewById(R.id.iv_join_room);
        mTvSearch = mRootView.findViewById(R.id.tv_search);
        mTvAccompanyPlay=mRootView.findViewById(R.id.tv_accompany_play);
        mTvParty=mRootView.findViewById(R.id.tv_party);
        mIvStick=mRootView.findViewById(R.id.iv_stick);
    }

    /**
     * Auto-play runs only while the fragment is shown. Hiding it stops the banner timer, and
     * showing it again restarts the timer.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            mBanner.stopAutoPlay();
        }else {
            mBanner.startAutoPlay();
        }
    }

    @Override
    protected void initView() {
        mSrlLayout.setOnRefreshListener(this);
        mCreateRoom.setOnClickListener(this);
        mJoinRoom.setOnClickListener(this);
        mJoinRoom.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvAccompanyPlay.setOnClickListener(this);
        mTvParty.setOnClickListener(this);
        mIvStick.setOnClickListener(this);
        mSrlLayout.setEnableLoadMore(false);
        // Highlights the first tab to match the pager, which starts on page 0.
        setTabStatus(0);
        mHomePagerAdapter=new HomePagerAdapter(getChildFragmentManager());
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mHomePagerAdapter);
        // The banner cycles every 3000 milliseconds using Glide. Its images are set only later,
        // when home page data arrives.
        mBanner.isAutoPlay(true);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(this);
        // Five cells per row. For example, nine recommendations plus the extra entry appended in
        // the observer fill exactly two rows.
        mRecommend.setLayoutManager(new GridLayoutManager(getContext(),5));
        mRecommendAdapter = new SkillAdapter(getContext(),new ArrayList<>());
        mRecommend.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnItemClickListener(this);
        // Each update refills the adapter's own list in place: it is cleared, the recommendations
        // are added, then a blank UserSkillBean carrying only the sentinel title is appended, and
        // onItemClick recognises that entry by its title. A null banner list leaves the banner as
        // it was, but the grid is still redrawn.
        mViewModel.getHomePageLiveData().observe(this, new Observer<HomePageBean>() {
            @Override
            public void onChanged(HomePageBean  bean) {
                List<UserSkillBean> datas = mRecommendAdapter.getDatas();
                datas.clear();
                datas.addAll(bean.getRecommend());
                UserSkillBean skillBean = new UserSkillBean();
                skillBean.setTitle("更多技能");
                datas.add(skillBean);
                mBeanList = bean.getBanner();
                if (mBeanList != null) {
                    mBanner.setImages(mBeanList);
                    mBanner.start();
                }
                mRecommendAdapter.notifyDataSetChanged();
                // getItem returns the adapter's cached instances, so this reaches the page already
                // on screen rather than a new fragment. The result is that a refresh also reloads
                // the visible page's data.
                Fragment item = mHomePagerAdapter.getItem(mPager.getCurrentItem());
                if (item instanceof BaseFragment){
                    ((BaseFragment) item).bindData();
                }
            }
        });

        // 订阅消息更新
        LiveEventBus.get("closeRoomFinish", String.class).observeForever(this);
        // observeForever ignores the lifecycle, which is why onDestroy removes both subscriptions.
        // Both topics deliver to onChanged(String).
        LiveEventBus.get("hideRoom", String.class).observeForever(this);

        // 若有保存的房间则重新加入
        DetailRoomInfo detailRoomInfo = UserModel.getInstance().getRoomInfo();
        // A saved room with a non-empty id is rejoined as soon as the view is set up. The floating
        // windows are hidden in both branches.
        if(detailRoomInfo != null && !TextUtils.isEmpty(detailRoomInfo.getRoomId())){
            joinChatRoom(detailRoomInfo.getRoomId());
            EasyFloat.hide();
            EasyFloat.hideAppFloat();
        }else{
            EasyFloat.hide();
            EasyFloat.hideAppFloat();
        }
    }

    /**
     * Status 0 highlights the accompany-play tab and any other value highlights the party tab, so
     * onPageSelected can pass the page index straight in.
     */
    private void setTabStatus(int status){
        if (status == 0){
            mTvAccompanyPlay.setTextColor(Color.parseColor("#ffffff"));
            mTvParty.setTextColor(Color.parseColor("#888888"));
            mTvAccompanyPlay.setBackgroundResource(R.drawable.bg_ff3000_14);
            mTvParty.setBackgroundResource(R.drawable.bg_f9f9f9_14);

        }else {
            mTvAccompanyPlay.setTextColor(Color.parseColor("#888888"));
            mTvParty.setTextColor(Color.parseColor("#ffffff"));
            mTvAccompanyPlay.setBackgroundResource(R.drawable.bg_f9f9f9_14);
            mTvParty.setBackgroundResource(R.drawable.bg_ff3000_14);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_game;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    /**
     * Results do not come back here; they arrive in the LiveData observer registered in initView.
     */
    @Override
    public void bindData() {
        mViewModel.getHomePage();
    }


    /**
     * A null or empty error counts as success for the refresh indicator.
     */
    @Override
    public void finishRefresh(String error) {
        mSrlLayout.finishRefresh(TextUtils.isEmpty(error));
    }

    @Override
    public void finishLoadMore(String error) {
        mSrlLayout.finishLoadMore(TextUtils.isEmpty(error));
    }

    /**
     * Load-more is turned off in initView, so this refresh is the only gesture the layout
     * triggers.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.refreshHomePage();
    }

    /**
     * Both room buttons log their analytics event first. They then do nothing while their
     * horizontal scale is exactly 0. Without every permission they request them with code 1001 for
     * create or 1002 for join, and onRequestPermissionsResult resumes the same action. The tab
     * labels set both the highlight and the pager page, and the stick icon expands the app bar.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_create_room) {
            MobclickAgent.onEvent(getContext(), "click", "hold_party");
            if(mCreateRoom.getScaleX() == 0.0f){
                return;
            }
            if(EasyPermissions.hasPermissions(getContext(),MANDATORY_PERMISSIONS)){
                createRoom();
            } else {
                EasyPermissions.requestPermissions(this,PERMISSION_STORAGE_MSG,1001,MANDATORY_PERMISSIONS);
            }
        } else if (v.getId() == R.id.iv_join_room) {
            MobclickAgent.onEvent(getContext(), "click", "random_into_party");
            if(mJoinRoom.getScaleX() == 0.0f){
                return;
            }
            if(EasyPermissions.hasPermissions(getContext(),MANDATORY_PERMISSIONS)){
                autoJoinRoom();
            } else {
                EasyPermissions.requestPermissions(this,PERMISSION_STORAGE_MSG,1002,MANDATORY_PERMISSIONS);
            }

        } else if (v.getId() == R.id.tv_search) {
            startActivity(new Intent(getContext(), SearchActivity.class));
        }else if (v.getId()==R.id.tv_accompany_play){
            setTabStatus(0);
            mPager.setCurrentItem(0);
        }else if (v.getId()==R.id.tv_party){
            setTabStatus(1);
            mPager.setCurrentItem(1);
        }else if (v.getId()==R.id.iv_stick){
            mAppBar.setExpanded(true);
        }
    }

    /**
     * Sends the answer back to the action that asked: 1001 opens the create flow and 1002 the
     * random join. Any other request code is left to the superclass call only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // Only grantResults[1], the RECORD_AUDIO result, decides here.
            if(grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                createRoom();
            } else {
                Toast.makeText(getContext(),"没有授权继续操作",Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                autoJoinRoom();
            } else {
                Toast.makeText(getContext(), "没有授权继续操作", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the room service for a room on an IO thread and handles the answer on the main thread.
     * Status 0 is success, and its chat room id goes to joinChatRoom. Any other status shows the
     * server's message, and a transport error shows a generic toast.
     */
    private void autoJoinRoom()  {
        ServiceManager.getInstance().getRoomService().autoJoinRoom().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NormalObserver<BaseBean<RoomResultBean>>() {
                    @Override
                    public void onNext(BaseBean<RoomResultBean> entity) {
                        if(entity.getStatus() == 0){
                            String roomId = entity.getData().getChatRoom().getRoomId();
                            joinChatRoom(roomId);
                        } else {
                            Toast.makeText(getContext(),entity.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e,"DialogObserver:onError");
                        Toast.makeText(getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Opens the circle picker. Its answer returns in onActivityResult under request code 0x0066,
     * which must match the check there.
     */
    private void createRoom()  {
        startActivityForResult(new Intent(getContext(), PartySelectCircleActivity.class), 0x0066);
    }

    /**
     * Only an OK result from the picker creates a room, using the gameId and roomName extras it
     * returned. A cancelled picker leaves everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0x0066){
            if(resultCode == Activity.RESULT_OK){
                String roomName = data.getStringExtra("roomName");
                String gameId = data.getStringExtra("gameId");
                createRoom(gameId,roomName);
            }

        }
    }

    /**
     * Uses the same status handling as autoJoinRoom. On status 0 the new room's id is joined at
     * once, so the creator lands in the chat room without a second step.
     */
    private void createRoom(String gameId,String roomName)  {
        ServiceManager.getInstance().getRoomService().createRoom(gameId,roomName,0).
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NormalObserver<BaseBean<RoomResultBean>>() {
                    @Override
                    public void onNext(BaseBean<RoomResultBean> entity) {
                        if(entity.getStatus() == 0){
                            String roomId = entity.getData().getChatRoom().getRoomId();
                            joinChatRoom(roomId);
                        } else {
                            Toast.makeText(getContext(),entity.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e,"DialogObserver:onError");
                        Toast.makeText(getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The size check drops positions past the current list; for example, position 3 with three
     * banners is ignored. The analytics label is the word banner followed by the tapped URL.
     */
    @Override
    public void OnBannerClick(int position) {
        if (mBeanList != null && mBeanList.size() > position) {
            BannerBean bannerBean = mBeanList.get(position);
            MobclickAgent.onEvent(getContext(), "click", "banner" + bannerBean.getOpenUrl());
            RouteUtils.routeWeb(getContext(), bannerBean.getOpenUrl());
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tab highlight in step with swipes as well as taps. The create and join buttons
     * show only on page 1, and only while RoomManager reports no current room. Page 0 always hides
     * them.
     */
    @Override
    public void onPageSelected(int position) {
        setTabStatus(position);
        if(position == 0){
            mCreateRoom.setVisibility(View.GONE);
            mJoinRoom.setVisibility(View.GONE);
        } else {
            DetailRoomInfo currentRoomInfo = RoomManager.getInstance().getCurrentRoomInfo();
            if(currentRoomInfo == null){
                mCreateRoom.setVisibility(View.VISIBLE);
                mJoinRoom.setVisibility(View.VISIBLE);
            } else {
                mCreateRoom.setVisibility(View.GONE);
                mJoinRoom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Joins through RoomManager. On success it opens ChatRoomActivity, and on failure it shows the
     * returned error text as a toast.
     */
    private void joinChatRoom(String roomId){
        RoomManager.getInstance().joinRoom(roomId,new ResultCallback<DetailRoomInfo>(){

            @Override
            public void onSuccess(DetailRoomInfo info) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                // The back target is set before the activity starts. Nothing happens if the
                // fragment is no longer attached when the callback runs.
                ChatRoomActivity.backActivityClass = activity.getClass();
                startActivity(intent);
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Handles both bus topics. closeRoomFinish restores the buttons only when the party page
     * (index 1) is showing, which matches onPageSelected. hideRoom hides them on any page.
     */
    @Override
    public void onChanged(String s) {
        if("closeRoomFinish".equals(s)){
            if(mPager!=null&&mPager.getCurrentItem() == 1){
                mCreateRoom.setVisibility(View.VISIBLE);
                mJoinRoom.setVisibility(View.VISIBLE);
            }
        }else if("hideRoom".equals(s)){
            mCreateRoom.setVisibility(View.GONE);
            mJoinRoom.setVisibility(View.GONE);
        }
    }


    /**
     * Removes the forever observers added in initView; otherwise the bus would keep this fragment
     * and its views reachable after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventBus.get("closeRoomFinish", String.class).removeObserver(this);
        LiveEventBus.get("hideRoom", String.class).removeObserver(this);
    }

    /**
     * The appended sentinel entry is recognised by its title and opens the all-skills list. Any
     * other entry opens that skill's detail with its id and title.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        UserSkillBean userSkillBean = mRecommendAdapter.getDatas().get(position);
        if (!userSkillBean.getTitle().equals("更多技能")) {
            RouteUtils.routeSkillDetail(getContext(),userSkillBean.getSkillId(),userSkillBean.getTitle()) ;
        } else {
            RouteUtils.allSkill(getContext());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * The order matters, because the permission result check reads only index 1 (RECORD_AUDIO).
     */
    public static final String[] MANDATORY_PERMISSIONS = {
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            };
    /**
     * Rationale text passed to EasyPermissions for both room actions.
     */
    public static String PERMISSION_STORAGE_MSG =  "请授予权限，否则影响部分使用功能";
}
