/*
 * Text entry dialog on the dialog_group_join layout: it opens with caller-given text in the field
 * and, on submit, passes the field's current contents to a listener. Cancel reports nothing typed,
 * and neither button dismisses the dialog; the listener gets the dialog instance to do that.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class GroupJoinDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private EditText mEtDesc;
    private Button mBSubmit;
    private GroupJoinDialogListener mListener;
    private Button mBCancel;
    private String mContent;

    public GroupJoinDialog(GroupJoinDialogListener listener, String content) {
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
        // This relies on findView having set mEtDesc and both buttons; the prefill happens once,
        // at view setup.
        mEtDesc.setText(mContent);
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_group_join;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.b_submit) {
            if (mListener != null) {
                // No trimming or empty check here; an empty or whitespace-only string reaches the
                // listener unchanged.
                mListener.onSubmitClick(this, mEtDesc.getText().toString());
            }
        } else if (vId == R.id.b_cancel) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        }
    }

    public interface GroupJoinDialogListener {
        void onSubmitClick(GroupJoinDialog dialog, String desc);

        void onCancelClick(GroupJoinDialog dialog);
    }
}
