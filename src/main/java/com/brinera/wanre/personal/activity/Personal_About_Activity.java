/*
 * Shows the app version name, with one row that opens a fixed web page and a text item that copies
 * a contact email address to the system clipboard. Clicks from both views reach the single
 * onClick, which dispatches on the view id.
 */
package com.brinera.wanre.personal.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.CommonUtils;
import com.brinera.wanre.util.RouteUtils;

public class Personal_About_Activity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {


    private RelativeLayout mRelyGuanwang;
    private RelativeLayout mRelyJubao;
    private TextView mTvCopy;
    private TextView mTvBanben;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTvBanben = findViewById(R.id.tv_banben);
        mRelyGuanwang = findViewById(R.id.rely_guanwang);
        mTvCopy = findViewById(R.id.tv_copy);
        mRelyJubao = findViewById(R.id.rely_jubao);
    }

    @Override
    protected void initView() {
        mRelyGuanwang.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // The version name is read through the application context when data is bound.
        mTvBanben.setText(CommonUtils.getAppVersionName(getApplicationContext()));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal__about_;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rely_guanwang:
                // Hands the fixed address to the app's web route instead of opening it directly.
                RouteUtils.routeWeb(this,"http://www.app.example/");
                break;
            case R.id.tv_copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("email", "service@mail.example");
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // A short toast confirms the copy, since a clipboard change shows nothing on
                // screen.
                Toast.makeText(this, "邮箱已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
