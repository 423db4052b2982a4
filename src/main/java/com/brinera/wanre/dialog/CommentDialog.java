/*
 * Bottom-anchored, full-width comment input that collects text, lets the user insert mentions
 * picked on another screen, and hands the finished comment to a listener. Tapping the mention icon
 * starts the picker for a result, and the returned user is inserted into the edit field as a span.
 * On send, the field's displayed mention text is swapped for user ids before the listener is
 * called. The dialog never dismisses itself after sending; the listener receives the dialog
 * instance so it can close it.
 */
package com.brinera.wanre.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.dynamic.DynamicAtActivity;
import com.brinera.wanre.widget.MsgEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private CommentDialogListener mListener;
    private MsgEditText mEtComment;
    private ImageView mIvAt;
    private TextView mTvSend;
    private String mPostId;
    /**
     * Null for a comment on the post itself; when set, it is passed through to the listener and
     * switches the hint to a reply prompt naming mUserName.
     */
    private String mReplyUserId;
    private String mUserName;

    public CommentDialog(String postId, String replyUserId, String userName, CommentDialogListener listener) {
        this.mPostId = postId;
        this.mReplyUserId = replyUserId;
        this.mUserName = userName;
        this.mListener = listener;
    }

    public CommentDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener lives only in memory: a dialog that the system re-creates has none, and
        // closes.
        if (mListener == null) {
            dismiss();
        }
    }

    @Override
    protected void findView() {
        mEtComment = mRootView.findViewById(R.id.et_comment);
        mIvAt = mRootView.findViewById(R.id.iv_at_icon);
        mTvSend = mRootView.findViewById(R.id.tv_send);
    }

    @Override
    protected void initView() {
        // Only a reply gets the custom hint; a top-level comment keeps the layout's default hint.
        if (mReplyUserId != null) {
            mEtComment.setHint("回复 " + mUserName + " 的评论");
        }
        mIvAt.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_comment;
    }

    @Override
    protected float getScreenWidthProportion() {
        return 1f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_at_icon) {
            // Request code 10 is what onActivityResult checks to recognise the picker's answer.
            startActivityForResult(new Intent(getContext(), DynamicAtActivity.class), 10);
        } else if (vId == R.id.tv_send) {
            String content = mEtComment.getText().toString();
            // Only a zero-length text is rejected; text made only of spaces still passes.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            List<String> userIds = new ArrayList<>();
            // Replace the displayed mention text with the user id
            for (Map.Entry<String, String> entry : mEtComment.getUser().entrySet()) {
                content = content.replace(entry.getValue(), entry.getKey());
                userIds.add(entry.getKey());
            }
            if (mListener != null) {
                // mPostId goes out as the parentId argument, and mReplyUserId may be null here.
                mListener.send(mPostId, content, mReplyUserId, this, userIds);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            UserBean userBean = data.getParcelableExtra("at");
            mEtComment.addAtSpan("@", userBean.getUsername(), userBean.getUserId());
        }
    }

    public interface CommentDialogListener {
        void send(String parentId, String content, String replyUserId, CommentDialog dialog, List<String> userIds);
    }
}
