/*
 * Shows the party room that RoomManager currently holds: subject, game, creator, a four-column
 * grid of mic seats and a list of gift messages. Every resume asks RoomManager for the room
 * detail, and seat taps and mic commands pass the same mRefresh callback, so the screen redraws
 * from RoomManager's current room info after each reply. The message list reads RoomManager's own
 * message list, and gifts sent here are appended to that shared list. Back finishes the screen
 * without leaving the room; leaving happens only through the confirm dialog, and app-wide events
 * can close the screen or redraw it.
 */
package com.brinera.wanre.party.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.Config;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.model.MicBehaviorType;
import com.brinera.wanre.party.model.RoomMicPositionInfo;
import com.brinera.wanre.party.rtc.gift.GiftDialogFragment;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.task.role.Owner;
import com.brinera.wanre.party.task.role.Role;
import com.brinera.wanre.party.ui.widget.PartyCmdDialog;
import com.brinera.wanre.party.ui.widget.PartyMemberDialog;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.rong.GiftMessage;
import com.brinera.wanre.rong.GiftMessageBean;
import com.brinera.wanre.rong.GiftMessageItemProvider;
import com.brinera.wanre.rong.SendUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 派对房间：房间信息、麦位、礼物消息。收起时房间保留，由悬浮窗回到这里
 */
public class ChatRoomActivity extends BaseActivity<BaseViewModel> implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * 进入房间前的页面（Activity 或 Fragment 的类）
     */
    public static Class<?> backActivityClass;

    private TextView mTvSubject;
    private TextView mTvGame;
    private TextView mTvCreator;
    private ImageView mIvCreator;
    private RecyclerView mRvMic;
    private RecyclerView mRvMessage;
    private TextView mTvSetting;

    /**
     * The mic adapter is built on this list, and showRoom clears and refills it in place before
     * notifying, so the field is final and never reassigned.
     */
    private final List<RoomMicPositionInfo> mSeats = new ArrayList<>();
    private CommonAdapter<RoomMicPositionInfo> mMicAdapter;
    /**
     * Created in initView; mGiftListener writes through it, so a gift can only be shown after
     * initView has run.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mMessageAdapter;

    /**
     * Shared by getRoomDetail, takeMic, leaveMic and controlMic. The result passed in is not read:
     * showRoom pulls the room from RoomManager again.
     */
    private final ResultCallback<DetailRoomInfo> mRefresh = new ResultCallback<DetailRoomInfo>() {
        @Override
        public void onSuccess(DetailRoomInfo result) {
            // A reply that comes after the page is gone has nothing to show.
            if (!isDestroyed()) showRoom();
        }

        @Override
        public void onFail(int code, String msg) {
            // On failure the grid is left as it was and only the message is shown.
            ToastUtils.showToast(msg);
        }
    };

    /**
     * Builds a GiftMessage with the logged-in user as sender and the chosen present. It appends
     * the message to RoomManager's list, then notifies the insert at the last index and scrolls
     * there. With 3 messages already listed, the new one lands at index 3 and the count becomes 4.
     * A user without an avatar is sent with a null portrait.
     */
    private final GiftDialogFragment.OnClickListener mGiftListener = presentBean -> {
        UserBean me = UserModel.getInstance().getUser();
        SendUserInfo sender = new SendUserInfo();
        sender.userId = me.getUserId();
        sender.name = me.getUsername();
        sender.portraitUri = me.getAvatarImage() == null ? null : me.getAvatarImage().getUrl();
        GiftMessage message = GiftMessage.obtain();
        message.giftMessageBean = new GiftMessageBean(presentBean, sender);
        List<GiftMessage> list = RoomManager.getInstance().getMessageList();
        list.add(message);
        // getItemCount reads this same list, so size - 1 is the row that was just added.
        mMessageAdapter.notifyItemInserted(list.size() - 1);
        mRvMessage.scrollToPosition(list.size() - 1);
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTvSubject = findViewById(R.id.tv_subject);
        mTvGame = findViewById(R.id.tv_game);
        mTvCreator = findViewById(R.id.tv_creator);
        mIvCreator = findViewById(R.id.iv_creator);
        mRvMic = findViewById(R.id.rv_mic);
        mRvMessage = findViewById(R.id.rv_message);
        mTvSetting = findViewById(R.id.tv_setting);
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_gift).setOnClickListener(this);
        findViewById(R.id.tv_member).setOnClickListener(this);
        findViewById(R.id.tv_leave).setOnClickListener(this);
        mTvSetting.setOnClickListener(this);

        // Four seats per row.
        mRvMic.setLayoutManager(new GridLayoutManager(this, 4));
        // An occupied seat shows the user's name, with a suffix when the seat is forbidden, and a
        // round avatar. An empty seat shows either a locked label or a 1-based label taken from
        // the adapter position, not seat.getPosition(): position 0 gives "1号麦".
        mMicAdapter = new CommonAdapter<RoomMicPositionInfo>(this, R.layout.item_mic_seat, mSeats) {
            @Override
            protected void convert(ViewHolder holder, RoomMicPositionInfo seat, int position) {
                ImageView ivHead = holder.getView(R.id.iv_head);
                UserBean user = seat.getUser();
                if (user != null) {
                    holder.setText(R.id.tv_name, seat.isForbidden() ? user.getUsername() + "(禁麦)" : user.getUsername());
                    Glide.with(ivHead).load(user.getAvatarImage() == null ? null : user.getAvatarImage().getUrl())
                            .placeholder(R.drawable.bg_efefef_45).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                } else {
                    holder.setText(R.id.tv_name, seat.isLocked() ? "已锁" : (position + 1) + "号麦");
                    // Rows are recycled, so any pending Glide load for a previous occupant's
                    // avatar is cleared first; otherwise it could land over the empty-seat
                    // drawable.
                    Glide.with(ivHead).clear(ivHead);
                    ivHead.setImageResource(seat.isLocked() ? R.drawable.bg_c3c3c3_18 : R.drawable.bg_efefef_45);
                }
            }
        };
        mMicAdapter.setOnItemClickListener(this);
        mRvMic.setAdapter(mMicAdapter);

        // Fetched once; the adapter reads this list on every bind and count, so later additions
        // show once they are notified.
        List<GiftMessage> messages = RoomManager.getInstance().getMessageList();
        GiftMessageItemProvider provider = new GiftMessageItemProvider();
        mRvMessage.setLayoutManager(new LinearLayoutManager(this));
        mMessageAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around
                // the provider's row view.
                return new RecyclerView.ViewHolder(provider.newView(parent.getContext(), parent)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                provider.bindView(holder.itemView, position, messages.get(position), null);
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        mRvMessage.setAdapter(mMessageAdapter);

        // Both observers are tied to this activity's lifecycle: the close event finishes the
        // screen and the rename event redraws it.
        LiveEventBus.get(Config.Event.CLOSE_ROOM_FINISH, String.class).observe(this, s -> finish());
        LiveEventBus.get(Config.Event.CHANGE_ROOM_NAME, String.class).observe(this, s -> showRoom());
    }

    @Override
    protected void bindData() {
        // Without a current room there is nothing to draw, so the screen closes at once. Otherwise
        // it draws the cached info before the refresh from onResume returns.
        if (RoomManager.getInstance().getCurrentRoomInfo() == null) {
            finish();
            return;
        }
        showRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the settings window, so changes made
        // elsewhere are picked up.
        RoomManager.getInstance().getRoomDetail(mRefresh);
    }

    private void showRoom() {
        DetailRoomInfo info = RoomManager.getInstance().getCurrentRoomInfo();
        // A late callback or event can arrive after the room is gone; then nothing is touched.
        if (info == null) return;
        mTvSubject.setText(info.getSubject());
        mTvGame.setText(info.getGame() == null ? "" : info.getGame().getTitle());
        UserBean creator = info.getCreator();
        // With no creator, the previous creator text and avatar stay as they were.
        if (creator != null) {
            mTvCreator.setText("房主：" + creator.getUsername());
            Glide.with(this).load(creator.getAvatarImage() == null ? null : creator.getAvatarImage().getUrl())
                    .placeholder(R.drawable.bg_efefef_36).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvCreator);
        }
        // The settings entry is visible only when the current role is Owner.
        mTvSetting.setVisibility(RoomManager.getInstance().getCurrentRole() instanceof Owner ? View.VISIBLE : View.GONE);
        mSeats.clear();
        mSeats.addAll(RoomManager.getInstance().getOnMicPositionUserList());
        mMicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        DetailRoomInfo info = RoomManager.getInstance().getCurrentRoomInfo();
        // Any click while no room is held acts as back.
        if (id == R.id.tv_back || info == null) {
            onBackPressed();
        } else if (id == R.id.tv_gift) {
            GiftDialogFragment dialog = new GiftDialogFragment();
            dialog.setMicInfoList(RoomManager.getInstance().getOnMicPositionUserList(), info);
            dialog.setOnClickListener(mGiftListener);
            dialog.show(getSupportFragmentManager(), "gift");
        } else if (id == R.id.tv_member) {
            new PartyMemberDialog(info.getRoomId()).show(getSupportFragmentManager());
        } else if (id == R.id.tv_setting) {
            startActivity(new Intent(this, ChatRoomSettingWindow.class));
        } else if (id == R.id.tv_leave) {
            // Only the title differs by role; confirming calls leaveRoom in both cases.
            String title = RoomManager.getInstance().getCurrentRole() instanceof Owner ? "确定要解散派对？" : "确定退出派对？";
            new ConfirmDialog(title, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                    RoomManager.getInstance().leaveRoom();
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager());
        }
    }

    /**
     * 空麦：上麦（或换到这个麦位）；有人或已锁：用户卡片，带当前身份能下的麦位指令
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Three cases. An empty, unlocked seat asks to take the mic. A locked, empty seat with no
        // commands for this role only shows a toast. Every other seat opens the command card,
        // whose user is null for a locked, empty seat.
        RoomMicPositionInfo seat = mSeats.get(position);
        UserBean user = seat.getUser();
        if (user == null && !seat.isLocked()) {
            RoomManager.getInstance().takeMic(seat.getPosition(), mRefresh);
            return;
        }
        Role role = RoomManager.getInstance().getCurrentRole();
        boolean self = RoomManager.isMe(user);
        // With no role there are no commands, so an occupied seat still gets a card with null
        // commands.
        List<MicBehaviorType> cmds = role == null ? null : role.getMicCmds(seat, self);
        if (user == null && (cmds == null || cmds.isEmpty())) {
            ToastUtils.showToast("该麦位已锁定");
            return;
        }
        // The third argument is true only when an Owner looks at someone else's seat.
        PartyCmdDialog dialog = new PartyCmdDialog(user, cmds, role instanceof Owner && !self, (d, type) -> {
            d.dismiss();
            // Kick aimed at one's own seat becomes leaving the mic; every other command goes
            // through controlMic.
            if (type == MicBehaviorType.Kick && self) {
                RoomManager.getInstance().leaveMic(seat.getPosition(), mRefresh);
            } else {
                // An empty, locked seat sends a null user id.
                RoomManager.getInstance().controlMic(seat.getPosition(), user == null ? null : user.getUserId(), type, mRefresh);
            }
        });
        // Gifting is offered only from another user's occupied seat.
        if (user != null && !self) {
            dialog.setOnClickListener(mGiftListener);
        }
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long clicks are not consumed.
        return false;
    }

    /**
     * 收起房间：房间保留，回到进入前的页面
     */
    @Override
    public void onBackPressed() {
        // When this screen is the task's only activity, the previous page is started first so back
        // has somewhere to land. This applies only if the saved class is an Activity, since the
        // field may hold a Fragment class. super then finishes this screen.
        if (isTaskRoot() && backActivityClass != null && Activity.class.isAssignableFrom(backActivityClass)) {
            startActivity(new Intent(this, backActivityClass));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish counts, not a destroy for recreation, and only while RoomManager
        // still holds a room; then HIDE_ROOM is posted with its own name as the payload.
        if (isFinishing() && RoomManager.getInstance().getCurrentRoomInfo() != null) {
            LiveEventBus.get(Config.Event.HIDE_ROOM).post(Config.Event.HIDE_ROOM);
        }
    }
}
