/*
 * Editable text dialog, prefilled with caller-given content, whose submit button hands the current
 * text to a listener. The field is filled in initView and read only at submit time, so the
 * listener receives whatever the user left there, possibly empty. The dialog does not close
 * itself.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class GroupDescDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private EditText mEtDesc;
    private Button mBSubmit;
    private GroupDescDialogListener mListener;
    private Button mBCancel;
    private String mContent;

    /**
     * Argument order is listener first, then the prefill text.
     */
    public GroupDescDialog(GroupDescDialogListener listener, String content) {
        this.mListener = listener;
        this.mContent = content;
    }

    @Override
    protected void findView() {
        mEtDesc = mRootView.findViewById(R.id.et_desc);
        mBSubmit = mRootView.findViewById(R.id.b_submit);
        mBCancel = mRootView.findViewById(R.id.b_cancel);
    }

    @Override
    protected void initView() {
        mEtDesc.setText(mContent);
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_group_desc;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.b_submit) {
            if (mListener != null) {
                // The text is sent as typed: no trimming or empty check happens here, so any
                // validation falls to the listener.
                mListener.onSubmitClick(this, mEtDesc.getText().toString());
            }
        } else if (vId == R.id.b_cancel) {
            if (mListener != null) {
                // Cancel passes no text, so edits made before cancelling are not reported.
                mListener.onCancelClick(this);
            }
        }
    }

    public interface GroupDescDialogListener {
        void onSubmitClick(GroupDescDialog dialog, String desc);

        void onCancelClick(GroupDescDialog dialog);
    }
}
