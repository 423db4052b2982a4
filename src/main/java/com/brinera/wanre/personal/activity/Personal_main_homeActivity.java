/*
 * Shows one user's profile and lets the viewer act on it. The launching intent gives a userId and
 * an isPartyEnter flag. bindData asks PersonalViewModel for the profile, and the observer
 * registered in initView receives it, stores it in mUser, and builds the header, the avatar banner
 * and the info/posts tabs. The click handlers read that shared mUser to follow or unfollow, open a
 * RongIM private chat, report, block or unblock, play the voice intro with a frame animation,
 * preview banner images full screen and join the user's chat room through RoomManager. Follow
 * changes are broadcast on LiveEventBus, and block changes adjust the block count of the UserModel
 * user.
 */
package com.brinera.wanre.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserManagerBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.dialog.ReportRechelDialog;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.game.GameFragment;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.task.role.Owner;
import com.brinera.wanre.party.task.role.Role;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.personal.adapter.PersonalVpAdapter;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.personal.fragment.DongTaiFragment;
import com.brinera.wanre.personal.fragment.GeRenFragment;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.MediaHelper;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.util.StatusBarUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.tools.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class Personal_main_homeActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener, OnBannerListener {
    private Banner mBanner;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvTitle,mTvContent,mTvContext,mTvYuyin,mTvManagerIcon,mTvReport,mTvBlack;
    private ImageView mIvReturn,mIv_audio,mIvIcon,mIv_more;
    private AnimationDrawable animDrawable;
    /**
     * Static, so one handler serves every instance of this activity; it is used only to delay the
     * voice animation start by 600 ms in startAnima.
     */
    public static Handler mHandler = new Handler();
    private Button mBtnGuanzhu, mBtnSixin;
    private UserBean mUser;
    private String userId;
    private RelativeLayout mRely_audio;
    /**
     * The second entry is rewritten with the post count each time the profile arrives, so the tab
     * labels depend on this array being filled before the adapter is built.
     */
    private String[] titles = new String[]{"个人信息","动态"};
    private List<GameBean> joinedCircle;
    private NestedScrollView mNsvBlack;
    //组队
    private LinearLayout mllParty;
    /**
     * Read from the "isPartyEnter" intent extra and false when absent; when true, onBackPressed
     * opens ChatRoomActivity before this screen closes.
     */
    private boolean isPartyEnter;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_main_home;
    }

    @Override
    protected void findView() {
        mBanner = findViewById(R.id.banner_head);
        mIvReturn = findViewById(R.id.iv_return);
        mIv_audio = findViewById(R.id.iv_audio);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvContext = findViewById(R.id.tv_context);
        mTvYuyin = findViewById(R.id.tv_yuyin);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mBtnGuanzhu = findViewById(R.id.btn_guanzhu);
        mBtnSixin = findViewById(R.id.btn_sixin);
        mRely_audio = findViewById(R.id.rely_audio);
        mIv_more = findViewById(R.id.iv_more);
        mTvReport = findViewById(R.id.tv_report);
        mTvBlack = findViewById(R.id.tv_black);
        mNsvBlack = findViewById(R.id.nsv_black);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvManagerIcon = findViewById(R.id.tv_manager_icon);
        mllParty = findViewById(R.id.ll_party);
    }

    @Override
    protected void initView() {
        // Sets the static voice icon that stopAnima also restores, so the idle look is the same
        // before and after playback.
        mIv_audio.setBackground(getDrawable(R.drawable.icon_yuyin));
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        Intent intent = getIntent();
        isPartyEnter = intent.getBooleanExtra("isPartyEnter", false);
        // May be null if the extra was not supplied; it is passed unchanged to the profile request
        // in bindData.
        userId = intent.getStringExtra("userId");

        mBtnSixin.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
        mRely_audio.setOnClickListener(this);
        mBtnGuanzhu.setOnClickListener(this);
        mIv_more.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        mTvBlack.setOnClickListener(this);
        mllParty.setOnClickListener(this);

        // Each emission builds new fragments and a new adapter, so a repeated result replaces both
        // tabs instead of updating them. mUser must be assigned first, because setMainData, the
        // fragments and refreshAttentionView all read it.
        mViewModel.getPersonGeRenliveData().observe(this, new Observer<PersonGeRenBean>() {
            @Override
            public void onChanged(PersonGeRenBean personGeRenBean) {
                mUser = personGeRenBean.getUser();
                setMainData(mUser);
                joinedCircle = personGeRenBean.getUser().getJoinedCircle();

                List<Fragment> fragments = new ArrayList<>();
                fragments.add(new GeRenFragment(mUser));
                fragments.add(new DongTaiFragment(mUser));
                //动态
                titles[1] = "动态 " + personGeRenBean.getUser().getPostCount();
                PersonalVpAdapter adapter = new PersonalVpAdapter(getSupportFragmentManager(), Personal_main_homeActivity.this, fragments, titles);
                mViewPager.setAdapter(adapter);
                // The TabLayout takes its tab labels from the adapter's page titles, so it must be
                // linked after setAdapter.
                mTabLayout.setupWithViewPager(mViewPager);

                // Runs last so the follow button and block layout reflect the freshly loaded user.
                refreshAttentionView();

            }
        });
    }

    @Override
    protected void bindData() {
        //个人主页
        mViewModel.getPersonal_geren(userId);

    }

    /**
     * Sets the support icon, the follow button and the block layout from mUser. It is called after
     * each profile load and after each successful follow or unfollow, and it tolerates a null
     * mUser by treating it like the viewer's own profile.
     */
    private void refreshAttentionView() {
        //是否是客服显示
        boolean keFu = mUser != null && mUser.isKeFu();
        mIvIcon.setVisibility(keFu ? View.VISIBLE : View.GONE);
        if(mUser != null && !mUser.isMe()){
            //FOLLOW 关注状态
            if (mUser.isFollow() && mUser.isFans()) {
                mBtnGuanzhu.setText("相互关注");
                mBtnGuanzhu.setBackgroundResource(R.drawable.bg_f9f9f9_14);
                mBtnGuanzhu.setTextColor(Color.parseColor("#111111"));
            } else if (mUser.isFollow()) {
                mBtnGuanzhu.setText("已关注");
                mBtnGuanzhu.setBackgroundResource(R.drawable.bg_f9f9f9_14);
                mBtnGuanzhu.setTextColor(Color.parseColor("#111111"));
            } else {
                mBtnGuanzhu.setText("关注");
                mBtnGuanzhu.setBackgroundResource(R.drawable.bg_ff3000_14);
                mBtnGuanzhu.setTextColor(Color.parseColor("#ffffff"));
            }

            //是否已拉黑此人，若拉黑只允许查看信息
            if (mUser.isBlockGet()) {
                mIv_more.setVisibility(View.INVISIBLE);
                mBtnGuanzhu.setVisibility(View.INVISIBLE);
                mBtnSixin.setVisibility(View.INVISIBLE);
                mNsvBlack.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
            } else {
                mIv_more.setVisibility(View.VISIBLE);
                mBtnGuanzhu.setVisibility(View.VISIBLE);
                mBtnSixin.setVisibility(View.VISIBLE);
                mNsvBlack.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
            }
        } else {//用户自己
            mIv_more.setVisibility(View.INVISIBLE);
            mBtnGuanzhu.setVisibility(View.INVISIBLE);
            mBtnSixin.setVisibility(View.INVISIBLE);
            mNsvBlack.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from one UserBean. A blank username leaves the previous title text
     * unchanged rather than clearing it.
     */
    private void setMainData(UserBean mInfo) {
        if (!TextUtils.isEmpty(mInfo.getUsername()))
            mTvTitle.setText(mInfo.getUsername());

        //是否是版主
        UserManagerBean managerBean = mInfo.getUserManager();
        // Shows the moderator badge only when a manager record exists and says so; for a manager
        // game "X" the badge reads "X 版主".
        if (managerBean != null && managerBean.isIsManager()) {
            mTvManagerIcon.setVisibility(View.VISIBLE);
            mTvManagerIcon.setText(managerBean.getManagerGame() + " 版主");
        } else {
            mTvManagerIcon.setVisibility(View.GONE);
        }

        // Joins the profile text and the activity/distance text with a full-width comma: "A" and
        // "B" give "A，B", only "B" gives "B", and neither gives an empty line.
        String mprofile = "";
        if (!TextUtils.isEmpty(mInfo.getProfileInfo()))
            mprofile = mInfo.getProfileInfo();

        if (!TextUtils.isEmpty(mInfo.getActiveAndDistanceInfo())) {
            if (!TextUtils.isEmpty(mprofile))
                mprofile += "，";
            mprofile += mInfo.getActiveAndDistanceInfo();
        }
        mTvContent.setText(mprofile);

        // The fans count arrives as a string; an empty value is shown as "0 粉丝" rather than
        // leaving the old text.
        if (!TextUtils.isEmpty(mInfo.getFansCount()))
            mTvContext.setText(mInfo.getFansCount() + " 粉丝");
        else
            mTvContext.setText("0 粉丝");

        // The voice row shows whenever an audio object exists, even if its URL is empty; the click
        // handler then ignores the tap.
        if (mInfo.getAudio() != null) {
            mRely_audio.setVisibility(View.VISIBLE);
            // The length is treated as milliseconds and must be a decimal integer string. Integer
            // division truncates, so "4500" shows as "4”", and an empty length leaves the layout's
            // default text.
            if (mInfo.getAudio().getLength().length() > 0) {
                int mtime = Integer.parseInt(mInfo.getAudio().getLength());
                mTvYuyin.setText(mtime / 1000 + "”");
            }
        } else
            mRely_audio.setVisibility(View.INVISIBLE);

        //banner
        //设置自动轮播
        mBanner.isAutoPlay(true);
        mBanner.setOnBannerListener(this);
        //设置图片集合
        List<String> urlStrings = ImageBean.getHQImageList(mInfo.getAvatarBanners());
        mBanner.setImages(urlStrings);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).placeholder(R.drawable.bg_efefef).into(imageView);
            }
        });
        // Slides advance every 3000 ms while auto-play is on.
        mBanner.setDelayTime(3000);
        // start comes after the images, loader, delay and listener are set so the banner uses all
        // of them.
        mBanner.start();
        // The party entry appears only when the user has an open chat room; its click handler
        // relies on this for getChatRoomId.
        mllParty.setVisibility(mInfo.isOpenChatRoom()?View.VISIBLE:View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView by view id.
        switch (v.getId()) {
            case R.id.iv_return:
                onBackPressed();
                break;
            case R.id.rely_audio:
                // Works as a toggle. While MediaHelper reports playback, a tap pauses it and
                // resets the icon; otherwise it starts the user's clip. No audio object gives the
                // "未上传音频" toast, and an empty URL does nothing.
                if (mUser != null) {
                    if (mUser.getAudio() != null) {
                        if (!TextUtils.isEmpty(mUser.getAudio().getUrl())) {
                            if (MediaHelper.isPlaying()) {
                                MediaHelper.pause();
                                stopAnima();
                            } else
                                startAudio(mUser.getAudio().getUrl());
                        }
                    } else {
                        ToastUtils.s(Personal_main_homeActivity.this, "未上传音频");
                    }
                }
                break;
            case R.id.btn_guanzhu://关注
                if(mUser != null && !TextUtils.isEmpty(mUser.getUserId())) {
                    // The follow state is captured at click time, so the observer sets the
                    // opposite of what was shown even if mUser changes before the reply arrives.
                    final boolean liked = mUser.isFollow();
                    final String userId=mUser.getUserId();
                    Observer<BaseBean<EmptyBean>> emptyObserver = new Observer<BaseBean<EmptyBean>>() {
                        @Override
                        public void onChanged(BaseBean<EmptyBean> bean) {
                            // Status 0 counts as success; any other status leaves the flag and
                            // button unchanged. The "followUser" event carries the new state so
                            // other screens can update.
                            if(bean.getStatus() == 0) {
                                mUser.setFollow(!liked);
                                //刷新关注状态
                                refreshAttentionView();
                                //发送完成刷新
                                LiveEventBus.get("followUser").post(new FollowUserEvent(userId,!liked));
                            }
                        }
                    };
                    // Not followed sends a follow request, and already followed sends a cancel;
                    // both share the same success handling.
                    if(!liked) {
                        mViewModel.followUser(userId).observe(Personal_main_homeActivity.this, emptyObserver);
                    } else {
                        mViewModel.cancelFollowUser(userId).observe(Personal_main_homeActivity.this, emptyObserver);
                    }
                }
                break;
            case R.id.btn_sixin:
                if (mUser != null) {
                    // Opens a RongIM private conversation titled with the user's name.
                    RongIM.getInstance().startPrivateChat(this, mUser.getUserId(), mUser.getUsername());
                }
                break;
            case R.id.iv_more: {
                if (mUser != null) {
                    // The dialog gets mUser.isBlock(), so it knows whether this user is blocked
                    // and reports that back as rechel. The submit button leads to the report
                    // screen for this user.
                    new ReportRechelDialog(new ReportRechelDialog.ReportDialogListener() {
                        @Override
                        public void onSubmitClick(ReportRechelDialog dialog) {
                            RouteUtils.routeReportActivity(Personal_main_homeActivity.this, mUser.getUserId(), null);
                            dialog.dismiss();
                        }

                        @Override
                        public void onRechelClick(ReportRechelDialog dialog, boolean rechel) {
                            // rechel false means not yet blocked, so this branch blocks. On status
                            // 0 it marks the user blocked, raises the stored user's block count by
                            // one and saves it back to UserModel, adds the user to the RongIM
                            // blacklist, and closes the dialog. On any other status the dialog
                            // stays open.
                            if (!rechel) {
                                mViewModel.postRechel_data(mUser.getUserId()).observe(Personal_main_homeActivity.this, new Observer<BaseBean<EmptyBean>>() {
                                    @Override
                                    public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                                        if (emptyBeanBaseBean.getStatus() == 0) {
                                            mUser.setBlock(true);
                                            UserBean userBean = UserModel.getInstance().getUser();
                                            userBean.setBlockCount(userBean.getBlockCount() + 1);
                                            UserModel.getInstance().setUser(userBean);
                                            RongIM.getInstance().addToBlacklist(mUser.getUserId(), null);
                                            ToastUtils.s(Personal_main_homeActivity.this, "已成功将该用户拉入黑名单");
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            } else {
                                // The unblock path mirrors the block path: it clears the flag,
                                // removes the RongIM blacklist entry and lowers the stored block
                                // count by one.
                                mViewModel.cancelBlack(mUser.getUserId()).observe(Personal_main_homeActivity.this, new Observer<BaseBean<EmptyBean>>() {
                                    @Override
                                    public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                                        if (emptyBeanBaseBean.getStatus() == 0) {
                                            mUser.setBlock(false);
                                            RongIM.getInstance().removeFromBlacklist(mUser.getUserId(), null);
                                            UserBean userBean = UserModel.getInstance().getUser();
                                            userBean.setBlockCount(userBean.getBlockCount() - 1);
                                            UserModel.getInstance().setUser(userBean);
                                            ToastUtils.s(Personal_main_homeActivity.this, "取消拉黑");
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelClick(ReportRechelDialog dialog) {
                            dialog.dismiss();
                        }
                    }, mUser.isBlock()).show(getSupportFragmentManager());
                }
            }
            break;
            case R.id.tv_report:
                // Opens the report screen for this user without going through the menu dialog.
                RouteUtils.routeReportActivity(this, mUser.getUserId(), null);
                break;
            case R.id.tv_black:
                // Sends the same block request as the menu path and, on status 0, updates the
                // RongIM blacklist and the stored block count. Unlike the menu path, it leaves
                // mUser's block flag unchanged and has no dialog to close.
                mViewModel.postRechel_data(mUser.getUserId()).observe(Personal_main_homeActivity.this, new Observer<BaseBean<EmptyBean>>() {
                    @Override
                    public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                        if (emptyBeanBaseBean.getStatus() == 0) {
                            RongIM.getInstance().addToBlacklist(mUser.getUserId(), null);
                            UserBean userBean = UserModel.getInstance().getUser();
                            userBean.setBlockCount(userBean.getBlockCount() + 1);
                            UserModel.getInstance().setUser(userBean);
                            ToastUtils.s(Personal_main_homeActivity.this, "已成功将该用户拉入黑名单");
                        }
                    }
                });
                break;
            case R.id.ll_party:
            {
                // The join happens only when the permissions in GameFragment.MANDATORY_PERMISSIONS
                // are already granted. Otherwise it asks for them with request code 1003 and does
                // not join on this tap.
                if (EasyPermissions.hasPermissions(this, GameFragment.MANDATORY_PERMISSIONS)) {
                    joinRoom(mUser.getChatRoomId());
                } else {
                    EasyPermissions.requestPermissions(this, GameFragment.PERMISSION_STORAGE_MSG, 1003, GameFragment.MANDATORY_PERMISSIONS);
                }
                break;
            }
        }
    }

    /**
     * Restores the static voice icon and stops the frame animation if it is running; it is called
     * on pause and when a clip finishes.
     */
    public void stopAnima() {
        mIv_audio.setBackground(getDrawable(R.drawable.icon_yuyin));
        if (animDrawable != null && animDrawable.isRunning())
            animDrawable.stop();
    }

    @Override
    protected void onStop() {
        // Playback is paused and released only when MediaHelper reports it is playing, so a paused
        // clip is not released here.
        if (MediaHelper.isPlaying()) {
            MediaHelper.pause();
            MediaHelper.release();
        }

        if (animDrawable != null && animDrawable.isRunning())
            animDrawable.stop();

        super.onStop();
    }

    /**
     * Swaps the icon for the animation_audio_play drawable and casts it to AnimationDrawable, so
     * that resource must be an animation-list. The animation starts 600 ms later through the
     * static handler.
     */
    public void startAnima() {
        mIv_audio.setBackgroundResource(R.drawable.animation_audio_play);
        animDrawable = (AnimationDrawable) mIv_audio.getBackground();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animDrawable.start();
            }
        }, 600);
    }

    /**
     * The animation starts before playback, and the completion listener resets the icon when the
     * clip ends on its own.
     */
    private void startAudio(String path) {
        startAnima();
        MediaHelper.playSound(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnima();
            }
        });
    }

    /**
     * The banner listener is set only in setMainData, so mUser is already loaded when a banner
     * click arrives. The position indexes the same banner order used here.
     */
    @Override
    public void OnBannerClick(int position) {
        List<ImageBean> images = mUser.getAvatarBanners();
        List<String> url = new ArrayList<>();
        // Each image takes the largest size available: max, then large, then medium, then its
        // plain URL. A missing size map goes straight to the plain URL, so the preview list always
        // has one entry per banner.
        for(ImageBean i:images){
            if(i.getMultiSizeUrlMap() != null) {
                if(!TextUtils.isEmpty(i.getMultiSizeUrlMap().getMax())) {
                    url.add(i.getMultiSizeUrlMap().getMax());
                } else if(!TextUtils.isEmpty(i.getMultiSizeUrlMap().getLarge())) {
                    url.add(i.getMultiSizeUrlMap().getLarge());
                } else if(!TextUtils.isEmpty(i.getMultiSizeUrlMap().getMedium())) {
                    url.add(i.getMultiSizeUrlMap().getMedium());
                } else {
                    url.add(i.getUrl());
                }
            } else {
                url.add(i.getUrl());
            }
        }
        // Opens the full-screen preview at the clicked slide.
        ImagePreview.getInstance().setContext(this)
                .setImageList(url)
                .setIndex(position)
                .start();
    }

    @Override
    public void onBackPressed() {
        // For screens opened from a party, ChatRoomActivity is started again before this activity
        // closes through the normal back behaviour.
        if(isPartyEnter){
            Intent intent = new Intent(this, ChatRoomActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    private void joinRoom(String roomId) {
        Role role = RoomManager.getInstance().getCurrentRole();
        DetailRoomInfo roomInfo = RoomManager.getInstance().getCurrentRoomInfo();

        // A confirmation is needed only when the viewer is already in a room with a different id.
        // Joining the same room, or joining with no current room, goes straight to
        // RoomManager.joinRoom. An owner is warned that leaving dissolves the party.
        if (role != null && roomInfo != null && roomInfo.getRoomId() != null && !roomInfo.getRoomId().equals(roomId)) {
            String content = "确定退出当前派对并进入新的派对？";
            if (role instanceof Owner) {
                content = "确定要解散派对？";
            }
            new ConfirmDialog(content, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog dialog) {
                    //退出当前派对
                    LiveEventBus.get("closeRoom").post("3");
                    dialog.dismiss();
                    joinRoom(roomId);
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager());
            return;
        }

        RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
            @Override
            public void onSuccess(DetailRoomInfo info) {
                Intent intent = new Intent(Personal_main_homeActivity.this, ChatRoomActivity.class);
                // Records this class in ChatRoomActivity.backActivityClass before the chat room
                // opens.
                ChatRoomActivity.backActivityClass = Personal_main_homeActivity.this.getClass();
                startActivity(intent);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Failures show the server's message through the party module's toast helper, and
                // the viewer stays on this screen.
                com.brinera.wanre.party.utils.ToastUtils.showToast(errMsg);
            }
        });
    }

}
