/*
 * Shows two rows that each open a fixed web page through RouteUtils.routeWeb. The listeners are
 * set in findView and onClick dispatches on the view id, so initView and bindData are left empty.
 */
package com.brinera.wanre.personal.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;

public class Personal_XuZhi_Activity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {


    private RelativeLayout mRelyXieyi;
    private RelativeLayout mRelyZhengce;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRelyXieyi = findViewById(R.id.rely_xieyi);
        mRelyZhengce = findViewById(R.id.rely_zhengce);
        mRelyXieyi.setOnClickListener(this);
        mRelyZhengce.setOnClickListener(this);
    }

    @Override
    protected void initView() {



    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal__xu_zhi_;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rely_xieyi:
                // Both pages come from the same host and port, and the two cases differ only in
                // the page path.
                RouteUtils.routeWeb(this, "http://203.0.113.10:11001/app_tos.html");
                break;
            case R.id.rely_zhengce:
                RouteUtils.routeWeb(this, "http://203.0.113.10:11001/app_privacy.html");
                break;
        }
    }
}
