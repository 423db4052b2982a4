/*
 * Offers a confirm action, a blacklist toggle and a cancel button, each forwarded to a listener
 * along with the dialog. The toggle's label is chosen from the blacklisted flag given at
 * construction. The same flag is passed back on tap, so the caller knows which direction was
 * requested. Tapping the surrounding layout dismisses the dialog without notifying the listener.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class ReportRechelDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {

    private Button mBSubmit,mBCancel;
    private Button mBtn_rechel;

    private RelativeLayout mRely;

    /**
     * True when the other party is already blacklisted. The flag is fixed for the dialog's
     * lifetime; taps never flip it, so the label does not change while the dialog is shown.
     */
    private boolean mIsBlack;


    private ReportDialogListener mListener;


    public ReportRechelDialog(ReportDialogListener mListener, boolean isBlack) {
        this.mListener = mListener;
        this.mIsBlack = isBlack;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_report1;
    }


    @Override
    protected void findView() {
        mBSubmit = (Button) mRootView.findViewById(R.id.btn_queding);
        mBtn_rechel= (Button) mRootView.findViewById(R.id.btn_rechel);
        mBCancel = (Button) mRootView.findViewById(R.id.btn_quxiao);
        mRely = (RelativeLayout) mRootView.findViewById(R.id.rely);
    }

    @Override
    protected void initView() {
        mBtn_rechel.setText(mIsBlack ? "取消拉黑" : "拉黑");
        mBSubmit.setOnClickListener(this);
        mBtn_rechel.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
        mRely.setOnClickListener(this);

    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_queding) {

            if (mListener != null) {
                mListener.onSubmitClick(this);
            }
        } else if (id == R.id.btn_quxiao) {

            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        } else if (id == R.id.rely) {

            dismiss();
        } else if (id == R.id.btn_rechel) {
            if (mListener != null) {
                // Passes the pre-tap state: true means the caller is being asked to remove the
                // blacklist, false to add it.
                mListener.onRechelClick(this,mIsBlack);
            }
        }
    }

    public interface ReportDialogListener {

        void onSubmitClick(ReportRechelDialog dialog);
        void onCancelClick(ReportRechelDialog dialog);
        void onRechelClick(ReportRechelDialog dialog,boolean isBlack);
    }
}
