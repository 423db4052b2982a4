/*
 * Converts a wallet balance. It loads the wallet, saves it into WalletModel and shows its FanTuan
 * count divided by 100. The amount typed in the field is multiplied by 100 and submitted as an
 * integer. The submit button gets a click listener only once the field holds text, so onClick
 * never sees an empty field. A response reporting exchange success shows a toast and closes the
 * screen; any other response leaves the screen as it is.
 */
package com.brinera.wanre.personal.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class ExchangeActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener, TextWatcher {


    private TextView mfantuan;
    private EditText mMoney;
    private Button mSubmit;

    @Override
    protected int getContentView() {
        return R.layout.activity_exchange;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mfantuan = findViewById(R.id.tv_fantuan);
        mMoney = findViewById(R.id.ev_money);
        mSubmit = findViewById(R.id.submit);
    }

    @Override
    protected void initView() {
        mMoney.addTextChangedListener(this);
        mViewModel.getMyWalletData().observe(this, new Observer<MyWalletBean>() {
            @Override
            public void onChanged(MyWalletBean myWalletBean) {
                WalletModel.INSTANCE.saveWallet(myWalletBean);
                // The stored count is in hundredths: 1234 becomes 12.34 and 1200 becomes 12.0.
                double fantuan = ((double) myWalletBean.getFanTuan()) * 0.01;
                // The check passes whenever the value has no fractional part, so 12.0 is shown as
                // "12" while 12.34 is formatted with two decimals as "12.34".
                if (fantuan % 10 == 0 || fantuan % 1 == 0) {
                    int v = (int) (fantuan);
                    mfantuan.setText(String.valueOf(v));
                } else {
                    mfantuan.setText(String.format("%.2f", fantuan));
                }
            }
        });
    }

    @Override
    protected void bindData() {
        mViewModel.getMyWallet();

    }

    @Override
    public void onClick(View v) {
        float pMoney;
        try {
            // Input "12.5" gives 1250.0; text that Float cannot parse, such as "." or "-", lands
            // in the catch and only shows a toast.
            pMoney = Float.parseFloat(mMoney.getText().toString()) * 100;
        } catch (NumberFormatException e) {
            Toast.makeText(ExchangeActivity.this, "兑换玩惠币填写错误", Toast.LENGTH_LONG).show();
            return;
        }
        // Only amounts that are whole after scaling are sent: "12.5" sends 1250, while "0.123"
        // scales to 12.3 and shows the error toast instead.
        if (pMoney % 10 == 0 || pMoney % 1 == 0) {
            int money = (int) pMoney;
            // Each tap calls submitExchange again and attaches a new observer to the LiveData it
            // returns.
            mViewModel.submitExchange(money).observe(this, new Observer<BaseBean<MyWalletBean>>() {
                @Override
                public void onChanged(BaseBean<MyWalletBean> myWalletBeanBaseBean) {
                    if (myWalletBeanBaseBean.getData() != null && myWalletBeanBaseBean.getData().isExchangeSuccess()) {
                        Toast.makeText(ExchangeActivity.this, "兑换成功", Toast.LENGTH_LONG).show();
                        ExchangeActivity.this.finish();
                    }


                }
            });
        } else {
            Toast.makeText(ExchangeActivity.this, "兑换玩惠币填写错误", Toast.LENGTH_LONG).show();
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
        // An empty field gets the first drawable and no listener, so taps do nothing; any text
        // restores the second drawable and this activity as listener.
        if (TextUtils.isEmpty(mMoney.getText().toString())) {
            mSubmit.setBackgroundResource(R.drawable.bg_ff3000_17_6_20);
            mSubmit.setOnClickListener(null);
        } else {
            mSubmit.setBackgroundResource(R.drawable.bg_ff3000_18);
            mSubmit.setOnClickListener(this);
        }
    }
}
