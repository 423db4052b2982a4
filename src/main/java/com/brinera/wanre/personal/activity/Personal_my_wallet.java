/*
 * Displays the user's wallet balances and sends its buttons to the exchange, recharge, withdraw
 * and detail screens. bindData asks PersonalViewModel to load the wallet. The observer registered
 * in initView receives the MyWalletBean, saves it in the shared WalletModel and writes three
 * amounts: coins, current fantuan and cumulative fantuan. Each amount arrives in hundredths and is
 * shown as a whole number when it has no fraction, otherwise with two decimals.
 */
package com.brinera.wanre.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.config.WalletModel;
import com.brinera.wanre.personal.ChargeActivity;
import com.brinera.wanre.personal.bean.MyWalletBean;
import com.brinera.wanre.personal.model.PersonalViewModel;

/**
 * 我的钱包
 */
public class Personal_my_wallet extends BaseActivity<PersonalViewModel> implements View.OnClickListener {


    private Button mExchange;
    private Button mPay;
    private Button mWithdraw;
    private TextView mcoin;
    private TextView mFantuan;
    private TextView mHistory;
    private TextView mTVdetail;
    private ImageView mimageView;

    @Override
    protected void findView() {
        mcoin = findViewById(R.id.tv_coin);
        mFantuan = findViewById(R.id.tv_fantuan);
        mHistory = findViewById(R.id.tv_history_fantuan);
        mimageView = findViewById(R.id.iv_detail);
        mWithdraw = findViewById(R.id.b_withdraw);
        mExchange = findViewById(R.id.b_exchange);
        mPay = findViewById(R.id.b_pay);
        mTVdetail = findViewById(R.id.tv_details);
    }

    @Override
    protected void initView() {
        mViewModel.getMyWalletData().observe(this, new Observer<MyWalletBean>() {
            @Override
            public void onChanged(MyWalletBean wallet) {
                // On every emission the wallet is stored in WalletModel before any label is
                // written.
                WalletModel.INSTANCE.saveWallet(wallet);
                // Stored values are hundredths: 1250 becomes 12.5, which has a fraction and prints
                // as "12.50"; 1200 becomes 12.0, passes the %1 test and prints as "12". Any value
                // that passes %10 also passes %1, so the whole-number test is what decides.
                double money = wallet.getWanReCoin() * 0.01;
                if (money%10==0||money%1==0){
                    mcoin.setText(String.valueOf((int) money));
                }else {
                    mcoin.setText(String.format("%.2f",money));
                }
                // The same conversion is applied to current fantuan, e.g. 305 becomes 3.05 and
                // prints as "3.05".
                double money2 = wallet.getFanTuan() * 0.01;
                if (money2%10==0||money2%1==0){
                    mFantuan.setText(String.valueOf((int) money2));
                }else {
                    mFantuan.setText(String.format("%.2f",money2));
                }
                // The same conversion is applied to the cumulative fantuan total shown in
                // tv_history_fantuan.
                double money3 = wallet.getAllFanTuan() * 0.01;
                if (money3%10==0||money3%1==0){
                    mHistory.setText(String.valueOf((int) money3));
                }else {
                    mHistory.setText(String.format("%.2f",money3));
                }
            }
        });
        mimageView.setOnClickListener(this);
        mWithdraw.setOnClickListener(this);
        mExchange.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mTVdetail.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        mViewModel.getMyWallet();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new activity without finishing this one, so going back returns to the
        // wallet.
        switch (v.getId()) {
            case R.id.b_exchange: {//兑换范团页面
                Intent intent = new Intent(this, ExchangeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.b_pay: {//充值页面
                Intent intent = new Intent(this, ChargeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.b_withdraw: {//提现页面
                Intent intent = new Intent(this, WithdrawActivity.class);
                startActivity(intent);
                break;
            }
            // There is no break here, so a click on the detail icon falls through to the
            // tv_details case, and both the icon and the text open Personal_Coin_Detail.
            case R.id.iv_detail: {//范团明细
            }
            case R.id.tv_details: {//范团明细
                Intent intent = new Intent(this, Personal_Coin_Detail.class);
                startActivity(intent);
                break;
            }
        }
    }
}
