/*
 * Shows the cached user's phone number and two tappable rows. One row routes to the
 * password-change screen. The other opens a ZhuXiaoDialog whose confirm button starts a RongIM
 * private chat with a fixed target id and title. Both rows share this activity as click listener,
 * and onClick tells them apart by view id. The dialog's confirm and cancel callbacks each dismiss
 * it themselves.
 */
package com.brinera.wanre.personal.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.dialog.ZhuXiaoDialog;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;

import io.rong.imkit.RongIM;

public class AnQuanActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {

    private RelativeLayout mRelyXiugai;
    private RelativeLayout mRely_zhuxiao;
    private TextView mPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_an_quan;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {

        mRelyXiugai = findViewById(R.id.rely_xiugai);
        mRely_zhuxiao = findViewById(R.id.rely_zhuxiao);
        mPhone = findViewById(R.id.tv_phone);
        mRelyXiugai.setOnClickListener(this);
        mRely_zhuxiao.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        UserBean userBean = UserModel.getInstance().getUser();

        // With no cached user, the phone field keeps whatever text the layout gives it.
        if (userBean != null) {
            mPhone.setText(userBean.getPhoneNumber());
        }
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onClick(View v) {
        // Only the two row ids are handled; a click from any other view falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.rely_xiugai:
                RouteUtils.routeUpdatePsw(this);

                break;
            case R.id.rely_zhuxiao:
                //注销
                new ZhuXiaoDialog(new ZhuXiaoDialog.ZhuXiaoDialogListener() {

                    @Override
                    public void onSubmitClick(ZhuXiaoDialog dialog) {
                        // This activity is not finished here, so leaving the chat returns to this
                        // screen; the dialog is dismissed only after the chat is started.
                        RongIM.getInstance().startPrivateChat(AnQuanActivity.this,
                                "RQs9-wNbfjlASkQCUKqwgg",
                                "官方客服");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(ZhuXiaoDialog dialog) {
                        dialog.dismiss();
                    }

                }).show(getSupportFragmentManager());
                break;
        }
    }
}
