/*
 * Lets the user switch a role value on or off and set it with a seek bar, then returns the choice
 * to the listener. The constructor's role uses -1 for off; any other value becomes the bar's
 * progress and is shown through FormatUtil.formatRole as progress divided by 100. The switch only
 * enables or disables the bar, so what is submitted depends on both: the bar's progress when the
 * switch is on, and -1 when it is off.
 */
package com.brinera.wanre.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.util.FormatUtil;

public class PersonalJueSeDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private int mRole;
    public interface PersonalJueSeDialogListener {
        void onSubmitClick(PersonalJueSeDialog dialog,int role);
        void onCancelClick(PersonalJueSeDialog dialog);
    }
    private PersonalJueSeDialogListener mListener;
    private TextView mTvJuese;
    private SeekBar mProBar;
    private Button mBtnFinish;
    private Button mBtnQuxiao;
    private Switch mSwitch;

    /**
     * role is -1 for off, otherwise the progress itself; for example 45 sets the bar to 45 and
     * shows formatRole(0.45f).
     */
    public PersonalJueSeDialog(int role,PersonalJueSeDialogListener listener) {
        mRole = role;
        mListener = listener;
    }

    @Override
    protected void findView() {
        mTvJuese = (TextView) mRootView.findViewById(R.id.tv_juese);
        mProBar = (SeekBar) mRootView.findViewById(R.id.pro_bar);
        mBtnFinish = (Button) mRootView.findViewById(R.id.btn_finish);
        mBtnQuxiao = (Button) mRootView.findViewById(R.id.btn_quxiao);
        mSwitch = (Switch) mRootView.findViewById(R.id.s_btn);
        mBtnFinish.setOnClickListener(this);
        mBtnQuxiao.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Off resets both label and bar to 0 and locks the bar.
        if (mRole == -1) {
            mSwitch.setChecked(false);
            mTvJuese.setText(FormatUtil.formatRole(0));
            mProBar.setProgress(0);
            setSeekBarClickable(false);
        } else {
            mSwitch.setChecked(true);
            mTvJuese.setText(FormatUtil.formatRole(mRole / 100f));
            mProBar.setProgress(mRole);
            setSeekBarClickable(true);
        }

        // Attached after the starting progress is set, so only later changes reach it; the
        // starting label is set directly above.
        mProBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvJuese.setText(FormatUtil.formatRole(progress/100f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Turning the switch off keeps the bar's position; that value is ignored on submit.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSeekBarClickable(isChecked);
            }
        });

    }

    @Override
    public void bindData() {

    }
    /**
     * All four flags move together, so a disabled bar neither takes touches nor looks selected or
     * focused.
     */
    private void setSeekBarClickable(boolean isChecked) {
        mProBar.setClickable(isChecked);
        mProBar.setEnabled(isChecked);
        mProBar.setSelected(isChecked);
        mProBar.setFocusable(isChecked);
    }
    @Override
    protected int getContentView() {
        return R.layout.dialog_update_juese;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                if (mListener != null) {
                    // Example: switch on with progress 45 sends 45; switch off sends -1 whatever
                    // the bar shows.
                    mListener.onSubmitClick(this, mSwitch.isChecked()?mProBar.getProgress():-1);
                }

                break;
            case R.id.btn_quxiao:
                if (mListener != null) {
                    mListener.onCancelClick(this);
                }
                break;
        }
    }

}
