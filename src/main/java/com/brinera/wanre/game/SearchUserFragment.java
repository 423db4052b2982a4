/*
 * Shows user search results in a list. Each keyword posted on the "search" event channel is stored
 * and sent to the view model, and the view model's search LiveData refills the adapter and turns
 * load more on or off from the returned cursor. Rows show the avatar, a highlighted name,
 * description and profile text, and let the user play a voice clip or join the user's party room.
 * Only one clip is tracked at a time, through currentPlayAudioUser, and its isPlayAudio flag
 * drives the row animation. stopAudio clears that flag when the fragment is hidden, stopped or
 * loads more.
 */
package com.brinera.wanre.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.bean.UserManagerBean;
import com.brinera.wanre.dialog.ConfirmDialog;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SearchUserFragment extends BaseFragment<GameViewModel> implements OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {

    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;
    private CommonAdapter<UserBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    private TextView mTvEmptyContent;
    /**
     * Latest search keyword. Matches are highlighted in rows, it is quoted in the empty-state
     * text, and it is sent again on load more.
     */
    private String keyword;
    /**
     * Room id held while permissions are requested, so onRequestPermissionsResult can join it
     * afterwards.
     */
    private String chatRoom;
    /**
     * User whose clip was last started or toggled. Its flag is reset by stopAudio and by playback
     * completion.
     */
    private UserBean currentPlayAudioUser;
    /**
     * Cursor from the last result. A null or empty cursor disables load more.
     */
    String mNextCursorId;

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_search;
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
        // Pull-to-refresh stays off. Load more is enabled only once a result arrives with a next
        // cursor.
        mSrlLayout.setEnableRefresh(false);
        mSrlLayout.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvCategory.setLayoutManager(layoutManager);
        mAdapter = new CommonAdapter<UserBean>(getContext(), R.layout.item_make_friend, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, final UserBean userBean, int position) {
                ImageView ivHead = holder.getView(R.id.iv_head);
                Glide.with(ivHead).load(userBean.getAvatarImage().getUrl()).placeholder(R.drawable.bg_efefef_32).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                // Rows with no audio, or with an empty length, hide the voice bubble.
                if (userBean.getAudio() == null || TextUtils.isEmpty(userBean.getAudio().getLength())) {
                    holder.setVisible(R.id.fl_bubble, false);
                } else {
                    // The length is divided by 1000 with integer division, so "4500" shows 4”. A
                    // non-numeric length throws NumberFormatException here.
                    holder.setText(R.id.tv_audio, Integer.parseInt(userBean.getAudio().getLength()) / 1000 + "”");
                    holder.setVisible(R.id.fl_bubble, true);
                }
                holder.setVisible(R.id.iv_icon, userBean.isKeFu());
                UserManagerBean userManager = userBean.getUserManager();
                // The manager badge needs a non-null UserManagerBean whose isIsManager is true.
                holder.setVisible(R.id.iv_manager, userManager != null && userManager.isIsManager());
                holder.setVisible(R.id.tv_party, userBean.isOpenChatRoom());
                // Each text is highlighted where it matches keyword. The info line combines
                // profile info and distance through getProfileDistance.
                TextViewSpanUtils.setColorSpan(holder.getView(R.id.tv_name), userBean.getUsername(),keyword);
                TextViewSpanUtils.setColorSpan(holder.getView(R.id.tv_content), userBean.getDescription(),keyword);
                TextViewSpanUtils.setColorSpan(holder.getView(R.id.tv_info),TextViewSpanUtils.getProfileDistance(userBean.getProfileInfo(), userBean.getDistance()),keyword);

                ImageView iv_audio = holder.getView(R.id.iv_audio);

                //播放动画
                if (userBean.isPlayAudio()) {
                    iv_audio.setImageResource(R.drawable.animation_audio_sm_play);
                    // The animation starts in a posted runnable, after the new drawable is set.
                    // The instanceof check skips starting when the resource is not an
                    // AnimationDrawable.
                    iv_audio.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = iv_audio.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).start();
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
                        // Rows without a room id do nothing when tapped.
                        if (!TextUtils.isEmpty(chatRoomId)) {
                            // With the permissions already granted the room is joined at once.
                            // Otherwise the id is kept in chatRoom and the request uses code 1003.
                            if (EasyPermissions.hasPermissions(getContext(), GameFragment.MANDATORY_PERMISSIONS)) {
                                joinChatRoom(chatRoomId);
                            } else {
                                chatRoom = chatRoomId;
                                EasyPermissions.requestPermissions(SearchUserFragment.this, GameFragment.PERMISSION_STORAGE_MSG, 1003, GameFragment.MANDATORY_PERMISSIONS);
                            }
                        }
                    }
                });
                holder.getView(R.id.fl_bubble).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // There are three cases. Tapping the row whose clip is playing stops and
                        // releases the player. Tapping another row while something plays clears
                        // the old row's flag and starts this clip. Tapping while nothing plays
                        // starts this clip.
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
                                // On completion the flag and the tracked user are cleared, and the
                                // list is redrawn so the animation stops.
                                MediaHelper.playSound(userBean.getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        userBean.setPlayAudio(false);
                                        currentPlayAudioUser = null;
                                        mEmptyWrapper.notifyDataSetChanged();
                                    }
                                });
                            }
                            // Either way this row becomes the tracked user, even right after its
                            // clip was stopped.
                            currentPlayAudioUser = userBean;
                            // Changes are notified on the wrapper, because the wrapper is the
                            // adapter attached to the RecyclerView.
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            userBean.setPlayAudio(true);
                            mEmptyWrapper.notifyDataSetChanged();
                            currentPlayAudioUser = userBean;
                            MediaHelper.playSound(userBean.getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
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
        mAdapter.setOnItemClickListener(this);
        // The wrapper shows layout_filter_empty when the list has no rows.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_empty, mRvCategory, false);
        mTvEmptyContent = emptyView.findViewById(R.id.tv_empty_content);
        mEmptyWrapper.setEmptyView(emptyView);
        mRvCategory.setAdapter(mEmptyWrapper);
        mSrlLayout.setOnLoadMoreListener(this);
        // Each non-null result replaces the whole list and updates the cursor, including pages
        // fetched through onLoadMore. A null result is ignored.
        mViewModel.getSearchUserLiveData().observe(this, new Observer<UserListBean>() {
            @Override
            public void onChanged(UserListBean userListBean) {
                if (userListBean != null) {
                    List<UserBean> data = userListBean.getList();
                    mNextCursorId = userListBean.getNextCursorId();
                    mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                    List<UserBean> listData = mAdapter.getDatas();
                    listData.clear();
                    listData.addAll(data);
                    // The empty text quotes the keyword. Until a keyword exists, the layout's own
                    // text stays.
                    if (keyword!=null){
                        mTvEmptyContent.setText("未找到与“" + keyword + "”相关的内容");
                    }
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });

        // Every new keyword searches from the first page with mode 0.
        LiveEventBus.get("search", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The keyword is stored before searching, so the rows that arrive are highlighted
                // against it and load more reuses it.
                keyword = s;
                mViewModel.searchUser(null, 0, keyword);
            }
        });
    }

    @Override
    public void bindData() {

    }

    /**
     * Only stops the refresh indicator. The message is not shown.
     */
    @Override
    public void finishRefresh(String msg) {
        mSrlLayout.finishRefresh();
    }

    /**
     * Only stops the load-more indicator. The message is not shown.
     */
    @Override
    public void finishLoadMore(String msg) {
        mSrlLayout.finishLoadMore();
    }

    /**
     * Joining a different room while already in one asks for confirmation instead. Owners are
     * asked to disband, and others are asked to leave. Confirming posts "3" on the closeRoom
     * channel, which leaves the current room, and then joins the new one. Being in the same room,
     * or in none, joins directly.
     */
    private void joinChatRoom(String chatRoomId) {
        // The current role and room come from the RoomManager singleton. Either one being null
        // means not in a room.
        Role currentRole = RoomManager.getInstance().getCurrentRole();
        DetailRoomInfo currentRoomInfo = RoomManager.getInstance().getCurrentRoomInfo();

        // Confirmation is needed only when a current room with a non-null id exists and its id
        // differs from the target.
        if (currentRole != null && currentRoomInfo != null && currentRoomInfo.getRoomId() != null && !currentRoomInfo.getRoomId().equals(chatRoomId)) {
            String message;
            if (currentRole instanceof Owner) {
                message = "确定要解散派对？";
            } else {
                message = "确定退出当前派对并进入新的派对？";
            }
            new ConfirmDialog(message, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog dialog) {
                    LiveEventBus.get("closeRoom").post("3");
                    dialog.dismiss();
                    // The recursive call reads RoomManager again. It joins directly only if the
                    // current room info no longer names a different room; otherwise the dialog
                    // appears again.
                    joinChatRoom(chatRoomId);
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getFragmentManager());
        } else {
            RoomManager.getInstance().joinRoom(chatRoomId, new ResultCallback<DetailRoomInfo>() {
                @Override
                public void onSuccess(DetailRoomInfo response) {
                    // The callback can arrive after the fragment is detached. With no activity
                    // there is nothing to start from, so it returns.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                    // Stores the hosting activity's class in ChatRoomActivity's static field
                    // before starting it.
                    ChatRoomActivity.backActivityClass = getActivity().getClass();
                    startActivity(intent);
                }

                @Override
                public void onFail(int errorCode, String description) {
                    // A failed join only shows the server's description as a toast.
                    ToastUtils.showToast(description);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only RECORD_AUDIO is checked. The pending room id is cleared after a join attempt
        // but kept when the grant is denied.
        if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // If permission is granted but no room is pending, nothing happens.
            if (chatRoom != null) {
                joinChatRoom(chatRoom);
                chatRoom = null;
            }
        } else {
            Toast.makeText(getContext(), "没有授权", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops a playing clip and clears the tracked row's flag, so its animation resets. The
     * currentPlayAudioUser reference itself is kept.
     */
    private void stopAudio() {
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Audio is stopped only when the fragment becomes hidden, not when it is shown again.
        if (hidden) {
            stopAudio();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAudio();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Audio stops before paging, because the arriving result replaces the row data.
        stopAudio();
        // Mode 2, with the stored cursor and keyword, requests the next page.
        mViewModel.searchUser(mNextCursorId, 2, keyword);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<UserBean> data = mAdapter.getDatas();
        // The size check keeps a click from indexing an empty list.
        if (data != null && data.size() > 0) {
            RouteUtils.routePersonal_main_homeActivity(getContext(), data.get(position).getUserId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
