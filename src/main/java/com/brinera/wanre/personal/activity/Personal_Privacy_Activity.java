/*
 * Privacy settings screen that shows the user's block count, opens the block list, and switches
 * between a default mode and an invisible mode. The current mode is held in isPrivate, which is
 * seeded from the cached UserBean in UserModel, and refreshPrivate draws the selection mark from
 * it. Choosing the other mode calls the view model's changeNotify. Only on status 0 does it flip
 * isPrivate, write the flag back to the cached user and redraw. The block count is re-read from
 * UserModel whenever a "refreshBlack" event is posted on LiveEventBus.
 */
package com.brinera.wanre.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.party.utils.ToastUtils;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class Personal_Privacy_Activity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {


    private TextView mTv_context;
    private RelativeLayout mRely_heimingdan;
    private ConstraintLayout mClDefault;
    private ImageView mIvDef;
    private ConstraintLayout mClInvisible;
    private ImageView mIvInv;
    /**
     * False means the default option is selected and true the invisible one; it changes only after
     * a response with status 0.
     */
    private boolean isPrivate;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTv_context = findViewById(R.id.tv_context);
        mRely_heimingdan = findViewById(R.id.rely_heimingdan);
        mClDefault = findViewById(R.id.cl_default);
        mIvDef = findViewById(R.id.iv_def);
        mClInvisible = findViewById(R.id.cl_invisible);
        mIvInv = findViewById(R.id.iv_inv);
    }

    @Override
    protected void initView() {
        mTv_context.setText(String.valueOf(UserModel.getInstance().getUser().getBlockCount()));
        // Observed with this activity as owner, so updates stop once the activity is destroyed;
        // the count shown is whatever UserModel holds at that moment.
        LiveEventBus.get("refreshBlack").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                mTv_context.setText(String.valueOf(UserModel.getInstance().getUser().getBlockCount()));
            }
        });
        mClDefault.setOnClickListener(this);
        mClInvisible.setOnClickListener(this);
        mRely_heimingdan.setOnClickListener(this);
        UserBean user = UserModel.getInstance().getUser();
        // Without a cached user, refreshPrivate is not called here, so isPrivate stays false and
        // the icons stay as the layout defines them.
        if (user != null) {
            isPrivate = user.isPrivacyType();
            refreshPrivate();
        }
    }

    private void refreshPrivate() {
        // Exactly one icon carries the selection mark and the other is cleared, so a switch never
        // leaves both marked.
        if (!isPrivate) {
            mIvDef.setImageResource(R.drawable.private_selected);
            mIvInv.setImageDrawable(null);
        } else {
            mIvInv.setImageResource(R.drawable.private_selected);
            mIvDef.setImageDrawable(null);
        }
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_privacy;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rely_heimingdan:
                startActivity(new Intent(this, MyBlackListActivity.class));
                break;
            case R.id.cl_default:
                // Clicking the option that is already selected sends nothing; only a switch away
                // from private calls changeNotify, with false as the last argument and null for
                // the other four.
                if (isPrivate) {
                    mViewModel.changeNotify(null, null, null, null, false).observe(this, new Observer<BaseBean<EmptyBean>>() {
                        @Override
                        public void onChanged(BaseBean<EmptyBean> data) {
                            // Status 0 updates the local flag, the cached user and the icons
                            // together; any other status leaves them all unchanged and shows the
                            // server message.
                            if (data.getStatus() == 0) {
                                isPrivate = false;
                                UserBean user = UserModel.getInstance().getUser();
                                if (user != null) {
                                    user.setPrivacyType(isPrivate);
                                    // Stores the updated user back in UserModel, the same source
                                    // that initView seeds isPrivate from.
                                    UserModel.getInstance().setUser(user);
                                }
                                refreshPrivate();
                            } else {
                                ToastUtils.showToast(data.getMessage());
                            }
                        }
                    });
                }
                break;
            case R.id.cl_invisible:
                // Mirrors the default case: it runs only when not private and passes true as the
                // flag.
                if (!isPrivate) {
                    mViewModel.changeNotify(null, null, null, null, true).observe(this, new Observer<BaseBean<EmptyBean>>() {
                        @Override
                        public void onChanged(BaseBean<EmptyBean> data) {
                            if (data.getStatus() == 0) {
                                isPrivate = true;
                                UserBean user = UserModel.getInstance().getUser();
                                if (user != null) {
                                    user.setPrivacyType(isPrivate);
                                    UserModel.getInstance().setUser(user);
                                }
                                refreshPrivate();
                            } else {
                                ToastUtils.showToast(data.getMessage());
                            }
                        }
                    });
                }
                break;
        }

    }
}
