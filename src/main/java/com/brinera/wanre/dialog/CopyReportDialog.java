/*
 * Three-action dialog with submit, cancel and copy buttons plus a tappable background area. The
 * submit button's label comes from the caller. The three buttons forward to a listener that
 * decides what happens next, and only a tap on the background area closes the dialog by itself.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class CopyReportDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {


    private CopyReportDialogListener mListener;
    private Button mBCancel;
    private Button mBSubmit;
    private Button mBCopy;
    private RelativeLayout mRely;
    /**
     * Label put on the submit button in findView.
     */
    private String titles;

    public CopyReportDialog(String titles,CopyReportDialogListener listener) {
        this.titles=titles;
        this.mListener = listener;
    }

    @Override
    protected void findView() {
        mBSubmit = mRootView.findViewById(R.id.btn_queding);
        mBCancel = mRootView.findViewById(R.id.btn_quxiao);
        mBCopy = mRootView.findViewById(R.id.btn_copy);
        mRely = mRootView.findViewById(R.id.rely);
        // Setting the label here needs mBSubmit, so this line must stay after the lookup above.
        mBSubmit.setText(titles);

    }

    @Override
    protected void initView() {
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
        mBCopy.setOnClickListener(this);
        mRely.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_copy_report;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_queding) {
            if (mListener != null) {
                mListener.onSubmitClick(this);
            }
        } else if (vId == R.id.btn_quxiao) {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        } else if (vId == R.id.rely) {
              // The background area closes the dialog directly without telling the listener, so
              // the listener gets no cancel callback on this path.
              dismiss();
        } else if (vId == R.id.btn_copy) {
            if (mListener != null) {
                mListener.onCopyClick(this);
            }
        }
    }

    public interface CopyReportDialogListener {
        void onSubmitClick(CopyReportDialog dialog);

        void onCancelClick(CopyReportDialog dialog);

        void onCopyClick(CopyReportDialog dialog);

    }
}
