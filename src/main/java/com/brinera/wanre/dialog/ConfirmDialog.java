/*
 * Yes/no dialog that shows a caller-given title and forwards the two button taps to a listener.
 * Neither button closes the dialog here; the listener gets the dialog instance and decides whether
 * to dismiss it.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class ConfirmDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private Button mBSubmit;
    private ConfirmDialogListener mListener;
    private String mTitle;
    private TextView mTvTitle;
    private Button mBCancel;

    /**
     * The title is kept in a field and applied in initView, because the title view is only looked
     * up in findView.
     */
    public ConfirmDialog(String title, ConfirmDialogListener listener) {
        this.mListener = listener;
        this.mTitle = title;
    }

    @Override
    protected void findView() {
        mBSubmit = mRootView.findViewById(R.id.b_submit);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mBCancel = mRootView.findViewById(R.id.b_cancel);
    }

    @Override
    protected void initView() {
        mTvTitle.setText(mTitle);
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // With a null listener both buttons do nothing and the dialog stays open.
        if (vId == R.id.b_submit) {
            if (mListener != null) {
                mListener.onSubmitClick(this);
            }
        } else if (vId == R.id.b_cancel) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        }
    }

    /**
     * Both callbacks receive the dialog itself, which the listener can use to dismiss it.
     */
    public interface ConfirmDialogListener {
        void onSubmitClick(ConfirmDialog dialog);

        void onCancelClick(ConfirmDialog dialog);
    }

}
