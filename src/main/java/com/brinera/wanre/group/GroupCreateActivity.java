/*
 * Builds a new group for one game from an avatar, a name and a description, then submits it. The
 * avatar row opens an image picker with a square crop and compression. The picked file is uploaded
 * in onActivityResult, and the returned image id is kept for submission. Name and description are
 * edited in dialogs that write straight into their text views, and those views also supply the
 * values sent. A successful create posts "createGroup" on LiveEventBus, which GroupActivity
 * observes to reload its list, and closes this screen.
 */
package com.brinera.wanre.group;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.dialog.GroupDescDialog;
import com.brinera.wanre.dialog.GroupNameDialog;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.glide.GlideEngine;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.List;

public class GroupCreateActivity extends BaseActivity<GameViewModel> implements View.OnClickListener {

    private RelativeLayout mRlHead;
    private ImageView mIvHead;
    private RelativeLayout mRlGroupDesc;
    private RelativeLayout mRlGroupName;
    private TextView mTvGroupDesc;
    private TextView mTvGroupName;
    private TextView mTvName;
    private Button mBGroupCreate;

    /**
     * Read from the "gameId" extra and sent unchanged with the create request.
     */
    private String mGameId;
    /**
     * Stays null until an upload succeeds; a group cannot be created without it.
     */
    private String mImageId;

    @Override
    protected void findView() {
        mRlHead = findViewById(R.id.rl_head);
        mIvHead = findViewById(R.id.iv_head);
        mRlGroupDesc = findViewById(R.id.rl_group_desc);
        mRlGroupName = findViewById(R.id.rl_group_name);
        mTvGroupDesc = findViewById(R.id.tv_group_desc);
        mTvGroupName = findViewById(R.id.tv_group_name);
        mTvName = findViewById(R.id.tv_game);
        mBGroupCreate = findViewById(R.id.b_group_create);

    }

    @Override
    protected void initView() {
        // The game name is only displayed, so it is not kept in a field.
        String gameName = getIntent().getStringExtra("gameName");
        mGameId = getIntent().getStringExtra("gameId");
        mRlHead.setOnClickListener(this);
        mRlGroupDesc.setOnClickListener(this);
        mRlGroupName.setOnClickListener(this);
        mBGroupCreate.setOnClickListener(this);
        mTvName.setText(gameName);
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
        return R.layout.activity_group_create;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_head){

            // Request code 188 ties this picker launch to the matching case in onActivityResult,
            // so the two values must stay equal. The picker allows a single selection with a 1:1
            // crop and compression on. It offers the camera alongside the gallery and excludes
            // GIFs.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .isGif(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .isCamera(true)
                    .enableCrop(true)
                    .withAspectRatio(1,1)
                    .hideBottomControls(false)
                    .forResult(188);

        }else if(v.getId() == R.id.rl_group_desc){
            // The dialog opens with the current description, so editing starts from what is shown.
            // Cancel leaves the text view as it was.
            new GroupDescDialog(new GroupDescDialog.GroupDescDialogListener() {
                @Override
                public void onSubmitClick(GroupDescDialog dialog, String content) {
                    mTvGroupDesc.setText(content);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(GroupDescDialog dialog) {
                    dialog.dismiss();
                }
            },mTvGroupDesc.getText().toString()).show(getSupportFragmentManager());
        }else if(v.getId() == R.id.rl_group_name){
            // Same pattern for the name, with the dialog's title and cancel label passed in.
            new GroupNameDialog(new GroupNameDialog.GroupNameDialogListener() {
                @Override
                public void onSubmitClick(GroupNameDialog dialog, String content) {
                    mTvGroupName.setText(content);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(GroupNameDialog dialog) {
                    dialog.dismiss();
                }
            },"修改群昵称","取消",mTvGroupName.getText().toString()).show(getSupportFragmentManager());
        }else if(v.getId() == R.id.b_group_create){
            // Only the avatar is checked here. An empty name or description is sent as an empty
            // string.
            if (mImageId == null) {
                Toast.makeText(this, "请上传群头像", Toast.LENGTH_SHORT).show();
                return;
            }

            mViewModel.createGroup(mGameId,mImageId,mTvGroupName.getText().toString()
            ,mTvGroupDesc.getText().toString()).observe(this, new Observer<BaseBean<EmptyBean>>() {
                @Override
                public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                    // Status 0 is treated as success. Any other status shows the returned message
                    // and keeps the form open for another try.
                    if(emptyBeanBaseBean.getStatus()==0){
                        LiveEventBus.get("createGroup").post(null);
                        finish();
                    }else {
                        Toast.makeText(GroupCreateActivity.this, emptyBeanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK and changes nothing, so a
        // previously uploaded avatar stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择结果回调
                case 188:
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                   List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used, matching the single-selection mode.
                    if(selectList.size()>0){
                        LocalMedia localMedia = selectList.get(0);
                        // Only a compressed file is uploaded. If the picker did not compress,
                        // nothing happens and mImageId keeps its earlier value.
                        if(localMedia.isCompressed()){
                        mViewModel.uploadHead(localMedia.getCompressPath()).observe(this, fileBeanBaseBean -> {
                            // A failed upload is silent: no toast, and no change to the avatar or
                            // to mImageId.
                            if(fileBeanBaseBean.getStatus()==0){
                                String url = fileBeanBaseBean.getData().getImage().getUrl();
                                mImageId = fileBeanBaseBean.getData().getImage().getImageId();
                                Glide.with(this).load(url).placeholder(R.drawable.add_head).transform(new CircleCrop()).into(mIvHead);
                                Toast.makeText(GroupCreateActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                // Clears the picker's cache files only after a successful upload.
                                // On failure they are left in place.
                                PictureFileUtils.deleteCacheDirFile(GroupCreateActivity.this,1);
                            }
                        });
                        }
                    }
                    break;
            }
        }
    }
}
