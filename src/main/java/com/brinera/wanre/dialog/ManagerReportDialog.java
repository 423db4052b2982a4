/*
 * Shows a layout with three buttons and a background area, and forwards each button click to the
 * listener given in the constructor, passing the dialog itself so the caller can dismiss it or
 * read from it. The submit button's label comes from the constructor string and is applied in
 * findView, which reads mRootView and so relies on the root view already being inflated. initView
 * then routes every clickable view to onClick. Tapping the rely area dismisses the dialog directly
 * and never tells the listener.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class ManagerReportDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private Button mBSubmit;
    private Button mBCancel;
    private Button mBCopy;
    private RelativeLayout mRely;
    private String titles;
    public interface ManagerReportDialogListener {
        void onSubmitClick(ManagerReportDialog dialog);
        void onCancelClick(ManagerReportDialog dialog);
        void onManagerClick(ManagerReportDialog dialog);
    }
    private ManagerReportDialogListener mListener;

    /**
     * titles is only stored here; the button it labels does not exist until findView runs.
     */
    public ManagerReportDialog(String titles,ManagerReportDialogListener listener) {
        this.titles = titles;
        mListener = listener;
    }


    @Override
    protected void findView() {
        mBSubmit = mRootView.findViewById(R.id.btn_queding);
        mBCancel = mRootView.findViewById(R.id.btn_quxiao);
        mBCopy = mRootView.findViewById(R.id.btn_copy);
        mRely = mRootView.findViewById(R.id.rely);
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
        return R.layout.dialog_manager_report;
    }

    /**
     * Dispatches by view id. With a null listener the three button cases do nothing, and only the
     * rely area still acts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_queding:
                if(mListener != null){
                    mListener.onSubmitClick(this);
                }
                break;
            case R.id.btn_quxiao:
                if(mListener != null){
                    mListener.onCancelClick(this);
                }
                break;
            case R.id.rely:
                dismiss();
                break;

            case R.id.btn_copy:
                if(mListener != null){
                    mListener.onManagerClick(this);
                }
                break;
        }
    }
}
