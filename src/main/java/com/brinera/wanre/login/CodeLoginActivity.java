/*
 * Signs a user in with a phone number and an SMS code, then routes them by account state. The code
 * button requests a code through SMSSDK and is swapped for a 60-second countdown. Submit validates
 * the input and the agreement checkbox, clears stored tokens and calls LoginViewModel.login. A
 * successful login stores the token and user, fetches the IM token and connects RongIM, and
 * whatever the connection outcome, login(bean) picks the next screen. The static instance lets
 * CreateAccountActivity close this screen; onDestroy clears it along with the timer and the SMS
 * handler.
 */
package com.brinera.wanre.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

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
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class CodeLoginActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener, TextWatcher {
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvCode;
    private Button mBSubmit;
    private TextView mCountDown;

    /**
     * Static reference to the live screen, read by CreateAccountActivity to finish it; it is null
     * before initView and after onDestroy.
     */
    public static Activity instance;
    private TextView mPasswordLogin;
    private ImageView mIvCheck;
    private TextView mTvUserProtocol;
    private TextView mTvPrivateProtocol;
    private EventHandler smsHandler;
    private TextView mTvMobProtocol;

    /**
     * Runs 60300 ms with 1 s ticks; the first tick shows 60300 / 1000 = 60 as "60s", because
     * integer division keeps the label in whole seconds.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60300, 1000) {
        @Override
        public void onTick(long l) {
            if (mCountDown != null) {
                mCountDown.setText(l / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // Puts the code button back when the countdown ends, so the user can request another
            // code.
            mCountDown.setVisibility(View.GONE);
            mTvCode.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Privacy policy content from MobSDK, filled asynchronously in initView; it stays null until
     * onComplete delivers a non-null policy.
     */
    private String mobUrl;

    @Override
    protected int getContentView() {
        return R.layout.activity_code_login;
    }

    @Override
    protected void findView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvCode = findViewById(R.id.tv_get_code);
        mBSubmit = findViewById(R.id.b_submit);
        mCountDown = findViewById(R.id.tv_count_down);
        mPasswordLogin = findViewById(R.id.tv_use_password_login);
        mIvCheck = findViewById(R.id.iv_check);
        mTvUserProtocol = findViewById(R.id.tv_user_protocol);
        mTvPrivateProtocol = findViewById(R.id.tv_private_protocol);
        mTvMobProtocol = findViewById(R.id.tv_mob_protocol);
    }

    @Override
    protected void initView() {
        instance = this;
        // The checkbox starts unticked, so submit is blocked until the user taps it.
        mIvCheck.setSelected(false);
        // Both fields share one watcher, so an edit in either one restyles the buttons from the
        // current contents of both.
        mEtCode.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);
        mTvCode.setOnClickListener(this);
        mPasswordLogin.setOnClickListener(this);
        mTvUserProtocol.setOnClickListener(this);
        mIvCheck.setOnClickListener(this);
        mTvPrivateProtocol.setOnClickListener(this);
        mTvMobProtocol.setOnClickListener(this);
        mBSubmit.setOnClickListener(this);
        smsHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only failed events are logged, with data cast to Throwable; successful events
                // are ignored.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    Logger.e("getCode", "afterEvent: ", (Throwable) data);
                }
            }
        };
        SMSSDK.registerEventHandler(smsHandler);
        // The result only feeds mobUrl; a failure leaves it null.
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
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer, unregisters the handler registered in initView, and clears the static
        // reference so CreateAccountActivity no longer finishes this destroyed screen.
        countDownTimer.cancel();
        SMSSDK.unregisterEventHandler(smsHandler);
        instance = null;
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String phone = mEtPhone.getText().toString();
                // An invalid number shows a toast and leaves the timer and buttons unchanged.
                if (!validateNumber(phone)) {
                    return;
                }
                // Requests the code with the fixed country code 86, then swaps the button for the
                // countdown label and starts the timer.
                SMSSDK.getVerificationCode("86", phone);
                mCountDown.setVisibility(View.VISIBLE);
                mTvCode.setVisibility(View.GONE);
                countDownTimer.start();
                break;
            case R.id.iv_check:
                mIvCheck.setSelected(!mIvCheck.isSelected());
                break;
            case R.id.tv_user_protocol:
                RouteUtils.routeWeb(this, "http://203.0.113.10:11001/wanre_tos.html");
                break;
            case R.id.tv_private_protocol:
                RouteUtils.routeWeb(this, "http://203.0.113.10:11001/wanre_privacy.html");
                break;
            case R.id.tv_mob_protocol:
                // Until the policy has arrived, tapping this link does nothing.
                if (!TextUtils.isEmpty(mobUrl)) {
                    RouteUtils.routeWeb(this, mobUrl);
                }
                break;
            case R.id.tv_use_password_login:
                startActivity(new Intent(this, PasswordLoginActivity.class));
                break;
            case R.id.b_submit:
                String number = mEtPhone.getText().toString();
                String code = mEtCode.getText().toString();
                if (!validateNumber(number)) {
                    return;
                }
                if (!validateCode(code)) {
                    return;
                }
                // The agreement check comes after the input checks, so input errors are reported
                // first.
                if (!mIvCheck.isSelected()) {
                    Toast.makeText(CodeLoginActivity.this, "尚未同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reports granted consent to MobSDK only once the agreement box is ticked.
                MobSDK.submitPolicyGrantResult(true, new OperationResult());
                // Stored token, user and IM token are cleared before the request, so nothing from
                // an earlier session remains even if this attempt fails.
                UserModel.getInstance().cleanToken();
                UserModel.getInstance().cleanUser();
                UserModel.getInstance().cleanIMToken();
                MobclickAgent.onEvent(this, "click", "login_register");
                mViewModel.login(number, code).observe(this, bean -> {
                    // A null bean or a non-zero status does nothing here, and the user stays on
                    // the screen.
                    if (bean != null && bean.getStatus() == 0) {
                        // The loading dialog covers the IM token request and is hidden in
                        // onChanged, whatever its status.
                        showLoadingDialog();
                        UserModel.getInstance().setToken(bean.getData().getT());
                        UserModel.getInstance().setUser(bean.getData().getUser());
                        mViewModel.getIMToken().observe(this, new Observer<BaseBean<CommonBean>>() {
                            @Override
                            public void onChanged(BaseBean<CommonBean> commonBeanBaseBean) {
                                hideLoadingDialog();
                                if (commonBeanBaseBean.getStatus() == 0) {
                                    UserModel.getInstance().setIMToken(commonBeanBaseBean
                                            .getData().getRongCloudUserToken());
                                    // Every callback ends in login(bean), so an IM connection
                                    // failure does not block navigation; when the token is
                                    // rejected, the stored IM token is cleared first.
                                    RongIM.connect(UserModel.getInstance().getIMToken(), new RongIMClient.ConnectCallback() {
                                        @Override
                                        public void onTokenIncorrect() {
                                            UserModel.getInstance().cleanIMToken();
                                            login(bean);
                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            login(bean);
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            login(bean);
                                        }
                                    });
                                } else {
                                    // A failed IM token request still moves on to the next screen.
                                    login(bean);
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Checks in order: password not set, then profile incomplete, else main. For example, a user
     * with a password but an incomplete profile goes to UserInformationActivity. Each branch
     * finishes this activity.
     */
    final void login(BaseBean<LoginBean> bean) {
        if (!bean.getData().isPasswordSet()) {
            Intent intent = new Intent(this, CreateAccountActivity.class);
            // Passes the typed phone number so CreateAccountActivity can display it.
            intent.putExtra("phone", mEtPhone.getText().toString());
            startActivity(intent);
            finish();
        } else if (!bean.getData().isProfileComplete()) {
            startActivity(new Intent(this, UserInformationActivity.class));
            finish();
        } else {
            UserModel.getInstance().getUser();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Accepts any non-empty string of exactly 11 characters, without checking for digits; a
     * 10-character entry is rejected with a toast.
     */
    private boolean validateNumber(String number) {
        if (TextUtils.isEmpty(number) || number.length() != 11) {
            Toast.makeText(CodeLoginActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A code needs at least 4 characters.
     */
    private boolean validateCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            Toast.makeText(CodeLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Styling only, since both buttons stay clickable and onClick does the real validation.
        // The code button looks active once the phone field is non-empty, and submit once both
        // fields are.
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            mTvCode.setBackgroundResource(R.drawable.bg_f9f9f9_15_border_1_ff3000);
            mTvCode.setTextColor(Color.parseColor("#ff3000"));
        } else {
            mTvCode.setBackgroundResource(R.drawable.bg_f9f9f9_15_border_1_20ff3000);
            mTvCode.setTextColor(Color.parseColor("#20ff3000"));
        }
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            mBSubmit.setBackgroundResource(R.drawable.bg_ff3000_18);
        } else {
            mBSubmit.setBackgroundResource(R.drawable.bg_ffdecc_18);
        }
    }
}
