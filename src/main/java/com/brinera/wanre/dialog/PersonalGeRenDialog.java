/*
 * Edits a text field prefilled with the constructor content, shows a live character count beside
 * it, and passes the typed text to the listener on confirm. findView looks up the views, initView
 * fills the field and wires the two buttons, and bindData sets the starting count from whatever
 * the field holds at that moment and attaches a TextWatcher that keeps the count current.
 */
package com.brinera.wanre.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;

public class PersonalGeRenDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private String mContent;
    private EditText mEtDesc;
    private Button mBSubmit;
    private Button mBCancel;
    private TextView mTv_context;

    public interface PersonalGeRenDialogListener {
        void onSubmitClick(PersonalGeRenDialog dialog,String content);
        void onCancelClick(PersonalGeRenDialog dialog);
    }

    private PersonalGeRenDialogListener mListener;

    public PersonalGeRenDialog(PersonalGeRenDialogListener listener,String content) {
        mListener = listener;
        mContent = content;
    }

    @Override
    protected void findView() {
        mEtDesc = mRootView.findViewById(R.id.et_content);
        mBSubmit = mRootView.findViewById(R.id.btn_queding);
        mBCancel = mRootView.findViewById(R.id.btn_quxiao);
        mTv_context = mRootView.findViewById(R.id.tv_context);
    }

    @Override
    protected void initView() {
        mEtDesc.setText(mContent);
        mBSubmit.setOnClickListener(this);
        mBCancel.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        mTv_context.setText(mEtDesc.getText().toString().length()+"");
        mEtDesc.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The counter shows 60 minus the edit position only briefly; afterTextChanged for
                // the same edit overwrites it with the real length.
                mTv_context.setText((60 - start) + "");
                Log.e("YU", "beforeTextChanged: " + s + "," + start + "," + count + "," + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("YU", "onTextChanged: " + s + "," + start + "," + count + ",");

                // Keeps the latest text so afterTextChanged can check its length.
                temp = s;

            }


            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows 0 and skips the length check.
                if ((TextUtils.isEmpty(mEtDesc.getText()) || mEtDesc.getText().toString().equals(""))) {
                    mTv_context.setText("0");
                    return;
                }

                // Above 100 characters the cursor moves to the end and a toast is shown, but the
                // text is kept, so pasting 105 characters leaves the counter at 105.
                if (temp.length() > 100) {
                    mEtDesc.setSelection(mEtDesc.getText().toString().length());
                    Toast.makeText(getContext(), "最多可输入100个字", Toast.LENGTH_SHORT).show();
                }

                mTv_context.setText(mEtDesc.getText().toString().length()+"");;
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_update_geren;
    }

    /**
     * Confirm sends the current text, which may be empty; neither button dismisses the dialog
     * here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_queding:
                if(mListener != null){
                    mListener.onSubmitClick(this,mEtDesc.getText().toString());
                }
                break;

            case R.id.btn_quxiao:
                if(mListener != null){
                    mListener.onCancelClick(this);
                }
                break;
        }

    }
}
