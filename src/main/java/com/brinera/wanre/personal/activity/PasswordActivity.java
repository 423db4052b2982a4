/*
 * Changes the account password. The title bar's right action, labelled 提交, checks the two
 * new-password fields. It then hashes the old and new passwords with SecretUtil.md5 and sends them
 * through getUploadPassData. A status of 0 shows a success toast and closes the screen; any other
 * status shows the server's message and keeps the screen open.
 */
package com.brinera.wanre.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.SecretUtil;
import com.brinera.wanre.widget.TitleBar;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PasswordActivity extends BaseActivity<PersonalViewModel> implements TitleBar.OnRightIconClickListener {


    private TitleBar mTitle_bar;
    private EditText mEtLodPass;
    private EditText mEtNewPass;
    private EditText mEtNewPass1;

    @Override
    protected int getContentView() {
        return R.layout.activity_passworld;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mEtLodPass = findViewById(R.id.et_old_pass);
        mTitle_bar = findViewById(R.id.title_bar);
        mEtNewPass = findViewById(R.id.et_new_pass);
        mEtNewPass1 = findViewById(R.id.et_new_pass1);

        mTitle_bar.setRightText("提交");
        mTitle_bar.setOnRightIconClickListener(this);


    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onRightIconClick(View view) {
        String str_old_pass = mEtLodPass.getText().toString();
        String str_new_pass = mEtNewPass.getText().toString();
        String str_new_pass1 = mEtNewPass1.getText().toString();


        // The new password must be 6 to 20 characters: "abc12" (5) is rejected and "abc123" (6)
        // passes. The old password gets no check here, even when it is empty.
        if (str_new_pass.length() < 6 || str_new_pass.length() > 20) {

            Toast.makeText(PasswordActivity.this, "请设置6-20位的密码~", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The confirmation must equal the new password exactly, case included; the length
            // check has already passed at this point.
            if (!str_new_pass.equals(str_new_pass1)) {
                Toast.makeText(PasswordActivity.this, "两次密码设置不一样哈~", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        Map<String, Object> map = new HashMap<>();
        // Only the hashed values go into the request map; the raw strings never leave this method.
        map.put("oldPassword", SecretUtil.md5(str_old_pass));
        map.put("sh256Password", SecretUtil.md5(str_new_pass));

        // Each tap attaches a new observer to the LiveData returned for that request.
        mViewModel.getUploadPassData(map).observe(this, new Observer<BaseBean<PersonGeRenBean>>() {
            @Override
            public void onChanged(BaseBean<PersonGeRenBean> baseBean) {
                if (baseBean.getStatus() == 0) {
                    ToastUtils.s(PasswordActivity.this, "修改成功！");
                    PasswordActivity.this.finish();
                } else {
                    ToastUtils.s(PasswordActivity.this, baseBean.getMessage());
                }
            }
        });
    }
}
