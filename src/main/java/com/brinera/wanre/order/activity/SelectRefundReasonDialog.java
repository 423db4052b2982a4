/*
 * A bottom-anchored, full-width dialog that shows fixed refund reasons in a scrolling picker and
 * reports the chosen one back to its caller. initView uses the views that findView looks up, so
 * findView has to run first. The picker's select callback keeps mValue current. Tapping confirm
 * passes the dialog itself to the listener, which reads the choice through getValue. The dialog
 * does not close itself on confirm.
 */
package com.brinera.wanre.order.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.RefundBean;
import com.brinera.wanre.personal.pickerview.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

public class SelectRefundReasonDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private List<String> data = new ArrayList<String>();
    private TextView mTvConfirm;
    private PickerScrollView mPsvReason;

    private ConfirmDialogListener mListener;
    private List<RefundBean.RefundBaseBean.RefundReasonBean> mReasonList;
    /**
     * Starts as the value the caller passed in and is overwritten on every picker selection, so if
     * the user confirms without scrolling, getValue returns that original value unchanged.
     */
    private String  mValue;

    public SelectRefundReasonDialog(List<RefundBean.RefundBaseBean.RefundReasonBean> reasonList,String value, ConfirmDialogListener confirmDialogListener) {
        mReasonList = reasonList;
        mListener = confirmDialogListener;
        mValue = value;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_refundreason;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getScreenWidthProportion() {
        return 1.0f;
    }

    @Override
    protected void findView() {
        mTvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);
        mPsvReason = (PickerScrollView) mRootView.findViewById(R.id.psv_reason);
    }

    @Override
    protected void initView() {
        mTvConfirm.setOnClickListener(this);
        // These seven reasons are appended to the field list in this order, and the picker shows
        // them in the same order.
        data.add("不想打了");
        data.add("协商一致退款");
        data.add("大神没时间");
        data.add("大神水平差");
        data.add("大神服务态度恶劣");
        data.add("大神未开打");
        data.add("其他");
        mPsvReason.setData(data);
        mPsvReason.setSelected(mValue);
        mPsvReason.setOnSelectListener(new PickerScrollView.onSelectListener() {

            @Override
            public void onSelect(String pickers) {
                mValue = pickers;
            }
        });

    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mListener != null) {
                    mListener.onSubmitClick(SelectRefundReasonDialog.this);
                }
                break;
        }
    }
    public String getValue(){
        return mValue;
    }
    public interface ConfirmDialogListener {
        void onSubmitClick(SelectRefundReasonDialog dialog);
    }
}
