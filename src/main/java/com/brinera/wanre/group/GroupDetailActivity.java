/*
 * Shows one group's details and lets the user apply to join it. The group arrives as a GroupBean
 * in the "groupBean" parcelable extra. The join button opens a dialog whose submitted text is sent
 * with the group id. On success the screen posts "joinGroup" on LiveEventBus, which GroupActivity
 * observes to reload its list, and then closes.
 */
package com.brinera.wanre.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.GroupBean;
import com.brinera.wanre.dialog.GroupJoinDialog;
import com.brinera.wanre.game.GameViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class GroupDetailActivity extends BaseActivity<GameViewModel> implements View.OnClickListener  {

    private ImageView mIvHead;
    private TextView mTvGroupName;
    private TextView mTvCount;
    private TextView mTvDesc;
    private TextView mTvGame;
    private TextView mTvGroupId;
    private TextView mTvJoin;
    private String mJoinContent;

    private GroupBean mGroupBean;

    @Override
    protected void findView() {
        mIvHead = (ImageView)findViewById(R.id.iv_head);
        mTvGroupName = (TextView)findViewById(R.id.tv_group_name);
        mTvCount = (TextView)findViewById(R.id.tv_count);
        mTvDesc = (TextView)findViewById(R.id.tv_desc);
        mTvGame = (TextView)findViewById(R.id.tv_game);
        mTvGroupId = (TextView)findViewById(R.id.tv_group_id);
        mTvJoin = (TextView)findViewById(R.id.tv_join);
    }

    @Override
    protected void initView() {
        // The extra is required. Every field below is read from it without a null check, and so
        // are its icon and game.
        mGroupBean = getIntent().getParcelableExtra("groupBean");

        mTvJoin.setOnClickListener(this);

        Glide.with(this).load(mGroupBean.getIcon().getUrl()).placeholder(R.drawable.bg_efefef_32).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvHead);
        mTvGroupName.setText(mGroupBean.getName());
        // The member count is an int, so it is converted to text first. An int passed straight to
        // setText would be read as a string resource id.
        mTvCount.setText(String.valueOf(mGroupBean.getMemberCnt()));
        mTvDesc.setText(mGroupBean.getDesc());
        mTvGame.setText(mGroupBean.getGame().getTitle());
        // The group id is shown as text, and the same id keys the join request.
        mTvGroupId.setText(mGroupBean.getGroupId());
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
        return R.layout.activity_group_detail;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_join){
           new GroupJoinDialog(new GroupJoinDialog.GroupJoinDialogListener() {
                @Override
                public void onSubmitClick(GroupJoinDialog dialog, String content) {
                    // The dialog's text is sent as-is with the group id, with no emptiness check
                    // here.
                    mViewModel.joinGroup(mGroupBean.getGroupId(),content).observe(GroupDetailActivity.this, new Observer<BaseBean<EmptyBean>>() {
                        @Override
                        public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                            // On success the dialog is dismissed before the screen finishes. On
                            // failure the dialog stays open and the returned message is shown as a
                            // toast.
                            if(emptyBeanBaseBean.getStatus()==0){
                                LiveEventBus.get("joinGroup").post(null);
                                dialog.dismiss();
                                finish();
                            }else {
                                Toast.makeText(GroupDetailActivity.this, emptyBeanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

                @Override
                public void onCancelClick(GroupJoinDialog dialog) {
                    // Cancelling only closes the dialog, and no request is sent.
                    dialog.dismiss();
                }
            },mJoinContent).show(getSupportFragmentManager());
        }
    }
}
