/*
 * Lets the user pick one skill-level string from a scrolling picker, sized full-width and anchored
 * at the bottom. The picker is filled from the list given at construction and preselected with the
 * starting value. Each scroll selection overwrites mValue. The confirm tap only notifies the
 * listener, which reads the choice back through getValue.
 */
package com.brinera.wanre.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.personal.pickerview.PickerScrollView;

import java.util.List;

public class SelectSkillLevelDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {


    private TextView mTvConfirm;

    private PickerScrollView mPsvSkill;

    private ConfirmDialogListener mListener;

    private List<String> mSkillLevelList;

    /**
     * Holds the starting value until the picker reports a selection; if the user never scrolls,
     * getValue returns the value passed in.
     */
    private String mValue;

    public SelectSkillLevelDialog(List<String> skillLevelList, String value, ConfirmDialogListener listener) {
        mSkillLevelList = skillLevelList;
        mListener = listener;
        mValue = value;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_skill_level;
    }


    @Override
    protected void findView() {
        mTvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);
        mPsvSkill = (PickerScrollView) mRootView.findViewById(R.id.psv_skill);
    }

    @Override
    protected void initView() {
        mTvConfirm.setOnClickListener(this);

        mPsvSkill.setData(mSkillLevelList);

        mPsvSkill.setSelected(mValue);

        mPsvSkill.setOnSelectListener(new PickerScrollView.onSelectListener() {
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
        if (v.getId() == R.id.tv_confirm) {
            if (mListener != null) {
                mListener.onSubmitClick(this);
            }
        }
    }

    @Override
    protected float getScreenWidthProportion() {
        return 1f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Confirm does not close the dialog; the implementer reads getValue and dismisses it.
     */
    public interface ConfirmDialogListener {
        void onSubmitClick(SelectSkillLevelDialog dialog);
    }

}
