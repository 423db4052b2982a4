/*
 * Shows a result screen whose only action, the finish button, goes back the same way the system
 * back key does.
 */
package com.brinera.wanre.god;

import android.view.View;
import android.widget.Button;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.model.PersonalViewModel;

public class GodSkillCheckActivity extends BaseActivity<PersonalViewModel> {

    private Button mBtnFinish;


    @Override
    protected int getContentView() {
        return R.layout.activity_god_skill_check;
    }

    @Override
    protected void findView() {
        mBtnFinish = findViewById(R.id.btn_finish);
    }

    @Override
    protected void initView() {
        // Nothing is loaded in bindData, so this click handler is the only wiring on the screen.
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
}
