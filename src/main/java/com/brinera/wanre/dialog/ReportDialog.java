/*
 * Presents a two-button confirmation whose confirm label is supplied by the caller. Confirm and
 * cancel taps are forwarded to a listener together with the dialog itself. Tapping the surrounding
 * layout dismisses the dialog directly without notifying the listener. The label is applied in
 * findView, so the title must be given at construction.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class ReportDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {

    private Button mBSubmit,mBCancel;
    private String titles;

    private RelativeLayout mRely;
    

    private ReportDialogListener mListener;


    public ReportDialog(String title, ReportDialogListener listener) {
        titles=title;
        mListener = listener;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_report;
    }


    @Override
    protected void findView() {
        mBSubmit = (Button) mRootView.findViewById(R.id.btn_queding);
        mBCancel = (Button) mRootView.findViewById(R.id.btn_quxiao);
        mRely = (RelativeLayout) mRootView.findViewById(R.id.rely);

        mBSubmit.setText(titles);

    }

    @Override
    protected void initView() {

        mBSubmit.setOnClickListener(this);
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

            // Dismisses without a callback, so on this path the listener sees neither submit nor
            // cancel.
            dismiss();
        }
    }

    /**
     * The dialog does not close itself on either callback, so implementers handle dismissal.
     */
    public interface ReportDialogListener {

        void onSubmitClick(ReportDialog dialog);
        void onCancelClick(ReportDialog dialog);
    }
}
