/*
 * Shows and edits the current room taken from RoomManager, re-reading it on every bind and click
 * and closing when no room is open. Renaming goes through CreateRoomDialog and
 * RoomManager.changeRoomName, then redraws from the updated room. Dissolving calls leaveRoom,
 * whose release posts CLOSE_ROOM_FINISH, and the observer set in initView then finishes the
 * screen. Any other path that posts that event closes it too.
 */
package com.brinera.wanre.party.ui;

import android.view.View;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.config.Config;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.party.model.DetailRoomInfo;
import com.brinera.wanre.party.task.ResultCallback;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.ui.widget.CreateRoomDialog;
import com.brinera.wanre.party.utils.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 派对设置（房主）：修改派对名称、解散派对
 */
public class ChatRoomSettingWindow extends BaseActivity<BaseViewModel> implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvGame;

    @Override
    protected int getContentView() {
        return R.layout.activity_chat_room_setting;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTvName = findViewById(R.id.tv_name);
        mTvGame = findViewById(R.id.tv_game);
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.b_dissolve).setOnClickListener(this);
        // Observed with this activity as lifecycle owner, so it stops once the screen is
        // destroyed.
        LiveEventBus.get(Config.Event.CLOSE_ROOM_FINISH, String.class).observe(this, s -> finish());
    }

    @Override
    protected void bindData() {
        DetailRoomInfo info = RoomManager.getInstance().getCurrentRoomInfo();
        if (info == null) {
            finish();
            return;
        }
        mTvName.setText(info.getSubject());
        // A room without a game shows an empty label.
        mTvGame.setText(info.getGame() == null ? "" : info.getGame().getTitle());
    }

    @Override
    public void onClick(View v) {
        DetailRoomInfo info = RoomManager.getInstance().getCurrentRoomInfo();
        // The room may have ended while this screen stayed open; a click then only closes it.
        if (info == null) {
            finish();
        } else if (v.getId() == R.id.ll_name) {
            new CreateRoomDialog(new CreateRoomDialog.CreateRoomDialogListener() {
                @Override
                public void onSubmitClick(CreateRoomDialog dialog, String gameId, String roomName) {
                    RoomManager.getInstance().changeRoomName(roomName, new ResultCallback<DetailRoomInfo>() {
                        @Override
                        public void onSuccess(DetailRoomInfo result) {
                            // The dialog closes only on success; on failure it stays open and a
                            // toast shows the server's message.
                            dialog.dismiss();
                            bindData();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtils.showToast(msg);
                        }
                    });
                }

                @Override
                public void onCancelClick(CreateRoomDialog dialog) {
                    dialog.dismiss();
                }
            }, info.getSubject(), null, false, false).show(getSupportFragmentManager());
        } else if (v.getId() == R.id.b_dissolve) {
            new ConfirmDialog("确定要解散派对？", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onSubmitClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                    // leaveRoom destroys the room for an Owner and otherwise only leaves. It
                    // releases local state at once, which posts CLOSE_ROOM_FINISH and finishes
                    // this screen.
                    RoomManager.getInstance().leaveRoom();
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager());
        }
    }
}
