/*
 * Notification preferences screen. bindData requests the settings, and the observer in initView
 * walks the returned label and status list. For each known label it sets and enables the matching
 * switch for reply, attention, zan or party pushes. Toggling one of those four switches calls
 * changeNotify with the new value in that switch's position and null in the others. The system
 * switch is looked up but gets neither a listener nor a value here.
 */
package com.brinera.wanre.personal.activity;

import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.lifecycle.Observer;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.NotifyItemBean;
import com.brinera.wanre.bean.NotifySettingBean;
import com.brinera.wanre.personal.model.PersonalViewModel;

import java.util.List;

public class SettingNotifyActivity extends BaseActivity<PersonalViewModel> implements CompoundButton.OnCheckedChangeListener {

    private Switch mSystem,mReply,mAttention,mKe,mParty;

    @Override
    protected void findView() {
        mSystem = findViewById(R.id.switch_system);
        mReply = findViewById(R.id.switch_reply);
        mAttention = findViewById(R.id.switch_attention);
        mKe = findViewById(R.id.switch_ke);
        mParty = findViewById(R.id.switch_party);
    }

    @Override
    protected void initView() {
        // Listeners are attached before the observer can fire. So when setChecked changes a
        // switch's state during loading, onCheckedChanged also runs and sends that value through
        // changeNotify.
        mReply.setOnCheckedChangeListener(this);
        mAttention.setOnCheckedChangeListener(this);
        mKe.setOnCheckedChangeListener(this);
        mParty.setOnCheckedChangeListener(this);
        mViewModel.getNotifySettingLiveData().observe(this, new Observer<NotifySettingBean>() {
            @Override
            public void onChanged(NotifySettingBean notifySettingBean) {
                List<NotifyItemBean> notifyList = notifySettingBean.getSetting();
                // A null setting list leaves every switch as laid out, and labels not matched
                // below are skipped.
                if (notifyList!=null){
                    for (NotifyItemBean notifyItem : notifyList) {
                        switch (notifyItem.getLabel()){
                            case "isReplyPushOpen":{
                                mReply.setChecked(notifyItem.isStatus());
                                // Each switch is enabled only once its value has arrived.
                                mReply.setEnabled(true);
                                break;
                            }
                            case "isAttentionPushOpen":{
                                mAttention.setChecked(notifyItem.isStatus());
                                mAttention.setEnabled(true);
                                break;
                            }
                            case "isZanPushOpen":{
                                mKe.setChecked(notifyItem.isStatus());
                                mKe.setEnabled(true);
                                break;
                            }
                            case "isPartyPushOpen":{
                                mParty.setChecked(notifyItem.isStatus());
                                mParty.setEnabled(true);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void bindData() {
        mViewModel.getNotifySetting();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_notify;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.switch_reply:
                // changeNotify takes five nullable flags by position: reply, attention, zan,
                // party, then a fifth slot this screen always leaves null. For example, turning
                // reply off sends (false, null, null, null, null).
                mViewModel.changeNotify(isChecked,null,null,null,null);
                break;
            case R.id.switch_attention:
                mViewModel.changeNotify(null,isChecked,null,null,null);
                break;
            case R.id.switch_ke:
                mViewModel.changeNotify(null,null,isChecked,null,null);
                break;
            case R.id.switch_party:
                mViewModel.changeNotify(null,null,null,isChecked,null);
                break;
        }
    }
}
