/*
 * Lets the user pick a recharge amount from a fixed grid, choose WeChat Pay or Alipay, create a
 * charge order through the view model, and hand that order to the chosen payment SDK. The shared
 * field orderSn is set when the order response arrives and is read later when the payment result
 * comes back, so a result query only makes sense after a pay click has created an order. Payment
 * outcomes arrive as LiveEventBus events: "pay" leads to queryPay and "ali_pay" leads to
 * queryAliPay. A confirmed success reloads the wallet, and the wallet observer stores it and
 * refreshes the balance text.
 */
package com.brinera.wanre.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.ChargeBean;
import com.brinera.wanre.bean.CreateOrderBean;
import com.brinera.wanre.bean.PayType;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.WeChatPayBean;
import com.brinera.wanre.bean.WeChatResultBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.config.WalletModel;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.personal.bean.MyWalletBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChargeActivity extends BaseActivity<PersonalViewModel> implements MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvCount;
    private RecyclerView mRvList;
    private TextView mTvPay;
    /**
     * Amount sent to createCharge, always the selected charge times 100; the starting 1000 matches
     * the preselected 10 item.
     */
    private int mMoney = 1000;
    private CommonAdapter<ChargeBean> mAdapter;
    /**
     * Points at the one bean whose selected flag is set; onItemClick and changePayText rely on it
     * being non-null, which initView ensures by pointing it at the first item.
     */
    private ChargeBean mChargeBean;
    private LinearLayout LLWeChat;
    private LinearLayout LLAliPay;
    private ImageView ivWeChat;
    private ImageView ivAliPAy;
    private boolean isPartyEnter;
    /**
     * Created afresh on each WeChat order response and used to send the pay request.
     */
    IWXAPI msgApi;

    /**
     * Receives the blocking Alipay call's result map on the main thread, because the activity's
     * field initializer builds it there. A resultStatus of 9000 is forwarded as an ali_pay event
     * so the activity queries the server; any other value only shows a failure toast.
     */
    static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Map<String, String> result = (Map<String, String>) message.obj;
            String resultStatus = result.get("resultStatus");
            if (resultStatus.equals("9000")) {
                LiveEventBus.get("ali_pay", Integer.class).post(0);
            } else {
                ToastUtils.showToast("支付失败");
            }
        }
    }

    private MyHandler myHandler = new MyHandler();

    /**
     * Payment method sent to createCharge; only changePayText updates it, based on whether the
     * Alipay check mark is visible.
     */
    private PayType payType = PayType.WeChatPay;
    /**
     * Order number of the latest created order, read by queryPay and queryAliPay; it stays null
     * until the first pay click gets a successful response.
     */
    private String orderSn;


    @Override
    protected int getContentView() {
        return R.layout.activity_charge;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        LLWeChat = (LinearLayout) findViewById(R.id.LLWeChat);
        LLAliPay = (LinearLayout) findViewById(R.id.LLAliPay);
        ivWeChat = (ImageView) findViewById(R.id.ivWechat);
        ivAliPAy = (ImageView) findViewById(R.id.ivAliPay);
    }

    @Override
    protected void initView() {
        // True when opened from the party flow, so back navigation reopens the chat room.
        isPartyEnter = getIntent().getBooleanExtra("isPartyEnter", false);
        UserBean user = UserModel.getInstance().getUser();
        //点击事件监听
        mTvPay.setOnClickListener(this);
        LLWeChat.setOnClickListener(this);
        LLAliPay.setOnClickListener(this);

        //用户信息
        if (user != null) {
            Glide.with(this)
                    .load(user.getAvatarImage().getUrl())
                    .placeholder(R.drawable.bg_efefef_30)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mIvHead);
            mTvName.setText(user.getUsername());
        }

        //金币数据
        mRvList.setLayoutManager(new GridLayoutManager(this, 3));
        // Fixed amounts; the first is preselected and made the current bean so that mMoney's
        // default of 1000 matches it.
        List<ChargeBean> list = new ArrayList<>();
        list.add(new ChargeBean(10, true));
        list.add(new ChargeBean(30, false));
        list.add(new ChargeBean(50, false));
        list.add(new ChargeBean(100, false));
        list.add(new ChargeBean(500, false));
        list.add(new ChargeBean(1000, false));
        mChargeBean = list.get(0);
        mAdapter = new CommonAdapter<ChargeBean>(this, R.layout.item_gold, list) {
            @Override
            protected void convert(ViewHolder holder, ChargeBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getCharge() + "玩惹币");
                holder.setText(R.id.tv_gold, "¥" + bean.getCharge() + ".00");
                // The selection flag drives both the border background and the check icon, so
                // redraws after onItemClick show the new choice.
                holder.setBackgroundRes(R.id.cl_charge, bean.isSelected() ? R.drawable.bg_00ffffff_border_3_ff3000_12 : R.drawable.bg_ffffff_12);
                holder.setVisible(R.id.iv_selected, bean.isSelected());
            }
        };
        mRvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        //监听钱包数据
        mViewModel.getMyWalletData().observe(this, new Observer<MyWalletBean>() {
            @Override
            public void onChanged(MyWalletBean bean) {
                WalletModel.INSTANCE.saveWallet(bean);
                // The balance is stored in hundredths; for example, 2550 displays as 25.5.
                mTvCount.setText(String.valueOf(bean.getWanReCoin() / 100f));
            }
        });

        // A value of 0 leads to a server query of the order's trade state before success is shown;
        // any other value only shows a failure toast.
        LiveEventBus.get("pay", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer.equals(0)) {
                    queryPay();
                } else {
                    ToastUtils.showToast("支付失败");
                }
            }
        });

        // MyHandler posts this only after a 9000 status, so the posted value is not checked.
        LiveEventBus.get("ali_pay", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                queryAliPay();
            }
        });
    }

    private void queryAliPay() {
        // Success needs status 0, a non-null Alipay result and trade state 10000. Other trade
        // states show the server's description, and a missing result shows a generic failure.
        mViewModel.queryAliPay(orderSn).observe(this, new Observer<BaseBean<WeChatPayBean>>() {
            @Override
            public void onChanged(BaseBean<WeChatPayBean> bean) {
                if (bean.getStatus() == 0 && bean.getData() != null && bean.getData().getaLiResult() != null) {
                    WeChatPayBean.WeChatResultBean aliResult = bean.getData().getaLiResult();
                    if (aliResult.getTradeState().equals("10000")) {
                        ToastUtils.showToast("充值成功");
                        // Reloading the wallet fires the wallet observer, which saves it and
                        // updates the balance text.
                        mViewModel.getMyWallet();
                    } else {
                        ToastUtils.showToast(aliResult.getTradeStateDesc());
                    }
                } else {
                    ToastUtils.showToast("充值失败");
                }
            }
        });
    }

    private void queryPay() {
        mViewModel.queryPay(orderSn).observe(this, new Observer<BaseBean<WeChatPayBean>>() {
            @Override
            public void onChanged(BaseBean<WeChatPayBean> bean) {
                if (bean.getStatus() == 0 && bean.getData() != null && bean.getData().getWeChatResult() != null) {
                    WeChatPayBean.WeChatResultBean weChatResult = bean.getData().getWeChatResult();
                    // The WeChat result is checked against SUCCESS, unlike the 10000 code checked
                    // in queryAliPay.
                    if (weChatResult.getTradeState().equals("SUCCESS")) {
                        ToastUtils.showToast("充值成功");
                        mViewModel.getMyWallet();
                    } else {
                        ToastUtils.showToast(weChatResult.getTradeStateDesc());
                    }
                } else {
                    ToastUtils.showToast("充值失败");
                }
            }
        });
    }

    @Override
    protected void bindData() {
        mViewModel.getMyWallet();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Clearing the old bean first keeps exactly one item selected; tapping the current item
        // clears and then resets the same bean.
        mChargeBean.setSelected(false);
        mChargeBean = mAdapter.getDatas().get(position);
        mChargeBean.setSelected(true);
        // Example: choosing 50 sets mMoney to 5000.
        mMoney = mChargeBean.getCharge() * 100;
        // Full refresh so that both the old and the new cell redraw.
        mAdapter.notifyDataSetChanged();
        changePayText();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The check marks act as the selection state; changePayText reads them back to set
            // payType and the button text.
            case R.id.LLWeChat:
                ivWeChat.setVisibility(View.VISIBLE);
                ivAliPAy.setVisibility(View.INVISIBLE);
                changePayText();
                break;
            case R.id.LLAliPay:
                ivAliPAy.setVisibility(View.VISIBLE);
                ivWeChat.setVisibility(View.INVISIBLE);
                changePayText();
                break;
            case R.id.tv_pay:
                // Uses mMoney and payType as they stand at click time; payType then decides which
                // SDK flow handles the response.
                mViewModel.createCharge(mMoney, payType.getValue()).observe(this, new Observer<BaseBean<CreateOrderBean>>() {
                    @Override
                    public void onChanged(BaseBean<CreateOrderBean> bean) {
                        if (bean.getStatus() == 0) {
                            if (payType == PayType.WeChatPay) {
                                msgApi = WXAPIFactory.createWXAPI(ChargeActivity.this, "YOUR_WECHAT_APP_ID");
                                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                WeChatResultBean weChatResult = bean.getData().getWeChatResult();
                                // Saved before sending so that the later pay event can query this
                                // order.
                                orderSn = weChatResult.getOrderSn();
                                // Each signing field is copied straight from the server response;
                                // the client computes none of them.
                                PayReq request = new PayReq();
                                request.appId = weChatResult.getAppid();
                                request.partnerId = weChatResult.getPartnerid();
                                request.prepayId = weChatResult.getPrepayid();
                                request.packageValue = weChatResult.getPackagevalue();
                                request.nonceStr = weChatResult.getNoncestr();
                                request.timeStamp = weChatResult.getTimestamp();
                                request.sign = weChatResult.getSign();
                                msgApi.sendReq(request);
                            } else {
                                orderSn = bean.getData().getOrderSn();
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the Alipay flow ends, so it runs on a
                                        // new thread, and its result map goes back to the main
                                        // thread through myHandler.
                                        Map<String, String> result = new PayTask(ChargeActivity.this).payV2(bean.getData().getaLiResult(), true);
                                        Message msg = new Message();
                                        msg.obj = result;
                                        myHandler.sendMessage(msg);
                                    }
                                };
                                new Thread(payRunnable).start();
                            }
                        } else {
                            // Order creation failed, so the server's message is shown and no SDK
                            // is started.
                            ToastUtils.showToast(bean.getMessage());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The chat room is started before the default back handling finishes this screen.
        if (isPartyEnter) {
            startActivity(new Intent(this, ChatRoomActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Example: with Alipay marked and the 50 item selected, payType becomes AliPAy and the button
     * reads 支付宝支付 ￥50.00 元.
     */
    private void changePayText() {
        String pay = "微信";
        payType = PayType.WeChatPay;
        if (ivAliPAy.getVisibility() == View.VISIBLE) {
            payType = PayType.AliPAy;
            pay = "支付宝";
        }
        mTvPay.setText(MessageFormat.format(pay + "支付 ￥{0}.00 元", mChargeBean.getCharge()));
    }
}
