/*
 * Lets a user who signed in by code set a password, and shows the phone number passed in the
 * "phone" extra. Submit checks the password's length and its confirmation, then sends it through
 * LoginViewModel.settingPassword. On success it opens UserInformationActivity and closes both this
 * screen and CodeLoginActivity.
 */
package com.brinera.wanre.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;

public class CreateAccountActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener {
    private TextView mTv_phone_number;
    private EditText mEtPassWord;
    private EditText mEtPassWordConfirm;
    private Button mBSubmit;

    @Override
    protected int getContentView() {
        return R.layout.activity_create_account;
    }

    @Override
    protected void findView() {
        mBSubmit = findViewById(R.id.b_submit);
        mEtPassWordConfirm = findViewById(R.id.et_password_confirm);
        mEtPassWord = findViewById(R.id.et_password);
        mTv_phone_number = findViewById(R.id.tv_phone_number);
    }

    @Override
    protected void initView() {
        mBSubmit.setOnClickListener(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void bindData() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        // A missing or empty extra leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            mTv_phone_number.setText(phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_submit:
                String password = mEtPassWord.getText().toString();
                String passwordConfirm = mEtPassWordConfirm.getText().toString();
                // The length range is inclusive, so 5 characters are rejected, 6 and 20 are
                // accepted, and 21 is rejected; length is checked before the two fields are
                // compared.
                if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(this, "请设置6-20位的密码~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password.equals(passwordConfirm)) {
                    Toast.makeText(this, "两次密码设置不一样哈~", Toast.LENGTH_SHORT).show();
                    return;
                }
                mViewModel.settingPassword(password).observe(this, emptyBeanBaseBean -> {
                    // A non-zero status gives no feedback here and keeps the user on this screen.
                    if (emptyBeanBaseBean.getStatus() == 0) {
                        startActivity(new Intent(this, UserInformationActivity.class));
                        finish();
                        // The static reference is null once CodeLoginActivity has been destroyed,
                        // hence the guard.
                        if (CodeLoginActivity.instance != null) {
                            CodeLoginActivity.instance.finish();
                        }
                    }
                });
                break;
        }
    }
}
