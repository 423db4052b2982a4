/*
 * Runs the password login screen: it takes a phone number and a password, requires the agreement
 * checkbox, and then logs in through the view model. A successful login stores the token and the
 * user, fetches an IM token and connects to RongIM. Whatever the connection outcome, it hands off
 * to login(), which picks the next screen. The submit button's background only signals whether
 * both fields have text, and all validation happens on click. The SDK privacy policy content is
 * fetched asynchronously while views are bound and opened when its link is tapped.
 */
package com.brinera.wanre.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CommonBean;
import com.brinera.wanre.bean.LoginBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.util.RouteUtils;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class PasswordLoginActivity extends BaseActivity<LoginViewModel> implements TextWatcher, View.OnClickListener {

    private Button mBSubmit;
    private EditText mEtPassword;
    private EditText mEtPhone;
    private ImageView mIvLogo;

    private TextView mTvForgetPassword;
    private TextView mTvUseCodeLogin;
    private ImageView mIvCheck;
    private TextView mTvUserProtocol;
    private TextView mTvPrivateProtocol;
    /**
     * Null until the asynchronous privacy policy callback fills it, so a tap on that link before
     * then does nothing.
     */
    private String mobUrl;
    private TextView mTvMobProtocol;

    @Override
    protected void findView() {
        mBSubmit = findViewById(R.id.b_submit);
        mEtPassword = findViewById(R.id.et_password);
        mEtPhone = findViewById(R.id.et_phone);
        mIvLogo = findViewById(R.id.tv_create_account);

        mTvForgetPassword = findViewById(R.id.tv_forget_password);
        mTvUseCodeLogin = findViewById(R.id.tv_use_code_login);
        mIvCheck = findViewById(R.id.iv_check);
        mTvUserProtocol = findViewById(R.id.tv_user_protocol);
        mTvPrivateProtocol = findViewById(R.id.tv_private_protocol);
        mTvMobProtocol = findViewById(R.id.tv_mob_protocol);
        // Stores the policy content as the link for the SDK protocol text; a failure leaves mobUrl
        // null.
        MobSDK.getPrivacyPolicyAsync(1, new PrivacyPolicy.OnPolicyListener() {
            @Override
            public void onComplete(PrivacyPolicy privacyPolicy) {
                if (privacyPolicy != null) {
                    mobUrl = privacyPolicy.getContent();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    @Override
    protected void initView() {
        // Starts unchecked so the user must tap it before submit gets past the agreement check.
        mIvCheck.setSelected(false);
        // Both fields share this activity as their watcher, so an edit to either one re-evaluates
        // the button.
        mEtPhone.addTextChangedListener(this);
        mEtPassword.addTextChangedListener(this);
        mTvUseCodeLogin.setOnClickListener(this);
        mBSubmit.setOnClickListener(this);
        mTvUserProtocol.setOnClickListener(this);
        mIvCheck.setOnClickListener(this);
        mTvPrivateProtocol.setOnClickListener(this);
        mTvMobProtocol.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_password_login;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields directly instead of using s, because one watcher serves both.
        String phone = mEtPhone.getText().toString();
        String code = mEtPassword.getText().toString();
        // Changes the background only; the button stays clickable, so onClick repeats the checks.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mBSubmit.setBackgroundResource(R.drawable.bg_ffdecc_18);
        } else {
            mBSubmit.setBackgroundResource(R.drawable.bg_ff3000_18);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_use_code_login) {
            finish();
        } else if (id == R.id.iv_check) {
            // Toggles the selected state; this state is the only record that the user agreed.
            mIvCheck.setSelected(!mIvCheck.isSelected());
        } else if (id == R.id.tv_user_protocol) {
            RouteUtils.routeWeb(PasswordLoginActivity.this, "http://203.0.113.10:11001/wanre_tos.html");
        } else if (id == R.id.tv_private_protocol) {
            RouteUtils.routeWeb(PasswordLoginActivity.this, "http://203.0.113.10:11001/wanre_privacy.html");
        } else if (id == R.id.tv_mob_protocol) {
            // Ignores the tap until the asynchronous policy content has arrived.
            if (!TextUtils.isEmpty(mobUrl)) {
                RouteUtils.routeWeb(PasswordLoginActivity.this, mobUrl);
            }
        } else if (id == R.id.b_submit) {
            String phone = mEtPhone.getText().toString();
            // Checks length only, so "1380013800" (10 characters) falls through to the 11-digit
            // toast, while any 11 characters pass.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                String password = mEtPassword.getText().toString();
                // Needs at least 6 characters: "12345" is rejected and "123456" passes.
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    Toast.makeText(PasswordLoginActivity.this, "请输入6位以上密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mIvCheck.isSelected()) {
                    Toast.makeText(PasswordLoginActivity.this, "尚未同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reports the policy grant only after the user has agreed; the callback ignores
                // the outcome.
                MobSDK.submitPolicyGrantResult(true, new OperationResult());
                // Clears the previous session's token, user and IM token before the request, so no
                // old credentials remain alongside the new ones.
                UserModel.getInstance().cleanToken();
                UserModel.getInstance().cleanUser();
                UserModel.getInstance().cleanIMToken();
                // Each tap observes a fresh LiveData; a null result or a non-zero status ends here
                // with no message.
                mViewModel.passwordLogin(phone, password).observe(this, new Observer<BaseBean<LoginBean>>() {
                    @Override
                    public void onChanged(BaseBean<LoginBean> loginBean) {
                        if (loginBean == null) {
                            return;
                        }
                        if (loginBean.getStatus() == 0) {
                            // Saves the token and the user before the IM token request, so later
                            // calls run as the new user.
                            UserModel.getInstance().setToken(loginBean.getData().getT());
                            UserModel.getInstance().setUser(loginBean.getData().getUser());

                            // A status of 0 stores the IM token and connects; any other status
                            // skips IM and proceeds straight to navigation.
                            mViewModel.getIMToken().observe(PasswordLoginActivity.this, new Observer<BaseBean<CommonBean>>() {
                                @Override
                                public void onChanged(BaseBean<CommonBean> commonBeanBaseBean) {
                                    if (commonBeanBaseBean.getStatus() == 0) {
                                        UserModel.getInstance().setIMToken(commonBeanBaseBean.getData().getRongCloudUserToken());
                                        // All three connection outcomes call login(), so an IM
                                        // failure never blocks navigation; an incorrect token is
                                        // also cleared first.
                                        RongIM.connect(UserModel.getInstance().getIMToken(), new RongIMClient.ConnectCallback() {
                                            @Override
                                            public void onTokenIncorrect() {
                                                UserModel.getInstance().cleanIMToken();
                                                login(loginBean);
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                login(loginBean);
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                login(loginBean);
                                            }
                                        });
                                    } else {
                                        login(loginBean);
                                    }
                                }
                            });

                        }

                    }
                });
            } else {
                Toast.makeText(PasswordLoginActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Routes by account state: no password set opens CreateAccountActivity with the phone number;
     * otherwise an incomplete profile opens UserInformationActivity, else MainActivity. Each
     * branch finishes this screen.
     */
    private void login(BaseBean<LoginBean> loginBean) {
        if (!loginBean.getData().isPasswordSet()) {
            Intent intent = new Intent(PasswordLoginActivity.this, CreateAccountActivity.class);
            intent.putExtra("phone", mEtPhone.getText().toString());
            startActivity(intent);
            finish();
        } else {
            if (!loginBean.getData().isProfileComplete()) {
                startActivity(new Intent(this, UserInformationActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
        // Also closes the code login screen through its static instance, so neither login screen
        // stays in the back stack.
        if (CodeLoginActivity.instance != null) {
            CodeLoginActivity.instance.finish();
        }
    }

}
