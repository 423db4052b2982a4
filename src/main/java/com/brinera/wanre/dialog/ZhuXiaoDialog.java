/*
 * Shows a two-button confirmation whose taps are forwarded to a listener together with the dialog
 * itself. No action happens inside the dialog; the listener decides what to do and whether to
 * dismiss.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

/**
 * 注销dialog
 */

public class ZhuXiaoDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {

    private Button mBSubmit,mBCancel;

    private ZhuXiaoDialogListener mListener;

    /**
     * A null listener is allowed; taps then do nothing and the dialog stays open.
     */
    public ZhuXiaoDialog(ZhuXiaoDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_zhuxiao;
    }


    @Override
    protected void findView() {
        mBSubmit = (Button) mRootView.findViewById(R.id.b_submit);
        mBCancel = (Button) mRootView.findViewById(R.id.b_cancel);
    }

    @Override
    protected void initView() {
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);


    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_submit) {
            if (mListener != null) {
                mListener.onSubmitClick(this);
            }
        } else if (id == R.id.b_cancel) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        }
    }



    /**
     * Both callbacks receive the dialog so the caller can dismiss it after acting.
     */
    public interface ZhuXiaoDialogListener {

        void onSubmitClick(ZhuXiaoDialog dialog);
        void onCancelClick(ZhuXiaoDialog dialog);
    }
}
