/*
 * Shows a list of other users in one of two modes, 0 for nearby and 1 for online, optionally
 * narrowed to one game, and lets the viewer play each user's voice clip or join the party room
 * they have open. Taps on the mode tabs, choices in the filter dialog, pull-to-refresh and
 * load-more each stop any playing clip and then call getUserData, which picks the view model
 * request from the mode field. The view model answers through LiveData observers that replace the
 * adapter's data and decide whether load-more is offered. The game filter list is rebuilt whenever
 * the circle LiveData emits, and the current selection is kept by matching game id. Joining a room
 * first checks runtime permissions, and the room id waits in a field until the permission result
 * arrives.
 */
package com.brinera.wanre.luck.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserManagerBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.dialog.MakeFriendFilterDialog;
import com.brinera.wanre.game.GameFragment;
import com.brinera.wanre.luck.LuckViewModel;
import com.brinera.wanre.luck.bean.OnLineBean;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.task.role.Owner;
import com.brinera.wanre.party.task.role.Role;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.util.MediaHelper;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.util.TextViewSpanUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own listener for the tabs, list rows, filter dialog and refresh layout, so
 * all of those callbacks arrive on this class.
 */
public class MakeFriendFragment extends BaseFragment<LuckViewModel> implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener, MakeFriendFilterDialog.MakeFriendFilterDialogListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView mRv;
    private RelativeLayout mRelySettingAudio;
    private EmptyWrapper mEmptyWrapper;
    private CommonAdapter<UserBean> adapter;

    /**
     * Cursor for the next page from the last response. An empty or null value turns load-more off,
     * and onLoadMore sends this value back unchanged.
     */
    private String mNextCursorId;

    private TextView mTvSetting;
    private TextView mTvFilter;
    private TextView mTvTime;
    private TextView mTvDistance;
    private SmartRefreshLayout mSrl;

    /**
     * Game choices handed to the filter dialog. It starts with only the all entry, and each circle
     * emission replaces the whole list rather than editing it.
     */
    private List<GameBean> filter = new ArrayList<>();
    /**
     * Listing mode: 0 requests the nearby list and any other value requests the online list. It
     * starts at 0, but bindData sets it to 1, so the online list loads first.
     */
    private int type = 0;
    /**
     * Game the list is narrowed to, and its id goes with every request. getUserData dereferences
     * it, so initView must set it to the all entry before any request is made.
     */
    private GameBean selectedGame = null;

    public static MakeFriendFragment newInstance() {
        MakeFriendFragment find = new MakeFriendFragment();
        return find;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_friend;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTvFilter = mRootView.findViewById(R.id.tv_filter);
        mTvTime = mRootView.findViewById(R.id.tv_time);
        mTvDistance = mRootView.findViewById(R.id.tv_distance);
        mRelySettingAudio = mRootView.findViewById(R.id.rely_settingAudio);
        mTvSetting = mRootView.findViewById(R.id.tv_setting);
        mSrl = mRootView.findViewById(R.id.srl);
        mRv = mRootView.findViewById(R.id.rv);
    }

    @Override
    protected void initView() {
        // Load-more stays off until a response carries a next cursor.
        mSrl.setEnableRefresh(true);
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);
        UserBean user = UserModel.getInstance().getUser();
        mTvSetting.setOnClickListener(this);
        mTvFilter.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The prompt to set up a voice or a description is hidden once the user has either one.
        // With no user at all, the prompt shows.
        if (user != null && (!TextUtils.isEmpty(user.getDescription()) || user.getAudio() != null)) {
            mRelySettingAudio.setVisibility(View.GONE);
        } else {
            mRelySettingAudio.setVisibility(View.VISIBLE);
        }
        adapter = new CommonAdapter<UserBean>(getContext(), R.layout.item_make_friend, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, UserBean userBean, @SuppressLint("RecyclerView") int position) {
                ImageView view = holder.getView(R.id.iv_head);
                // The avatar is cropped to a circle and shows a placeholder while it loads.
                Glide.with(view).load(userBean.getAvatarImage().getUrl()).placeholder(R.drawable.bg_efefef_32).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
                if (userBean.getAudio() != null && !TextUtils.isEmpty(userBean.getAudio().getLength())) {
                    // Shows the length divided by 1000 with integer division, so a length of 4500
                    // shows 4. parseInt throws if the length string is not a whole number.
                    holder.setText(R.id.tv_audio, Integer.parseInt(userBean.getAudio().getLength()) / 1000 + "”");
                    holder.setVisible(R.id.fl_bubble, true);
                } else {
                    holder.setVisible(R.id.fl_bubble, false);
                }
                holder.setVisible(R.id.iv_icon, userBean.isKeFu());
                UserManagerBean userManager = userBean.getUserManager();
                // A missing manager record counts as not a manager.
                holder.setVisible(R.id.iv_manager, userManager == null ? false : userManager.isIsManager());
                holder.setVisible(R.id.tv_party, userBean.isOpenChatRoom());
                holder.setText(R.id.tv_name, userBean.getUsername());
                holder.setText(R.id.tv_info, TextViewSpanUtils.getProfileDistance(userBean.getProfileInfo(), userBean.getDistance()));
                holder.setText(R.id.tv_content, userBean.getDescription());
                ImageView iv_audio = holder.getView(R.id.iv_audio);
                // Rows are rebound on every notifyDataSetChanged, so the playing flag on the bean,
                // not the state of the view, decides whether this row animates.
                if (userBean.isPlayAudio()) {
                    iv_audio.setImageResource(R.drawable.animation_audio_sm_play);
                    // The animation starts in a posted runnable, after the new image resource is
                    // set, and only if that resource turned out to be an AnimationDrawable.
                    iv_audio.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = iv_audio.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.start();
                            }
                        }
                    });
                } else {
                    iv_audio.setImageResource(R.drawable.audio_sm);
                }
                holder.setOnClickListener(R.id.tv_party, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String chatRoomId = userBean.getChatRoomId();
                        // Rows with no room id do nothing. Without the permissions, the room id is
                        // kept in chatRoom, and onRequestPermissionsResult joins that room once
                        // access is granted.
                        if (!TextUtils.isEmpty(chatRoomId)) {
                            if (EasyPermissions.hasPermissions(getContext(), GameFragment.MANDATORY_PERMISSIONS)) {
                                joinChatRoom(chatRoomId);
                            } else {
                                MakeFriendFragment.this.chatRoom = chatRoomId;
                                EasyPermissions.requestPermissions(MakeFriendFragment.this, GameFragment.PERMISSION_STORAGE_MSG, 1003, GameFragment.MANDATORY_PERMISSIONS);
                            }
                        }
                    }
                });
                holder.getView(R.id.fl_bubble).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // There are three cases. Tapping the row that is playing stops and
                        // releases the player. Tapping another row while a clip plays clears the
                        // old row's flag and starts this clip. With nothing playing, this clip
                        // simply starts. Each case updates the flags and then refreshes the list
                        // so the icons match.
                        if (MediaHelper.isPlaying()) {
                            if (userBean.isPlayAudio()) {
                                userBean.setPlayAudio(false);
                                MediaHelper.pause();
                                MediaHelper.release();
                            } else {
                                if (currentPlayAudioUser != null) {
                                    currentPlayAudioUser.setPlayAudio(false);
                                }
                                userBean.setPlayAudio(true);
                                // When the clip ends, the completion listener clears this row's
                                // flag and the tracked user, so the icon goes back to static.
                                MediaHelper.playSound(userBean.getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        userBean.setPlayAudio(false);
                                        currentPlayAudioUser = null;
                                        mEmptyWrapper.notifyDataSetChanged();
                                    }
                                });
                            }
                            currentPlayAudioUser = userBean;
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            userBean.setPlayAudio(true);
                            mEmptyWrapper.notifyDataSetChanged();
                            currentPlayAudioUser = userBean;
                            MediaHelper.playSound(userBean.getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    userBean.setPlayAudio(false);
                                    currentPlayAudioUser = null;
                                    mEmptyWrapper.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        };
        // The wrapper shows layout_empty while the adapter has no rows. Every refresh goes through
        // the wrapper so it can switch between the empty view and the rows.
        mEmptyWrapper = new EmptyWrapper<>(adapter);
        mEmptyWrapper.setEmptyView(R.layout.layout_empty);
        mRv.setAdapter(mEmptyWrapper);
        adapter.setOnItemClickListener(this);
        // The all entry has an empty game id and starts selected, so the first request sends an
        // empty game id.
        GameBean allGame = new GameBean();
        allGame.setTitle("全部");
        allGame.setGameId("");
        allGame.setSelected(true);
        filter.add(0, allGame);
        selectedGame = allGame;
        mViewModel.getCircleLiveData().observe(this, new Observer<AllAttentionBean>() {
            @Override
            public void onChanged(AllAttentionBean bean) {
                if (bean != null && bean.getAll() != null) {
                    // Uses the joined list when it has items, or else a new empty list, and puts a
                    // fresh all entry in front; that insert edits the bean's joined list in place.
                    // For example, joined [A, B] with B selected becomes [all, A, B] with only B
                    // marked. If the selected game is missing from the new list, no entry is
                    // marked.
                    List<GameBean> allAttention = bean.getJoined() != null && bean.getJoined().size() > 0 ? bean.getJoined() : new ArrayList<>();
                    GameBean allGame = new GameBean();
                    allGame.setTitle("全部");
                    allGame.setGameId("");
                    allAttention.add(0, allGame);
                    for (GameBean bean1 : allAttention) {
                        if (selectedGame.getGameId().equals(bean1.getGameId())) {
                            bean1.setSelected(true);
                        } else {
                            bean1.setSelected(false);
                        }
                    }
                    filter = allAttention;
                }
            }
        });
        mViewModel.getLuckNearbyliveData().observe(this, new Observer<OnLineBean>() {
            @Override
            public void onChanged(OnLineBean bean) {
                // Each response holds every page loaded so far, so it replaces the whole adapter
                // list. The cursor decides whether load-more is offered.
                mNextCursorId = bean.getNextCursorId();
                mSrl.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                List<UserBean> datas = adapter.getDatas();
                datas.clear();
                datas.addAll(bean.getList());
                mEmptyWrapper.notifyDataSetChanged();
            }
        });
        mViewModel.getLuckOnLineliveData().observe(this, new Observer<OnLineBean>() {
            @Override
            public void onChanged(OnLineBean bean) {
                // Same handling as the nearby observer, here for the online mode.
                mNextCursorId = bean.getNextCursorId();
                mSrl.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                List<UserBean> datas = adapter.getDatas();
                datas.clear();
                datas.addAll(bean.getList());
                mEmptyWrapper.notifyDataSetChanged();
            }
        });
        //监听个人信息修改，选择性展示语音设置区域
        LiveEventBus.get("UserUpdate").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object s) {
                UserBean user = UserModel.getInstance().getUser();
                if (user != null && (!TextUtils.isEmpty(user.getDescription()) || user.getAudio() != null)) {
                    mRelySettingAudio.setVisibility(View.GONE);
                } else {
                    mRelySettingAudio.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Loads the filter games and the first online page. The tabs are restyled to match the
        // mode before the request goes out.
        mViewModel.getCircle();
        type = 1;
        changeTypeView();
        getUserData(null, 0);
    }

    /**
     * The parameter type shadows the field. this.type picks the nearby or online request, while
     * the parameter is passed on as the load kind: callers use 0 for a fresh load, 1 for
     * pull-to-refresh and 2 for load-more with the saved cursor.
     */
    public void getUserData(String cursor, int type) {
        if (this.type == 0) {
            mViewModel.getLuck_nearby(cursor, type, selectedGame.getGameId());
        } else {
            mViewModel.getLuck_onLine(cursor, type, selectedGame.getGameId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                RouteUtils.routePersonalBianJiActivity(getActivity(), UserModel.getInstance().getUser());
                break;
            case R.id.tv_filter:
                // The dialog receives the current list, selection and mode, and it reports back
                // through onSelectedGame and onTypeChange.
                MakeFriendFilterDialog makeFriendFilterDialog = new MakeFriendFilterDialog(this, filter, selectedGame, type);
                makeFriendFilterDialog.show(getChildFragmentManager());
                break;
            case R.id.tv_distance:
                // Tapping the tab that is already active does nothing. Switching restyles the
                // tabs, stops audio and reloads from the first page with a null cursor.
                if (type != 0) {
                    this.type = 0;
                    changeTypeView();
                    stopAudio();
                    getUserData(null, 0);
                }
                break;
            case R.id.tv_time:
                if (type != 1) {
                    this.type = 1;
                    changeTypeView();
                    stopAudio();
                    getUserData(null, 0);
                }
                break;
        }
    }

    private void changeTypeView() {
        // The active tab is dark and bold, and the other is light and normal.
        if (this.type == 0) {
            mTvDistance.setTextColor(Color.parseColor("#111111"));
            mTvDistance.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvTime.setTextColor(Color.parseColor("#c6c6c6"));
            mTvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mTvDistance.setTextColor(Color.parseColor("#c6c6c6"));
            mTvDistance.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvTime.setTextColor(Color.parseColor("#111111"));
            mTvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<UserBean> datas = adapter.getDatas();
        // The guard skips the lookup when the list is empty, which is when the wrapper shows its
        // empty view instead of rows.
        if (datas != null && datas.size() > 0) {
            RouteUtils.routePersonal_main_homeActivity(getContext(), datas.get(position).getUserId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view fetches the game list again, so the filter reflects changes to
        // joined games. Going hidden stops any clip.
        if (!hidden) {
            if (mViewModel != null) {
                mViewModel.getCircle();
            }
        } else {
            stopAudio();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping playback here keeps a clip from going on after the fragment leaves the screen.
        stopAudio();
    }


    @Override
    public void onSelectedGame(GameBean bean) {
        this.selectedGame = bean;
        // The filter label shows the chosen game's title, and the list restarts from the first
        // page.
        mTvFilter.setText(bean.getTitle());
        stopAudio();
        getUserData(null, 0);
    }

    @Override
    public void onTypeChange(int type) {
        // Unlike the tab taps, this reloads even when the mode has not changed.
        this.type = type;
        changeTypeView();
        stopAudio();
        getUserData(null, 0);
    }

    /**
     * Bean whose clip the player was last started for. stopAudio and the row taps use it to clear
     * that row's playing flag.
     */
    private UserBean currentPlayAudioUser;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        stopAudio();
        // Refresh starts from a null cursor with load kind 1, while load-more passes the saved
        // cursor with kind 2.
        getUserData(null, 1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        stopAudio();
        getUserData(mNextCursorId, 2);
    }

    private void stopAudio() {
        // Pausing and releasing happen only while something is playing. The tracked user's flag is
        // cleared either way, though the field itself stays set, and the list is refreshed so the
        // icon resets.
        if (MediaHelper.isPlaying()) {
            MediaHelper.pause();
            MediaHelper.release();
        }
        if (currentPlayAudioUser != null) {
            currentPlayAudioUser.setPlayAudio(false);
            mEmptyWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh(String toast) {
        // Called when a request ends. Only the refresh indicator is stopped, and the toast text is
        // not used.
        mSrl.finishRefresh();
    }

    @Override
    public void finishLoadMore(String toast) {
        mSrl.finishLoadMore();
    }

    /**
     * Room id waiting for the permission result. It is cleared once the join has been attempted
     * after a grant.
     */
    private String chatRoom;

    /**
     * If the user is already in a different room, a confirmation is shown instead of joining. The
     * message changes when the user is the owner. Confirming posts "closeRoom" with "3", which
     * leaves the current room, and then joins the new one. If the user is in no room or in the
     * same room, the join goes straight to ChatRoomActivity, which gets this activity's class as
     * its back target.
     */
    private void joinChatRoom(String roomId) {
        Role currentRole = RoomManager.getInstance().getCurrentRole();
        DetailRoomInfo currentRoomInfo = RoomManager.getInstance().getCurrentRoomInfo();
        if (currentRole != null && currentRoomInfo != null && currentRoomInfo.getRoomId() != null && !currentRoomInfo.getRoomId().equals(roomId)) {
            String msg = "确定退出当前派对并进入新的派对？";
            if (currentRole instanceof Owner) {
                msg = "确定要解散派对？";
            }
            new ConfirmDialog(msg, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog confirmDialog) {
                    LiveEventBus.get("closeRoom").post("3");
                    confirmDialog.dismiss();
                    // Calls itself again after the close event is posted, so the current-room
                    // check runs once more with whatever RoomManager reports at that point.
                    joinChatRoom(roomId);
                }

                @Override
                public void onCancelClick(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                }
            }).show(getFragmentManager());
        } else {
            RoomManager.getInstance().joinRoom(roomId, new ResultCallback<DetailRoomInfo>() {
                @Override
                public void onSuccess(DetailRoomInfo detailRoomInfo) {
                    // getActivity() is null if the fragment has detached before the callback
                    // arrives, and then nothing is started.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                    ChatRoomActivity.backActivityClass = getActivity().getClass();
                    startActivity(intent);
                }

                @Override
                public void onFail(int i, String s) {
                    // The failure message from the join is shown as a toast.
                    ToastUtils.showToast(s);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and the request code is not compared. A grant
        // joins the waiting room and clears chatRoom; a denial shows a toast and leaves chatRoom
        // as it was.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (chatRoom != null) {
                joinChatRoom(chatRoom);
                chatRoom = null;
            }
        } else {
            Toast.makeText(getContext(), "没有授权继续操作", Toast.LENGTH_SHORT).show();
        }
    }
}
