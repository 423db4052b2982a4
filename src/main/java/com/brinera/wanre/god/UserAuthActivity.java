/*
 * Runs identity verification for a name and ID number through Alipay. A button click checks both
 * fields, asks the view model to initialise a certification, then requests a certification URL for
 * the returned certify id. That URL is opened in the Alipay app, or the user is offered an install
 * when no app handles the scheme. The certify id is kept in a field so that a later "auth" event
 * from LiveEventBus can query the outcome. On a pass the screen posts "UserUpdate", opens
 * SelectSkillActivity and closes.
 */
package com.brinera.wanre.god;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AliPayResultBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.net.URLEncoder;
import java.util.List;

public class UserAuthActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtIdCard;
    private Button mBtnNext;

    /**
     * Holds the id from the last initialisation that returned one. Each new attempt replaces it,
     * so the query checks only the latest certification.
     */
    private  String certifyId;
    @Override
    protected void findView() {
        mEtName =  findViewById(R.id.et_name);
        mEtIdCard= findViewById(R.id.et_id_card);
        mBtnNext = findViewById(R.id.btn_next);
    }

    @Override
    protected void initView() {

        mBtnNext.setOnClickListener(this);
        LiveEventBus.get("auth").observe(this, o -> {
            // An "auth" event that arrives before any certification was started has no id to query
            // and does nothing.
            if(!TextUtils.isEmpty(certifyId)){
                // Each event starts a new query and adds a new observer on its result.
                mViewModel.queryCertify(certifyId).observe(UserAuthActivity.this, new Observer<BaseBean<AliPayResultBean>>() {
                    @Override
                    public void onChanged(BaseBean<AliPayResultBean> aliPayResultBeanBaseBean) {
                        AliPayResultBean data = aliPayResultBeanBaseBean.getData();
                        // Only a passed value of exactly "T" counts as success; a null passed
                        // value counts as failure.
                        if (data!=null&&"T".equals(data.getPassed())) {
                            // Notifies any "UserUpdate" observers, then replaces this screen with
                            // the skill selection screen.
                            LiveEventBus.get("UserUpdate").post(null);
                            startActivity(new Intent(UserAuthActivity.this,SelectSkillActivity.class));
                            finish();
                        } else {
                            Toast.makeText(UserAuthActivity.this, "查询信息失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_authentication;
    }

    @Override
    public void onClick(View v) {
        String name = mEtName.getText().toString();
        String idCard = mEtIdCard.getText().toString();
        // The name is checked first, so with both fields empty only the name prompt shows.
        // Whitespace-only input passes, because TextUtils.isEmpty checks only for null or zero
        // length.
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(idCard)){
            Toast.makeText(this, "请输身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        mViewModel.alipayInit(idCard,name).observe(this, new Observer<BaseBean<AliPayResultBean>>() {
            @Override
            public void onChanged(BaseBean<AliPayResultBean> aliPayResultBeanBaseBean) {
                AliPayResultBean data = aliPayResultBeanBaseBean.getData();
                // A missing body or an empty certify id ends the flow here with a toast. The
                // stored certify id is left unchanged.
                if(data ==null|| TextUtils.isEmpty(data.getCertifyId())){
                    Toast.makeText(UserAuthActivity.this, "认证初始化失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }else {
                    getAliPayUrl(data);
                }
            }
        });
    }

    /**
     * Receives the whole initialisation result, not a bare id. The id is stored before the URL
     * request, so it is kept even if that request fails.
     */
    private void getAliPayUrl(AliPayResultBean certifyId){
        this.certifyId  = certifyId.getCertifyId();
        mViewModel.alipayUrl(certifyId.getCertifyId()).observe(this, new Observer<BaseBean<AliPayResultBean>>() {
            @Override
            public void onChanged(BaseBean<AliPayResultBean> aliPayResultBeanBaseBean) {
                AliPayResultBean data = aliPayResultBeanBaseBean.getData();
                if(data ==null|| TextUtils.isEmpty(data.getCertifyUrl())){
                    Toast.makeText(UserAuthActivity.this, "认证初始化失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }else {
                    doVerify(data.getCertifyUrl());
                }
            }
        });
    }

    private void doVerify(String url){
        if(hasApplication()){
            // The certification URL is URL-encoded and passed as the url query parameter of an
            // alipays scheme link. Encoding keeps its own query characters from splitting the
            // outer link.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="+ URLEncoder.encode(url)));
            startActivity(intent);
        }else {
            // Without the app, a dialog offers to open the Alipay mobile site in a browser.
            // Declining only dismisses the dialog.
            new AlertDialog.Builder(this).setMessage("你尚未安装支付宝，是否立即安装支付宝用于支持玩惹身份认证?").setPositiveButton("好的",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent= new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Reports whether any activity on the device resolves a VIEW intent for the bare alipays
     * scheme. A null or empty result gives false.
     */
    private boolean hasApplication(){
        PackageManager manager = getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }
}
