/*
 * Lets the user request a refund for one order, using the order serial and order info passed in
 * the launching intent and refund base info loaded through OrderViewModel. The user picks a refund
 * type and a reason in dialogs, and enters or accepts an amount plus an optional description.
 * Every watched text change runs afterTextChanged, which turns the submit button on or off by
 * swapping its background and attaching or removing its click listener. On submit, the type and
 * reason labels are mapped to integer codes and the amount is converted to hundredths for
 * submitRefund. A successful result refreshes listeners through sendMessage and closes the screen.
 */
package com.brinera.wanre.order;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.OrderDetail;
import com.brinera.wanre.bean.OrderInfo;
import com.brinera.wanre.bean.RefundBean;
import com.brinera.wanre.event.OrderDetailStatusChangeEvent;
import com.brinera.wanre.order.activity.SelectRefundReasonDialog;
import com.brinera.wanre.order.activity.SelectTypeDialog;
import com.brinera.wanre.util.ExtensionKt;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Acts as the TextWatcher for six views and as the click listener for both dialog rows and the
 * submit button, so afterTextChanged and onClick work from shared fields rather than from the
 * event source.
 */
public class RefundActivity extends BaseActivity<OrderViewModel> implements TextWatcher, View.OnClickListener {

    private OrderInfo orderInfo;
    /**
     * Null until getRefundBaseInfo first delivers, and both dialog rows ignore taps until then.
     */
    private RefundBean mRefundbean;
    private String orderSn;
    /**
     * Last confirmed reason label, which is preselected when the reason dialog opens.
     */
    private String mReason;
    private ImageView micon, mivReason, mivtype;
    private ConstraintLayout mclReason, mclType;
    private TextView mtitle, mPrice, mUnit, mtvReason, mPrice2, mUnit2, mtvType;
    private EditText mPrice3, mContent;
    private Button mSubmit;
    private String value;
    /**
     * Selected type label; while it is null, afterTextChanged runs neither check, so the submit
     * button stays inactive.
     */
    private String mtype;
    /**
     * Order total scaled by 0.01 from getAllMoney, so a total of 1250 is shown as 12.5.
     */
    private double allMoney;

    @Override
    protected void findView() {
        micon = findViewById(R.id.iv_icon);
        mtitle = findViewById(R.id.tv_title);
        mPrice = findViewById(R.id.tv_price);
        mUnit = findViewById(R.id.tv_unit);
        mSubmit = findViewById(R.id.submit);
        mivReason = findViewById(R.id.iv_reason);
        mtvReason = findViewById(R.id.tv_reason);
        mtvType = findViewById(R.id.tv_type);
        mivtype = findViewById(R.id.iv_type);
        mPrice2 = findViewById(R.id.tv_price2);
        mPrice3 = findViewById(R.id.et_price);
        mContent = findViewById(R.id.et_content);
        mUnit2 = findViewById(R.id.tv_unit2);
        mclReason = findViewById(R.id.cl_reason);
        mclType = findViewById(R.id.cl_type);
    }

    @Override
    protected void initView() {
        // All six views share one afterTextChanged, so a change to an amount, type, reason,
        // description or unit re-checks whether submit is allowed.
        mPrice2.addTextChangedListener(this);
        mPrice3.addTextChangedListener(this);
        mtvType.addTextChangedListener(this);
        mtvReason.addTextChangedListener(this);
        mContent.addTextChangedListener(this);
        mUnit2.addTextChangedListener(this);
        mclReason.setOnClickListener(this);
        mclType.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        orderSn = intent.getStringExtra("orderSn");
        // orderInfo must be in the intent, because getAllMoney is called on it right away.
        orderInfo = intent.getParcelableExtra("orderInfo");
        allMoney = orderInfo.getAllMoney() * 0.01;

        // The observer stays bound to this activity, so each emission replaces mRefundbean and
        // refreshes the header.
        mViewModel.getRefundBaseInfo(orderSn).observe(this, new Observer<RefundBean>() {
            @Override
            public void onChanged(RefundBean refundBean) {
                mRefundbean =refundBean;
                mtitle.setText(refundBean.getRefundBase().getTitle());
                mPrice.setText((ExtensionKt.getPriceText(allMoney)));
                mUnit.setText(orderInfo.getPriceUnit());
                mtvReason.setText(value);
                // The icon loads with a placeholder and a 72 pixel corner radius.
                Glide.with(micon).load(refundBean.getRefundBase().getIcon().getUrl()).placeholder(R.drawable.bg_f9f9f9_36)
                        .apply(new RequestOptions().transform(new RoundedCorners(72)))
                        .into(micon);
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The description is never required here; a full refund needs the filled amount text in
     * mPrice2, a partial refund needs typed text in mPrice3, and both need non-empty type and
     * reason text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String type = mtvType.getText().toString();
        String reason = mtvReason.getText().toString();
        String mPrice2s = mPrice2.getText().toString();
        String mPrice3s = mPrice3.getText().toString();
        if (mtype != null && mtype.equals("全部退款")) {
            if (!TextUtils.isEmpty(mPrice2s) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(reason)) {
                // Enabling means a red background plus this activity as the listener; disabling
                // removes the listener, so taps on the button do nothing.
                mSubmit.setBackgroundResource(R.drawable.bg_ff3000_18);
                mSubmit.setOnClickListener(this);
            } else {
                mSubmit.setBackgroundResource(R.drawable.bg_ffdecc_18);
                mSubmit.setOnClickListener(null);
            }
        }
        if (mtype != null && mtype.equals("部分退款")) {
            if (!TextUtils.isEmpty(mPrice3s) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(reason)) {
                mSubmit.setBackgroundResource(R.drawable.bg_ff3000_18);
                mSubmit.setOnClickListener(this);
            } else {
                mSubmit.setBackgroundResource(R.drawable.bg_ffdecc_18);
                mSubmit.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_refund_base;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    private void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The reason list comes from mRefundbean, so nothing opens before refund base info
            // arrives.
            case R.id.cl_reason:
                if (mRefundbean != null) {
                    // The first open preselects a fixed default reason, and later opens preselect
                    // the last confirmed one.
                    if (mReason==null){
                        mReason="大神水平差";
                    }
                    new SelectRefundReasonDialog(mRefundbean.getRefundBase().getRefundReason(), mReason, new SelectRefundReasonDialog.ConfirmDialogListener() {
                        @Override
                        public void onSubmitClick(SelectRefundReasonDialog dialog) {
                            mReason = dialog.getValue();
                            // Setting the text fires afterTextChanged, which re-checks the submit
                            // button.
                            mtvReason.setText(mReason);
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager());
                }
                break;
            case R.id.cl_type:
                if (mRefundbean!=null) {
                    // The first open defaults to the full refund label.
                    if (mtype==null){
                        mtype="全部退款";
                    }
                    new SelectTypeDialog(mtype, new SelectTypeDialog.ConfirmDialogListener() {
                        @Override
                        public void onSubmitClick(SelectTypeDialog dialog) {
                            mtype = dialog.getValue();
                            // For a full refund the fixed total is shown in mPrice2 and input is
                            // hidden. Any other label hides mPrice2 and its unit and shows the
                            // input, with a hint that quotes the total as the cap. mPrice2 keeps
                            // its text after a switch to partial, so the submit path cannot rely
                            // on it being empty.
                            if (mtype.equals("全部退款")){
                                mPrice3.setVisibility(View.GONE);
                                mPrice2.setVisibility(View.VISIBLE);
                                mUnit2.setVisibility(View.VISIBLE);
                                mPrice2.setText(ExtensionKt.getPriceText(allMoney));
                            }else {
                                mPrice2.setVisibility(View.GONE);
                                mUnit2.setVisibility(View.GONE);
                                mPrice3.setVisibility(View.VISIBLE);
                                mPrice3.setHint("最多可退款"+ExtensionKt.getPriceText(allMoney)+"币");
                            }
                            // Set after the visibility changes, so the afterTextChanged run it
                            // triggers already sees the new mtype.
                            mtvType.setText(mtype);
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager());
                }
                break;
            case R.id.submit:
                int type;
                // Any text other than the full refund label, including empty text, gives type 2.
                if (mtvType.getText().toString().equals("全部退款")){
                    type=1;
                }else {
                    type=2;
                }
                String reasons = mtvReason.getText().toString();
                int reason;
                // Reason codes 1 to 7 follow the labels in the order of SelectRefundReasonDialog.
                if (reasons.equals("不想打了")){
                    reason=1;
                }else if (reasons.equals("协商一致退款")){
                    reason=2;
                }else if (reasons.equals("大神没时间")){
                    reason=3;
                }else if (reasons.equals("大神水平差")){
                    reason=4;
                }else if (reasons.equals("大神服务态度恶劣")){
                    reason=5;
                }else if (reasons.equals("大神未开打")){
                    reason=6;
                }else {
                    reason=7;
                }

                String description = mContent.getText().toString();
                int money;
                String mPrice2s = mPrice2.getText().toString();
                String mPrice3s = mPrice3.getText().toString();
                // 1 means submit the full amount from mPrice2 and 2 means submit the typed amount
                // from mPrice3. A non-empty mPrice3 takes precedence unless the type is a full
                // refund, so switching to a partial refund keeps the typed amount.
                if (!mPrice2s.isEmpty()){
                    money=1;
                }else {
                    money=2;
                }
                // For example, choosing full, then partial, and typing 5.5 leaves mPrice2s
                // non-empty, so money starts at 1, and this check then sets it to 2.
                if (!mPrice3s.isEmpty() && type != 1){
                    money=2;
                }
                // Only the typed amount is validated here; a bad number shows a toast, and break
                // leaves the switch without submitting.
                if (money == 2) {
                    try {
                        Float.parseFloat(mPrice3s);
                    } catch (NumberFormatException e) {
                        Toast.makeText(RefundActivity.this, "请输入正确的金额", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // A blank description is sent as null instead of an empty string; the four
                // branches otherwise differ only in which field supplies the amount.
                if (!TextUtils.isEmpty(description)) {
                    if (money ==1) {
                        // The cast truncates toward zero, so 12.5 becomes 1250 and 12.345 becomes
                        // 1234.
                        int moneys = (int) (Float.parseFloat(mPrice2.getText().toString()) * 100);
                        mViewModel.submitRefund(orderSn, type, moneys, reason, description).observe(RefundActivity.this, new Observer<BaseBean<RefundBean>>() {
                            @Override
                            public void onChanged(BaseBean<RefundBean> refundBeanBaseBean) {
                                // Non-null data whose isResultSuccess is false shows no toast and
                                // keeps the screen open, while null data shows a failure toast.
                                if (refundBeanBaseBean.getData() != null) {
                                    if (refundBeanBaseBean.getData().isResultSuccess()) {
                                        Toast.makeText(RefundActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                        sendMessage();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(RefundActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        int moneys = (int) (Float.parseFloat(mPrice3.getText().toString()) * 100);
                        mViewModel.submitRefund(orderSn, type, moneys, reason, description).observe(RefundActivity.this, new Observer<BaseBean<RefundBean>>() {
                            @Override
                            public void onChanged(BaseBean<RefundBean> refundBeanBaseBean) {
                                if (refundBeanBaseBean.getData() != null) {
                                    if (refundBeanBaseBean.getData().isResultSuccess()) {
                                        Toast.makeText(RefundActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                        sendMessage();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(RefundActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }else {
                    if (money ==1) {
                        int moneys = (int) (Float.parseFloat(mPrice2.getText().toString()) * 100);
                        mViewModel.submitRefund(orderSn, type, moneys, reason, null).observe(RefundActivity.this, new Observer<BaseBean<RefundBean>>() {
                            @Override
                            public void onChanged(BaseBean<RefundBean> refundBeanBaseBean) {
                                if (refundBeanBaseBean.getData() != null) {
                                    if (refundBeanBaseBean.getData().isResultSuccess()) {
                                        Toast.makeText(RefundActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                        sendMessage();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(RefundActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                                    // In the branches without a description, a failure toast is
                                    // followed by closing the screen as well.
                                    finish();
                                }
                            }
                        });
                    } else {
                        int moneys = (int) (Float.parseFloat(mPrice3.getText().toString()) * 100);
                        mViewModel.submitRefund(orderSn, type, moneys, reason, null).observe(RefundActivity.this, new Observer<BaseBean<RefundBean>>() {
                            @Override
                            public void onChanged(BaseBean<RefundBean> refundBeanBaseBean) {
                                if (refundBeanBaseBean.getData() != null) {
                                    if (refundBeanBaseBean.getData().isResultSuccess()) {
                                        Toast.makeText(RefundActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                        sendMessage();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(RefundActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        });
                    }
                }
                break;

        }
    }

    /**
     * Posts the order_status event right away, without waiting for the order detail request.
     */
    private void sendMessage() {
        final LiveData<BaseBean<OrderDetail>> detail = mViewModel.orderDetail(orderSn);
        // Uses observeForever because the caller finishes the activity right after this call; the
        // observer removes itself on its first emission, so it runs once. Only status 0 leads to
        // the order info being serialized with Gson and passed to sendOrderMessage.
        detail.observeForever(new Observer<BaseBean<OrderDetail>>() {
            @Override
            public void onChanged(BaseBean<OrderDetail> orderDetailBaseBean) {
                detail.removeObserver(this);
                if (orderDetailBaseBean.getStatus() == 0) {
                    String orderDetailJson = new Gson().toJson(orderDetailBaseBean.getData().orderInfo);
                    ExtensionKt.sendOrderMessage(orderDetailJson, false);
                }
            }
        });
        LiveEventBus.get("order_status", OrderDetailStatusChangeEvent.class).post(new OrderDetailStatusChangeEvent());
    }

}
