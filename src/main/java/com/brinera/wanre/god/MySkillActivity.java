/*
 * Shows one of the user's skills, loaded by the "skillId" intent extra: its title, its price after
 * discount and a main-skill switch. Flipping the switch, or confirming a new price in PriceDialog,
 * sends the change through skillOpenReceive. Only a status 0 reply updates the in-memory
 * UserSkillBean and posts "editSkill". The info row opens GodEditSkillAuthActivity with the same
 * id, and any "skillCheck" post, as GodSkillAuthActivity sends after a successful save, closes
 * this screen.
 */
package com.brinera.wanre.god;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EditUserSkillBean;
import com.brinera.wanre.bean.UserSkillBean;
import com.brinera.wanre.dialog.PriceDialog;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class MySkillActivity extends BaseActivity<PersonalViewModel> {
    private TitleBar mTitleBar;
    private Switch mSkill;
    private RelativeLayout mPirce;
    private RelativeLayout mSkillInfo;
    private TextView mMoney;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_skill;
    }

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSkill = findViewById(R.id.s_skill);
        mPirce = findViewById(R.id.r3);
        mSkillInfo = findViewById(R.id.r4);
        mMoney = findViewById(R.id.tv_money);
    }

    @Override
    protected void initView() {
        // Read once here and captured by the info-row click handler and by the load call below.
        String skillId = getIntent().getStringExtra("skillId");
        mSkillInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySkillActivity.this, GodEditSkillAuthActivity.class);
                intent.putExtra("skillId", skillId);
                startActivity(intent);
            }
        });
        // Any post to "skillCheck" finishes this screen whatever its payload; the posts shown send
        // null.
        LiveEventBus.get("skillCheck").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                MySkillActivity.this.finish();
            }
        });
        mViewModel.getSkillInfo(skillId).observe(this, new Observer<EditUserSkillBean>() {
            @Override
            public void onChanged(EditUserSkillBean editUserSkillBean) {
                // The title, price, switch and price row are set up only when the loaded bean has
                // user skill data. Without it they keep their layout defaults and the price row
                // has no click handler.
                UserSkillBean userSkillBean = editUserSkillBean.getSkillUserInfo();
                if (userSkillBean != null) {
                    mTitleBar.setTitle(userSkillBean.getTitle());
                    // The amount is price times discount divided by 1000 as a float, followed by
                    // the price unit. For example, price 100 and discount 80 give 8000 / 1000 = 8.
                    mMoney.setText(MessageFormat.format("{0}{1}",
                            userSkillBean.getPrice() * userSkillBean.getDiscount() / 1000f, userSkillBean.getPriceUnit()));
                    // The checked state is set before the listener is attached, so filling in the
                    // loaded value sends no request.
                    mSkill.setChecked(userSkillBean.isMainSkill());
                    mSkill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Returning when the new state equals the stored one also catches the
                            // setChecked call that reverts a failed change, so a revert sends no
                            // second request.
                            if (isChecked == userSkillBean.isMainSkill()) {
                                return;
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("skillId", userSkillBean.getSkillId());
                            params.put("isMainSkill", isChecked);
                            mViewModel.skillOpenReceive(params).observe(MySkillActivity.this, new Observer<BaseBean<Object>>() {
                                @Override
                                public void onChanged(BaseBean<Object> objectBaseBean) {
                                    // The stored flag changes only on status 0; any other status
                                    // sets the switch back to the stored value.
                                    if (objectBaseBean.getStatus() == 0) {
                                        userSkillBean.setMainSkill(isChecked);
                                        LiveEventBus.get("editSkill").post(null);
                                    } else {
                                        mSkill.setChecked(userSkillBean.isMainSkill());
                                    }
                                }
                            });
                        }
                    });
                    // The price list comes from the skill settings, so the price row gets its
                    // click handler only when those settings are present.
                    if (editUserSkillBean.getSkillInfo() != null) {
                        mPirce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new PriceDialog(editUserSkillBean.getSkillInfo().getPriceList(), editUserSkillBean.getSkillUserInfo(), new PriceDialog.PriceDialogListener() {
                                    @Override
                                    public void onSubmitClick(PriceDialog dialog, int price, int discount) {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("skillId", userSkillBean.getSkillId());
                                        params.put("price", price);
                                        params.put("discount", discount);
                                        // The dialog is dismissed right after the request is sent,
                                        // without waiting for the reply. A failed reply leaves the
                                        // stored price, the discount and the label unchanged.
                                        mViewModel.skillOpenReceive(params).observe(MySkillActivity.this, new Observer<BaseBean<Object>>() {
                                            @Override
                                            public void onChanged(BaseBean<Object> objectBaseBean) {
                                                if (objectBaseBean.getStatus() == 0) {
                                                    userSkillBean.setPrice(price);
                                                    userSkillBean.setDiscount(discount);
                                                    // Recomputes the label from the newly stored price
                                                    // and discount with the same formula used on load.
                                                    mMoney.setText(MessageFormat.format("{0}{1}",
                                                            userSkillBean.getPrice() * userSkillBean.getDiscount() / 1000f, userSkillBean.getPriceUnit()));
                                                    LiveEventBus.get("editSkill").post(null);
                                                }
                                            }
                                        });
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancelClick(PriceDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show(getSupportFragmentManager());
                            }
                        });
                    }
                }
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
