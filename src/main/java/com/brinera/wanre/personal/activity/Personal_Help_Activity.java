/*
 * Help screen with three rows, two of which each open a private chat through RongIM with one fixed
 * target id and a fixed display title. The listeners are attached in findView, so initView and
 * bindData have nothing to do. onClick dispatches on the view id.
 */
package com.brinera.wanre.personal.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;

import io.rong.imkit.RongIM;

public class Personal_Help_Activity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {
    private RelativeLayout mRelyWenti;
    private RelativeLayout mRelyFankui;
    private RelativeLayout mRelyZixun;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRelyWenti = findViewById(R.id.rely_wenti);
        mRelyFankui = findViewById(R.id.rely_fankui);
        mRelyZixun = findViewById(R.id.rely_zixun);
        mRelyWenti.setOnClickListener(this);
        mRelyFankui.setOnClickListener(this);
        mRelyZixun.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal__help_;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rely_wenti:
                break;
            case R.id.rely_fankui:
                // Uses the same target id and title as the next case, so both rows lead to one
                // conversation.
                RongIM.getInstance().startPrivateChat(Personal_Help_Activity.this, "RQs9-wNbfjlASkQCUKqwgg", "官方客服");
                break;
            case R.id.rely_zixun:
                RongIM.getInstance().startPrivateChat(Personal_Help_Activity.this, "RQs9-wNbfjlASkQCUKqwgg", "官方客服");
                break;
        }
    }
}
