/*
 * Withdrawal form where the user enters a name, an account and an amount; submit is active only
 * while the input passes afterTextChanged's checks. bindData loads the wallet. Its observer caches
 * the wallet in WalletModel, shows the fantuan balance in the same whole-or-two-decimal format as
 * the wallet screen, and limits the amount field to between 0 and the balance rounded down.
 * onClick converts the amount to hundredths and submits it, and a successful result shows a
 * centered custom toast and closes the screen.
 */
package com.brinera.wanre.personal.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.config.WalletModel;
import com.brinera.wanre.personal.bean.MyWalletBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.InputFilterMinMax;

public class WithdrawActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener, TextWatcher {

    private EditText mName,mAccount,mMoney;
    private Button mSubmit;
    private TextView mfantuan;

    @Override
    protected void findView() {
        mName = findViewById(R.id.ev_name);
        mAccount = findViewById(R.id.ev_account);
        mMoney = findViewById(R.id.ev_money);
        mSubmit = findViewById(R.id.submit);
        mfantuan = findViewById(R.id.tv_fantuan);
    }

    @Override
    protected void initView() {
        // All three fields share this watcher, so editing any of them re-checks whether submit is
        // enabled.
        mName.addTextChangedListener(this);
        mAccount.addTextChangedListener(this);
        mMoney.addTextChangedListener(this);
        mViewModel.getMyWalletData().observe(this, new Observer<MyWalletBean>() {
            @Override
            public void onChanged(MyWalletBean wallet) {
                WalletModel.INSTANCE.saveWallet(wallet);
                double money = wallet.getFanTuan() * 0.01;
                if (money%10==0||money%1==0){
                    mfantuan.setText(String.valueOf((int) money));
                }else {
                    mfantuan.setText(String.format("%.2f",money));
                }
                // The upper bound is the balance floored to a whole number, so a balance of 356.78
                // gives a maximum of "356".
                mMoney.setFilters(new InputFilter[]{new InputFilterMinMax("0", String.valueOf((int) Math.floor(money)))});
            }
        });
    }

    @Override
    protected void bindData() {
        mViewModel.getMyWallet();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {//提交信息

        String name = mName.getText().toString();
        String account = mAccount.getText().toString();
        // The entered amount is turned back into hundredths: "150" gives 15000 and "150.5" gives
        // 15050.
        float money = Float.parseFloat(mMoney.getText().toString()) * 100;
        // Only an amount with no fraction of a hundredth is submitted. "150.555" gives 15055.5, so
        // it shows the error toast instead.
        if(money%10==0||money%1==0){
            int m = (int) money;
            mViewModel.submitWithdraw(name, account, m).observe(this, new Observer<BaseBean<MyWalletBean>>() {
                @Override
                public void onChanged(BaseBean<MyWalletBean> myWalletBeanBaseBean) {
                    // On a null data body or an unsuccessful withdrawal nothing happens, and the
                    // form stays open.
                    if(myWalletBeanBaseBean.getData()!=null&&myWalletBeanBaseBean.getData().isWithdrawalSuccess()){
                        Toast toast = new Toast(WithdrawActivity.this);
                        View contentView = LayoutInflater.from(WithdrawActivity.this).inflate(R.layout.toast_withdraw, null);
                        toast.setView(contentView);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                        finish();
                    }
                }
            });
           //提现成功界面；
        }else {
            Toast.makeText(this, "提现金额填写错误", Toast.LENGTH_LONG).show();
            return;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = mName.getText().toString();
        String account = mAccount.getText().toString();
        String money = mMoney.getText().toString();
        // The checks run left to right and stop at the first true one, so empty fields are caught
        // before any parsing. With a balance label of "356.78", "400" exceeds the balance and "50"
        // is under the minimum of 100, and both disable submit; "120" enables it.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account) || TextUtils.isEmpty(money)||exceedsBalance(money)||Float.parseFloat(money)<100) {
            mSubmit.setBackgroundResource(R.drawable.bg_ff3000_17_6_20);
            // Removing the listener makes the button ignore taps, and the other background marks
            // it as inactive.
            mSubmit.setOnClickListener(null);
        } else {
            mSubmit.setBackgroundResource(R.drawable.bg_ff3000_18);
            mSubmit.setOnClickListener(this);
        }
    }

    // 按数值比较输入金额与余额，无法解析时退回文本比较
    private boolean exceedsBalance(String money) {
        // The balance is read back from the label written by the wallet observer, so it is in
        // whole units, like the typed amount.
        String balance = mfantuan.getText().toString();
        try {
            return Double.parseDouble(money) > Double.parseDouble(balance);
        } catch (NumberFormatException e) {
            return money.compareTo(balance) > 0;
        }
    }
}
