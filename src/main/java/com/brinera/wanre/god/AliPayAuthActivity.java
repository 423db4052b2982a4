/*
 * Screen without any view setup: once its data is bound, it posts a null event on the "auth"
 * LiveEventBus channel and immediately goes back, so any observer of that channel is notified.
 */
package com.brinera.wanre.god;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class AliPayAuthActivity extends BaseActivity<PersonalViewModel> {
    @Override
    protected int getContentView() {
        return R.layout.activity_alipay_auth;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindData() {
        LiveEventBus.get("auth").post(null);
        onBackPressed();
    }
}
