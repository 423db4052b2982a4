/*
 * Titled text entry dialog: the caller supplies the heading, an initial value for the field and a
 * listener. Submit passes the field's current text to the listener, and cancel passes only the
 * dialog. Nothing here closes the dialog, so the listener must dismiss it.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class GroupNameDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private EditText mEtName;
    private TextView mTvTitle;
    private Button mBSubmit;
    private GroupNameDialogListener mListener;
    private Button mBCancel;
    private String title;
    private String btnName;
    private String mContent;

    /**
     * Arguments are the listener, the heading text, btnName, then the initial field value.
     */
    public GroupNameDialog(GroupNameDialogListener listener, String title, String btnName, String content) {
        this.mListener = listener;
        this.title = title;
        this.btnName = btnName;
        this.mContent = content;
    }

    @Override
    protected void findView() {
        mEtName = mRootView.findViewById(R.id.et_group_name);
        mTvTitle = mRootView.findViewById(R.id.tv_local);
        mBSubmit = mRootView.findViewById(R.id.b_submit);
        mBCancel = mRootView.findViewById(R.id.b_cancel);
    }

    @Override
    protected void initView() {
        mEtName.setText(mContent);
        // Both texts are applied once here, so changing the title field after the views are set up
        // has no effect on screen.
        mTvTitle.setText(title);
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_group_name;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.b_submit) {
            if (mListener != null) {
                // The name goes out exactly as typed, including empty text; any length or blank
                // check belongs to the listener.
                mListener.onSubmitClick(this, mEtName.getText().toString());
            }
        } else if (vId == R.id.b_cancel) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        }
    }

    public interface GroupNameDialogListener {
        void onSubmitClick(GroupNameDialog dialog, String name);

        void onCancelClick(GroupNameDialog dialog);
    }
}
