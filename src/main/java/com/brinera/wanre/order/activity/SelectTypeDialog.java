/*
 * A bottom-anchored, full-width dialog that offers two refund types in a scrolling picker and
 * returns the pick to its caller. findView must run before initView, which wires the confirm view
 * and fills the picker. Each selection updates mType, and confirm hands the dialog to the
 * listener, which reads the current choice with getValue.
 */
package com.brinera.wanre.order.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.personal.pickerview.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {


    private List<String> data = new ArrayList<String>();

    private TextView mTvConfirm;
    /**
     * Holds the caller's initial type until the picker reports a selection. getValue returns it as
     * is, so it can still be the initial value, even null, if nothing was picked.
     */
    private String mType;
    private PickerScrollView mPsvSkill;

    private ConfirmDialogListener mListener;

    public SelectTypeDialog(String type, ConfirmDialogListener confirmDialogListener) {
        mType = type;
        mListener = confirmDialogListener;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_skill_level;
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
        mPsvSkill = (PickerScrollView) mRootView.findViewById(R.id.psv_skill);
    }

    @Override
    protected void initView() {
        mTvConfirm.setOnClickListener(this);

        data.add("全部退款");
        data.add("部分退款");
        mPsvSkill.setData(data);
        mPsvSkill.setSelected(mType);
        mPsvSkill.setOnSelectListener(new PickerScrollView.onSelectListener() {

            @Override
            public void onSelect(String pickers) {
                mType = pickers;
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
                // With no listener set, confirm does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.onSubmitClick(SelectTypeDialog.this);
                }
                break;
        }
    }
    public String getValue(){
        return mType;
    }
    public interface ConfirmDialogListener {
        void onSubmitClick(SelectTypeDialog dialog);
    }
}
