/*
 * Dialog that asks for a custom quantity and hands it to a listener. Submit accepts only text that
 * parses to an int above zero; otherwise it shows a short toast stating the minimum is 1 and stays
 * open. Cancel only notifies the listener. Neither button dismisses the dialog here; instead the
 * listener receives the dialog so it can act on it.
 */
package com.brinera.wanre.party.rtc.gift;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class OtherNumDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener{

    private UpdateNameDialogListener mListener;
    private EditText mEtName;
    private TextView mTvTitle;
    private Button mBSubmit;
    private Button mBCancel;

    public OtherNumDialog(UpdateNameDialogListener listener){
        this.mListener = listener;
    }

    @Override
    protected void findView() {
        mEtName = mRootView.findViewById(R.id.et_name);
        mTvTitle = mRootView.findViewById(R.id.tv_local);
        mBSubmit = mRootView.findViewById(R.id.btn_xiugai);
        mBCancel = mRootView.findViewById(R.id.btn_quxiao);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_other_gift_name;
    }

    @Override
    protected void initView() {
        // Relies on findView having already set both buttons.
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xiugai:
                String etName = mEtName.getText().toString();
                if (TextUtils.isEmpty(etName) || !isPositiveInt(etName)){
                    Toast.makeText(getContext(),"最小数量为1",Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no listener, a valid submit does nothing.
                if (mListener != null) {
                    // Passes the raw text, not the parsed number, so the listener must parse it
                    // again.
                    mListener.onSubmitClick(this, etName);
                }
                break;
            case R.id.btn_quxiao:
                if (mListener != null) {
                    mListener.onCancelClick(this);
                }
                break;
            default:
                break;

        }
    }


    /**
     * Rejects zero, negatives, non-digits, surrounding spaces and values beyond int range, such as
     * 3000000000, by catching the parse failure.
     */
    private static boolean isPositiveInt(String text) {
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public interface UpdateNameDialogListener {
        void onSubmitClick(OtherNumDialog dialog, String name);

        void onCancelClick(OtherNumDialog dialog);

    }
}
