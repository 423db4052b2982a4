/*
 * Edits a nickname. The field is prefilled with the current name, and the submit button validates
 * the text before handing it to a listener; cancel only notifies the listener. Names shorter than
 * two characters show a toast and stop there without any callback.
 */
package com.brinera.wanre.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

/**
 * 更新昵称Dialog
 */

public class UpdateNameDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {

    private Button mBSubmit,mBCancel;

    private TextView mTvTitle;

    private EditText mEtName;

    private UpdateNameDialogListener mListener;

    private String mContent;

    public UpdateNameDialog(UpdateNameDialogListener listener, String content) {
        mListener = listener;
        mContent = content;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_update_name;
    }


    @Override
    protected void findView() {
        mEtName = (EditText) mRootView.findViewById(R.id.et_name);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_local);
        mBSubmit = (Button) mRootView.findViewById(R.id.btn_xiugai);
        mBCancel = (Button) mRootView.findViewById(R.id.btn_quxiao);
    }

    @Override
    protected void initView() {
        mEtName.setText(mContent);

        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_xiugai) {
            String name = mEtName.getText().toString();
            // length counts UTF-16 code units, so one character outside the Basic Multilingual
            // Plane counts as two. For example, "ab" passes, while "a" and "" are rejected.
            // Whitespace is not trimmed, so two spaces pass.
            if (TextUtils.isEmpty(name)||name.length()<2) {
                Toast.makeText(getContext(), "昵称不能少于2个字",Toast.LENGTH_SHORT).show();
                return;
            }
            if (mListener != null) {
                // The raw, untrimmed text goes to the listener; the dialog stays open until the
                // listener closes it.
                mListener.onSubmitClick(this, name);
            }
        } else if (id == R.id.btn_quxiao) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        }
    }

    public interface UpdateNameDialogListener {

        void onSubmitClick(UpdateNameDialog dialog, String content);

        void onCancelClick(UpdateNameDialog dialog);
    }

}
