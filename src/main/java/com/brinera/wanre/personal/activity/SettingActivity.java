/*
 * Settings menu where each row opens an information screen or notification settings, and the
 * finish button signs the user out. Clicks from all six views go through one onClick switch.
 * Logout posts a "loginOut" event, clears the stored user, token and IM token, logs out of RongIM,
 * then opens the code-login screen.
 */
package com.brinera.wanre.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.login.CodeLoginActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener{

    private RelativeLayout mRelyXuzhi;
    private RelativeLayout mRelyAbout;
    private RelativeLayout mRelyHelp;
    private Button mBtnFinish;
    private RelativeLayout mRely_privacy;
    private RelativeLayout mRely_notify;



    @Override
    protected void findView() {
        mRelyXuzhi = findViewById(R.id.rely_xuzhi);
        mRelyAbout = findViewById(R.id.rely_about);
        mRelyHelp = findViewById(R.id.rely_help);
        mBtnFinish = findViewById(R.id.btn_finish);
        mRely_privacy = findViewById(R.id.rely_privacy);
        mRelyXuzhi.setOnClickListener(this);
        mRelyAbout.setOnClickListener(this);
        mRelyHelp.setOnClickListener(this);
        mRely_privacy.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        // The notify row is looked up and wired after the others, and its click goes through
        // RouteUtils rather than a direct Intent.
        mRely_notify = findViewById(R.id.rely_notify);
        mRely_notify.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing.
        switch(v.getId()){
            case R.id.rely_xuzhi:
                startActivity(new Intent(SettingActivity.this,Personal_XuZhi_Activity.class));
                break;
            case R.id.rely_about:
                startActivity(new Intent(SettingActivity.this,Personal_About_Activity.class));
                break;
            case R.id.rely_help:
                startActivity(new Intent(SettingActivity.this,Personal_Help_Activity.class));
                break;
            case R.id.rely_privacy:
                startActivity(new Intent(SettingActivity.this,Personal_Privacy_Activity.class));
                break;
            case R.id.rely_notify:
                // Navigation to notification settings is handed to RouteUtils, with this activity
                // as the context.
                RouteUtils.routeSettingNotify(this);
                break;
            case R.id.btn_finish:
                // Sign-out runs in this order: broadcast "loginOut" to subscribers, wipe the user,
                // API token and IM token from UserModel, disconnect RongIM, then start
                // CodeLoginActivity. This activity is not finished here, so it stays below the
                // login screen.
                LiveEventBus.get("loginOut").post(null);
                UserModel.getInstance().cleanUser();
                UserModel.getInstance().cleanToken();
                UserModel.getInstance().cleanIMToken();
                RongIM.getInstance().logout();
                Intent intent = new Intent(SettingActivity.this, CodeLoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
