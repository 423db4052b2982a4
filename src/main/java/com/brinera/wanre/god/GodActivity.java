/*
 * Agreement screen with a check box, a protocol link and a confirm button. Taps on the check box
 * flip its selected state, taps on the link open the protocol web page, and confirm continues only
 * when the box is selected, then starts UserAuthActivity and dismisses this screen.
 */
package com.brinera.wanre.god;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;

public class GodActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {
    private Button mBtnYes;
    private ImageView mCheck;
    private TextView mProtocol;

    @Override
    protected int getContentView() {
        return R.layout.activity_god;
    }
    @Override
    protected int getPlaceholderViewId() {return 0;}

    @Override
    protected void findView() {
        mBtnYes = (Button) findViewById(R.id.btn_yes);
        mCheck = (ImageView) findViewById(R.id.check_box);
        mProtocol = (TextView) findViewById(R.id.tv2);
    }

    @Override
    protected void initView() {
        mBtnYes.setOnClickListener(this);
        mCheck.setOnClickListener(this);
        mProtocol.setOnClickListener(this);
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_yes:
                // The image view's selected state is the agreement flag; without it a toast
                // reports the agreement is not accepted and nothing else happens.
                if (!mCheck.isSelected()) {
                    Toast.makeText(this, "尚未同意陪练大神协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, UserAuthActivity.class));
                // Dismisses this screen once authentication has been started.
                onBackPressed();
                break;
            case R.id.check_box:
                // Each tap flips the flag that the confirm button reads.
                mCheck.setSelected(!mCheck.isSelected());
                break;
            case R.id.tv2:
                RouteUtils.routeWeb(this,"http://203.0.113.10:11001/wanre_protocol.html");
                break;
        }
    }
}
