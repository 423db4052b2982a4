/*
 * Shows a dialog for a party name and, in create mode, a game id, and hands both to a listener
 * without dismissing itself. The constructor stores the mode flags, and initView uses them to set
 * the heading and to show or hide the game row. initView also watches the "selectPartyGame" bus
 * channel, and each GameBean that arrives there replaces gameId and the game label. Submit checks
 * the name first and then, in create mode only, the game id. Typed spaces are removed as they are
 * entered.
 */
package com.brinera.wanre.party.ui.widget;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.party.ui.PartySelectCircleActivity;
import com.brinera.wanre.party.utils.ResourceUtils;
import com.brinera.wanre.party.utils.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 房间名称
 */
public class CreateRoomDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener, TextWatcher {
    @Override
    protected int getContentView() {
        return R.layout.dialog_room_name;
    }

    private TextView mTvTitle;
    private EditText mEtRoomName;
    private ImageView mIvDice;
    private FrameLayout mFlGame;
    private TextView mTvGame;
    private Button mBSubmit;
    private Button mBCancel;

    private CreateRoomDialogListener mListener;

    /**
     * Starts as the constructor value, which is null in the one-argument form, and is replaced by
     * each GameBean received; submit passes it as is, so in edit mode it may still be null.
     */
    private String gameId;
    private String title;

    /**
     * True sets the create heading, allows the game row to open the picker and makes a game id
     * required on submit; false only allows renaming.
     */
    private boolean isCreate;
    private boolean selectedGameEnable;

    /**
     * Defaults to no preset name or game, create mode and a visible game row.
     */
    public CreateRoomDialog(CreateRoomDialogListener listener) {
        this(listener, null, null, true, true);
    }

    public CreateRoomDialog(CreateRoomDialogListener listener, String title, String gameId, boolean isCreate, boolean selectedGameEnable) {
        this.mListener = listener;
        this.gameId = gameId;
        this.title = title;
        this.isCreate = isCreate;
        this.selectedGameEnable = selectedGameEnable;
    }

    @Override
    protected void findView() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mEtRoomName = mRootView.findViewById(R.id.et_room_name);
        mIvDice = mRootView.findViewById(R.id.iv_dice);
        mFlGame = mRootView.findViewById(R.id.fl_game);
        mTvGame = mRootView.findViewById(R.id.tv_game);
        mBSubmit = mRootView.findViewById(R.id.b_submit);
        mBCancel = mRootView.findViewById(R.id.b_cancel);
    }

    @Override
    protected void initView() {
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
        mFlGame.setOnClickListener(this);
        mIvDice.setOnClickListener(this);
        mEtRoomName.addTextChangedListener(this);

        // The text watcher is attached first, so any spaces in a preset title are already stripped
        // here.
        mEtRoomName.setText(title);

        if (isCreate) mTvTitle.setText("创建派对");
        else {
            mTvTitle.setText("修改派对名称");
            mFlGame.setVisibility(View.GONE);
        }

        // This check is independent of isCreate, so either condition is enough to hide the game
        // row.
        if (!selectedGameEnable) {
            mFlGame.setVisibility(View.GONE);
        }

        // Uses this dialog as lifecycle owner, so the observer is tied to the dialog's lifecycle
        // rather than living on after it.
        LiveEventBus
                .get("selectPartyGame", GameBean.class)
                .observe(this, new Observer<GameBean>() {
                    @Override
                    public void onChanged(GameBean gameBean) {
                        mTvGame.setText(gameBean.getTitle());
                        gameId = gameBean.getGameId();
                    }
                });
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        if (res == R.id.b_submit) {
            String roomName = mEtRoomName.getText().toString();

            // Neither failed check calls the listener, and the dialog stays open showing a toast.
            if (TextUtils.isEmpty(roomName)) {
                ToastUtils.showToast("请输入派对名称");
                return;
            }

            if (isCreate && TextUtils.isEmpty(gameId)) {
                ToastUtils.showToast("请先选择圈子");
                return;
            }

            // The dialog passes itself so the listener can dismiss it; nothing here closes it.
            if (mListener != null) {
                mListener.onSubmitClick(this, gameId, roomName);
            }
        } else if (res == R.id.b_cancel) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        } else if (res == R.id.fl_game) {
            // In edit mode the row is hidden, and this guard also ignores any click that still
            // arrives.
            if (isCreate) {
                startActivity(new Intent(getContext(), PartySelectCircleActivity.class));
            }
        } else if (res == R.id.iv_dice) {
            // Replaces the whole name, and the new text then passes through onTextChanged, so
            // spaces are removed from it too.
            String name = ResourceUtils.getInstance().getRandomRoomTopic();
            mEtRoomName.setText(name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
        // Example: typing a space in "ab c" gives "ab  c", which splits to "ab", "" and "c" and
        // joins to "abc"; the setText call fires this method again, but the new text has no space,
        // so it stops after one pass.
        if (charSequence.toString().contains(" ")) {
            String[] str = charSequence.toString().split(" ");
            String newStr = "";
            for (int i = 0; i < str.length; i++) {
                newStr += str[i];
            }
            mEtRoomName.setText(newStr);
            // start is where the edit began, so the cursor returns to the place where the space
            // was typed.
            mEtRoomName.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Submit is called only after validation passes; cancel is called on every cancel click.
     */
    public interface CreateRoomDialogListener {
        public void onSubmitClick(CreateRoomDialog dialog, String gameId, String roomName);

        public void onCancelClick(CreateRoomDialog dialog);
    }
}
