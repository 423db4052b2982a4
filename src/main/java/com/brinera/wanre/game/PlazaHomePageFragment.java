/*
 * Builds a game's circle home page: an auto-playing banner, game icon, titles, video cover,
 * description, member and group strips, and a join button. bindData requests the circle detail by
 * game id, and one observer fills every view from it. The observer also caches the member count,
 * group count, game name and video, which the click handlers later pass to RouteUtils. Joining the
 * circle hides the join button and posts a gameAttention event carrying the game id.
 */
package com.brinera.wanre.game;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.GroupBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.VideoBean;
import com.brinera.wanre.event.GameAttentionEvent;
import com.brinera.wanre.glide.GlideImageLoader;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlazaHomePageFragment extends BaseFragment<GameViewModel> implements OnBannerListener, View.OnClickListener {


    private Banner mBBanner;
    private TextView mTvMyCircle;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvDesc;
    private TextView mTvDownload;
    private TextView mTvDownloadHint;
    private ImageView mIvVideo;
    private TextView mTvIntroduce;
    private TextView mTvVoice;
    private RecyclerView mRvVoiceRoom;
    private TextView mTvCircleMember;
    private TextView mTvWatchCircleMember;
    private RecyclerView mRvCircleMember;
    private TextView mTvAttentionUser;
    private TextView mTvGroup;
    private TextView mTvWatchGroup;
    private RecyclerView mRvGroup;


    /**
     * Id of the game whose circle is shown; it is used for the detail request, for routing and for
     * joining.
     */
    private String mGameId;
    private TextView mTvAttention;
    /**
     * Horizontal strip of member avatars; any tap opens the full member list.
     */
    private UserImageAdapter mCircleMemberAdapter;
    private GroupImageAdapter mGroupAdapter;
    /**
     * Counts from the latest detail; they label the section headers and are passed when opening
     * the full lists.
     */
    private int mMemberCount;
    private int mGroupCount;

    private ScrollView mSrlLayout;
    private FrameLayout mFlVideo;
    /**
     * Video of the game from the latest detail, or null; a tap on the video frame does nothing
     * while it is null.
     */
    private VideoBean mVideoBean;
    /**
     * Kept from the last detail that had a game, and passed to the group list screen.
     */
    private String mGameName;

    /**
     * mGameId is kept in the fragment's arguments too.
     */
    public PlazaHomePageFragment(String gameId) {
        mGameId = gameId;
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        setArguments(args);
    }

    public PlazaHomePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        mGameId = getArguments().getString("gameId");
    }

    public static PlazaHomePageFragment newInstance(String gameId) {
        PlazaHomePageFragment fragment = new PlazaHomePageFragment(gameId);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_plaza_home_page;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mBBanner = mRootView.findViewById(R.id.b_banner);
        mTvMyCircle = mRootView.findViewById(R.id.tv_my_circle);
        mIvHead = mRootView.findViewById(R.id.iv_head);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvDesc = mRootView.findViewById(R.id.tv_desc_hint);
        mTvDownload = mRootView.findViewById(R.id.tv_download);
        mTvDownloadHint = mRootView.findViewById(R.id.tv_download_hint);
        mIvVideo = mRootView.findViewById(R.id.iv_video);
        mTvIntroduce = mRootView.findViewById(R.id.tv_introduce);
        mTvVoice = mRootView.findViewById(R.id.tv_voice);
        mRvVoiceRoom = mRootView.findViewById(R.id.rv_voice_room);
        mTvCircleMember = mRootView.findViewById(R.id.tv_circle_member);
        mTvWatchCircleMember = mRootView.findViewById(R.id.tv_watch_circle_member);
        mRvCircleMember = mRootView.findViewById(R.id.rv_circle_member);
        mTvAttentionUser = mRootView.findViewById(R.id.tv_attention_user);
        mTvGroup = mRootView.findViewById(R.id.tv_group);
        mTvWatchGroup = mRootView.findViewById(R.id.tv_watch_group);
        mRvGroup = mRootView.findViewById(R.id.rv_group);
        mTvAttention = mRootView.findViewById(R.id.tv_attention);
        mFlVideo = mRootView.findViewById(R.id.fl_video);
    }

    @Override
    protected void initView() {
        mFlVideo.setOnClickListener(this);
        mTvWatchCircleMember.setOnClickListener(this);
        mTvWatchGroup.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        // Banner pages advance every 3000 ms on their own.
        mBBanner.isAutoPlay(true);
        mBBanner.setImageLoader(new GlideImageLoader());
        mBBanner.setDelayTime(3000);
        mBBanner.setOnBannerListener(this);
        mRvCircleMember.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvGroup.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mCircleMemberAdapter = new UserImageAdapter(getContext(), new ArrayList<>());
        mRvCircleMember.setAdapter(mCircleMemberAdapter);
        mGroupAdapter = new GroupImageAdapter(getContext(), new ArrayList<>());
        mRvGroup.setAdapter(mGroupAdapter);
        // The tapped position is ignored: every avatar opens the same full member list, like the
        // "watch" link does.
        mCircleMemberAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RouteUtils.routeCircleMember(getContext(), mGameId, mMemberCount);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // As with members, any group tile opens the whole group list.
        mGroupAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RouteUtils.routeGroup(getContext(), mGameId, mGroupCount, mGameName);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The banners, game fields, users and groups are each null-checked.
        mViewModel.getCircleDetailLiveData().observe(this, c -> {
            // start is called only after images are set, so the banner never starts with an empty
            // page list.
            if (c.getBanners() != null) {
                mBBanner.setImages(c.getBanners());
                mBBanner.start();
            }
            if (c.getGame() != null) {
                if (c.getGame().getIcon() != null) {
                    Glide.with(this)
                            .load(c.getGame().getIcon().getUrl())
                            .placeholder(R.drawable.bg_efefef_12)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners((int) 12))
                            )
                            .into(mIvHead);
                }
                if (c.getGame().getTitle() != null) {
                    mTvName.setText(c.getGame().getTitle());
                }
                if (c.getGame().getSecondTitle() != null) {
                    mTvDesc.setText(c.getGame().getSecondTitle());
                }
                // The video frame is shown only when the game has a video, and its cover is loaded
                // into mIvVideo.
                if (c.getGame().getVideo() != null) {
                    Glide.with(this)
                            .load(c.getGame().getVideo().getUrl())
                            .placeholder(R.drawable.bg_efefef_12)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners((int) 12))
                            )
                            .into(mIvVideo);
                    mFlVideo.setVisibility(View.VISIBLE);
                } else {
                    mFlVideo.setVisibility(View.GONE);
                }
                if (c.getGame().getDescription() != null) {
                    mTvIntroduce.setText(c.getGame().getDescription());
                }
                // Reset on every detail that has a game, so a game without a video clears an older
                // value.
                mVideoBean = c.getGame().getVideo();
            }
            // The adapters' own lists are cleared and refilled in place. When a field is null, the
            // old items stay.
            if (c.getJoinedUsers() != null) {
                List<UserBean> userBeans = mCircleMemberAdapter.getDatas();
                userBeans.clear();
                userBeans.addAll(c.getJoinedUsers());
            }
            if (c.getGroups() != null) {
                List<GroupBean> circleBeans = mGroupAdapter.getDatas();
                circleBeans.clear();
                circleBeans.addAll(c.getGroups());
            }
            // Both strips are notified on every emission, even when their data was not replaced.
            mCircleMemberAdapter.notifyDataSetChanged();
            mGroupAdapter.notifyDataSetChanged();
            mTvAttentionUser.setText(c.getJoinedUsersDesc());
            mMemberCount = c.getJoinedUserCnt();
            mGroupCount = c.getGroupCnt();
            if (c.getGame() != null) {
                mGameName = c.getGame().getTitle();
            }
            // Header texts are formatted from string resources with the counts, for example 12
            // members and 3 groups.
            mTvCircleMember.setText(getString(R.string.circle_member, mMemberCount));
            mTvGroup.setText(getString(R.string.group, mGroupCount));
            if (c.getGame() != null) {
                // The join button stays visible only while the user has not joined this game's
                // circle.
                mTvAttention.setVisibility(c.getGame().isJoined() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void bindData() {
        mViewModel.getCircleDetail(mGameId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Auto-play stops while the fragment is hidden behind another one and resumes when it is
        // shown again.
        if (hidden) {
            mBBanner.stopAutoPlay();
        } else {
            mBBanner.startAutoPlay();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        RouteUtils.routeWeb(getContext(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_video:
                if (mVideoBean != null) {
                    RouteUtils.routeVideo(getContext(), mVideoBean);
                }
                break;
            case R.id.tv_watch_circle_member:
                RouteUtils.routeCircleMember(getContext(), mGameId, mMemberCount);
                break;
            case R.id.tv_watch_group:
                RouteUtils.routeGroup(getContext(), mGameId, mGroupCount, mGameName);
                break;
            // Joining sends a one-element list holding this game's id.
            case R.id.tv_attention:
                ArrayList<String> list = new ArrayList<String>(1);
                list.add(mGameId);
                mViewModel.joinCircle(list).observe(this, b -> {
                    // Status 0 counts as success; only then is the button hidden and the other
                    // screens told through the gameAttention event.
                    if (b.getStatus() == 0) {
                        mTvAttention.setVisibility(View.GONE);
                        LiveEventBus.get("gameAttention", GameAttentionEvent.class).post(new GameAttentionEvent(mGameId));
                    }
                });
                break;
        }
    }
}
