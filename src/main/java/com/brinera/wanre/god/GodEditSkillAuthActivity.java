/*
 * Lets a user edit their certification for one skill and submit it: bindData fetches the skill
 * definition and any saved answers for the skillId extra, fills the form, and shows or hides rows
 * from the definition's flags. Each image and audio is held both as a server id and as a path or
 * URL; a new pick or recording clears the id, so an empty id means "still needs uploading".
 * Pressing next runs upload(), which validates and then chains uploadImage, uploadAudio and
 * uploadData through LiveData observers. Each step skips its upload when the id is already set,
 * and the chain stops at the first non-zero status.
 */
package com.brinera.wanre.god;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EditUserSkillBean;
import com.brinera.wanre.bean.SkillBean;
import com.brinera.wanre.dialog.PersonalAudioDialog;
import com.brinera.wanre.dialog.SelectSkillLevelDialog;
import com.brinera.wanre.glide.GlideEngine;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.FileUtils;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class GodEditSkillAuthActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {
    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult starts recording
     * only when the code matches. It covers the microphone as well as storage.
     */
    private int PERMISSION_STORAGE_CODE = 1000;
    private TitleBar mTitleBar;
    private EditText mEtArea;
    private EditText mEtGoodAt;
    private ImageView mIvPic;
    private ImageView mIvCamera;
    private EditText mEtDesc;
    private Button mBNext;
    private LinearLayout mLlSkillLevel;
    private TextView mTvSkillLevel;
    /**
     * Level that the selection dialog preselects. It can differ from mTvSkillLevel, which is the
     * value that is validated and sent.
     */
    private String mSkillLevel;
    /**
     * Local recording path, or the saved audio URL from the server.
     */
    private String mAudioPath;
    /**
     * Server id of the audio; null or empty means mAudioPath still has to be uploaded.
     */
    private String mAudioId;
    private TextView mTvShowImg;
    private PersonalAudioDialog personalAudioDialog;
    private LinearLayout mLlVoice;
    private TextView mTvVoice;
    /**
     * Local compressed image path, or the saved image URL from the server.
     */
    private String mUploadImg;
    /**
     * Stays null until getSkillInfo delivers. The level and preview handlers guard against null;
     * uploadData does not.
     */
    private EditUserSkillBean mEditUserSkillBean;
    private ConstraintLayout mClCamera;
    /**
     * Server id of the image; empty sends upload() through uploadImage first.
     */
    private String mImgId;
    private TextView mScreenHint;
    private LinearLayout mLlArea;
    private LinearLayout mLlGoodAt;
    /**
     * Same id is used to load the form and to save it in uploadData.
     */
    private String mSkillId;

    @Override
    protected void findView() {
        mTvSkillLevel = findViewById(R.id.tv_skill_level);
        mTitleBar = findViewById(R.id.title_bar);
        mEtArea = findViewById(R.id.et_area);
        mEtGoodAt = findViewById(R.id.et_good_at);
        mIvPic = findViewById(R.id.iv_pic);
        mIvCamera = findViewById(R.id.iv_camera);
        mEtDesc = findViewById(R.id.et_desc);
        mLlSkillLevel = findViewById(R.id.ll_skill_level);
        mLlVoice = findViewById(R.id.ll_voice);
        mTvVoice = findViewById(R.id.tv_voice);
        mTvShowImg = findViewById(R.id.tv_show_img);
        mClCamera = findViewById(R.id.cl_cam);
        mBNext = findViewById(R.id.btn_next);
        mScreenHint = findViewById(R.id.screen_hint);
        mLlArea = findViewById(R.id.ll_area);
        mLlGoodAt = findViewById(R.id.ll_good_at);
    }

    @Override
    protected void initView() {
        mLlSkillLevel.setOnClickListener(this);
        mTvShowImg.setOnClickListener(this);
        mLlVoice.setOnClickListener(this);
        mClCamera.setOnClickListener(this);
        mBNext.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        mSkillId = getIntent().getStringExtra("skillId");
        mViewModel.getSkillInfo(mSkillId).observe(this, new Observer<EditUserSkillBean>() {
            @Override
            public void onChanged(EditUserSkillBean bean) {
                mEditUserSkillBean = bean;
                // mEditUserSkillBean is already set when this returns, so the click handlers
                // re-check getSkillInfo() for null themselves.
                SkillBean skillInfo = mEditUserSkillBean.getSkillInfo();
                if(skillInfo == null){
                    return;
                }
                mTitleBar.setTitle(skillInfo.getTitle());
                mScreenHint.setText(skillInfo.getSkillScreenshotText());
                mTvVoice.setText(skillInfo.getSkillAudioText());
                // These flags also decide validation, because upload() checks the area, level and
                // position rows only while they are VISIBLE.
                mLlSkillLevel.setVisibility(skillInfo.isSkillLevel() ? View.VISIBLE : View.GONE);
                mLlArea.setVisibility(skillInfo.isSkillServer() ? View.VISIBLE : View.GONE);
                mLlGoodAt.setVisibility(skillInfo.isSkillPosition() ? View.VISIBLE : View.GONE);
                if(bean.getSkillUserInfo() != null){
                    // Saved answers prefill the form; without them the fields keep their layout
                    // defaults.
                    mSkillLevel = bean.getSkillUserInfo().getSkillLevel();
                    mTvSkillLevel.setText(mSkillLevel);
                    mEtArea.setText(bean.getSkillUserInfo().getSkillServer());
                    mEtGoodAt.setText(bean.getSkillUserInfo().getSkillPosition());
                    mEtDesc.setText(bean.getSkillUserInfo().getSkillIntroduce());
                    if(bean.getSkillUserInfo().getIcon() != null) {
                        // Storing the existing image id makes upload() skip re-uploading the image
                        // unless the user picks a new one.
                        mImgId = bean.getSkillUserInfo().getIcon().getImageId();
                        mUploadImg = bean.getSkillUserInfo().getIcon().getUrl();
                        Glide.with(GodEditSkillAuthActivity.this)
                                .load(bean.getSkillUserInfo().getIcon().getUrl())
                                .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(15)))
                                .into(mIvPic);
                    }
                    if(bean.getSkillUserInfo().getAudio() != null){
                        // With a saved audio id, uploadAudio goes straight to uploadData. The
                        // label then overrides the prompt set from skillInfo above.
                        mAudioPath = bean.getSkillUserInfo().getAudio().getUrl();
                        mAudioId = bean.getSkillUserInfo().getAudio().getAudioId();
                        mTvVoice.setText("已设置");
                    }
                }
            }
        });
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_god_edit_skill_auth;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_voice:
                // hasPermissions succeeds only if all three are already granted; otherwise the
                // whole set is requested.
                String[] permissionsStorage = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"};
                if(EasyPermissions.hasPermissions(GodEditSkillAuthActivity.this,permissionsStorage)){
                    //已授予权限
                    startRecord();
                }else{
                    // The outcome arrives in onRequestPermissionsResult with
                    // PERMISSION_STORAGE_CODE.
                    EasyPermissions.requestPermissions(this,"请授予权限，否则影响部分使用功能",PERMISSION_STORAGE_CODE, permissionsStorage);
                }
                break;
            case R.id.ll_skill_level:
                if(mEditUserSkillBean != null && mEditUserSkillBean.getSkillInfo() != null
                        && mEditUserSkillBean.getSkillInfo().getSkillLevelList() != null
                        && !mEditUserSkillBean.getSkillInfo().getSkillLevelList().isEmpty()){
                    // With no level yet chosen, the dialog preselects the first entry of the
                    // server list. The dialog opens only when getSkillInfo() is non-null and the
                    // list is non-empty.
                    if(mSkillLevel == null){
                        mSkillLevel = mEditUserSkillBean.getSkillInfo().getSkillLevelList().get(0);
                    }
                    // The submit callback updates both the field and the label. upload() reads
                    // only the label, so opening the dialog without confirming leaves the label
                    // empty even though mSkillLevel was set to the first entry.
                    SelectSkillLevelDialog selectGameServerDialog = new SelectSkillLevelDialog(mEditUserSkillBean.getSkillInfo().getSkillLevelList(), mSkillLevel, new SelectSkillLevelDialog.ConfirmDialogListener() {
                        @Override
                        public void onSubmitClick(SelectSkillLevelDialog dialog) {
                            mSkillLevel = dialog.getValue();
                            mTvSkillLevel.setText(mSkillLevel);
                            dialog.dismiss();
                        }
                    });
                    selectGameServerDialog.show(getSupportFragmentManager());
                }
                break;
            case R.id.tv_show_img:
                // The sample screenshot preview opens only when the server gave a non-empty URL.
                if(mEditUserSkillBean != null && mEditUserSkillBean.getSkillInfo() != null && mEditUserSkillBean.getSkillInfo().getScreenshot() != null
                        && !TextUtils.isEmpty(mEditUserSkillBean.getSkillInfo().getScreenshot().getUrl())){
                    ImagePreview.getInstance()
                            .setContext(GodEditSkillAuthActivity.this)
                            // 只有一张图片，直接设置图片的地址
                            .setImage(mEditUserSkillBean.getSkillInfo().getScreenshot().getUrl())
                            // 开始预览
                            .start();
                }
                break;
            case R.id.cl_cam:
                // Single image, compressed, cropped to 16:9, with a camera option. The selection
                // comes back to onActivityResult under request code 0.
                PictureSelector.create(GodEditSkillAuthActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isGif(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(16, 9)
                        .hideBottomControls(false)
                        .forResult(0);
                break;
            case R.id.btn_next:
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. For example,
     * with the area row hidden and the level row shown but empty, the area check is skipped and
     * the level toast appears.
     */
    private void upload() {

        if(mLlArea.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEtArea.getText())){
            Toast.makeText(GodEditSkillAuthActivity.this,"请填写接单大区",Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLlSkillLevel.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvSkillLevel.getText())) {
            Toast.makeText(GodEditSkillAuthActivity.this, "请选择技能等级", Toast.LENGTH_SHORT).show();
            return;
        }
        if(mLlGoodAt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEtGoodAt.getText())){
            Toast.makeText(GodEditSkillAuthActivity.this,"请填写擅长位置",Toast.LENGTH_SHORT).show();
            return;
        }
        // Either a saved id or a local path is enough. Only deleteAudio clears both.
        if(TextUtils.isEmpty(mAudioId) && TextUtils.isEmpty(mAudioPath)){
            Toast.makeText(GodEditSkillAuthActivity.this,"请录制语音",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(mImgId) && TextUtils.isEmpty(mUploadImg)){
            Toast.makeText(GodEditSkillAuthActivity.this,"请选择图片",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(mEtDesc.getText())){
            Toast.makeText(GodEditSkillAuthActivity.this,"请填写技能描述",Toast.LENGTH_SHORT).show();
            return;
        }

        // Both branches end in uploadData: uploadImage calls uploadAudio after it succeeds.
        if(TextUtils.isEmpty(mImgId)){
            uploadImage();
        }else{
            uploadAudio();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_STORAGE_CODE){
            // Only the first result is inspected, which is the microphone permission because of
            // the order of the requested array.
            if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                //权限被授予
                startRecord();
            }else {
                Toast.makeText(GodEditSkillAuthActivity.this,"没有授权继续操作",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startRecord() {
        personalAudioDialog = new PersonalAudioDialog(GodEditSkillAuthActivity.this, new PersonalAudioDialog.PersonalAudioDialogListener() {
            @Override
            public void onSubmitClick(PersonalAudioDialog dialog, String filePath) {
                // A new recording drops the old server id so that uploadAudio uploads this file.
                mAudioId = null;
                mAudioPath = filePath;
                mTvVoice.setText("已设置");
                personalAudioDialog.dismiss();
            }

            @Override
            public void onCancelClick(PersonalAudioDialog dialog) {
                personalAudioDialog.dismiss();
            }

            @Override
            public void deleteAudio(PersonalAudioDialog dialog) {
                // Clearing both values makes upload() refuse to submit until the user records
                // again.
                mAudioId = null;
                mAudioPath = null;
                mTvVoice.setText("录制一段自我介绍语音");
            }
        });
        personalAudioDialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current image untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // An empty selection changes nothing.
                    if(list.size() <= 0){
                        return;
                    }
                    LocalMedia localMedia = list.get(0);
                    // Only a compressed result is taken. Compression is requested when the picker
                    // opens; a result without it is ignored.
                    if(localMedia.isCompressed()){
                        // Clearing the id forces uploadImage on the next submit, even when a saved
                        // image existed.
                        mImgId = null;
                        mUploadImg = localMedia.getCompressPath();
                        Glide.with(GodEditSkillAuthActivity.this)
                                .load(mUploadImg)
                                .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(15)))
                                .into(mIvPic);
                    }
                    break;
            }
        }
    }

    private void uploadAudio() {
        if(TextUtils.isEmpty(mAudioId)){
            // The duration is read from the local file and sent along with the upload.
            long audioFileVoiceTime = FileUtils.getAudioFileVoiceTime(mAudioPath);
            mViewModel.uploadAudio(mAudioPath,audioFileVoiceTime).observe(this,bean -> {
                // Status 0 means success. On failure the chain stops, but any image id already
                // obtained is kept, so a retry skips the image upload.
                if (bean.getStatus() == 0) {
                    mAudioId = bean.getData().getAudio().getAudioId();
                    uploadData();
                } else {
                    Toast.makeText(GodEditSkillAuthActivity.this, "上传语音失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            uploadData();
        }
    }

    private void uploadData() {
        // Hidden rows still send their field text, which is empty unless it was prefilled. The
        // level comes from the label, not from mSkillLevel, and the title comes from the loaded
        // skill info.
        mViewModel.saveAuth(mSkillId,mEditUserSkillBean.getSkillInfo().getTitle(),mTvSkillLevel.getText().toString()
        ,mEtArea.getText().toString(),mEtGoodAt.getText().toString(),mImgId,mAudioId,mEtDesc.getText().toString()).observe(this, new Observer<BaseBean<Object>>() {
            @Override
            public void onChanged(BaseBean<Object> bean) {
                if(bean.getStatus() == 0){
                    // Notifies subscribers of the "skillCheck" key; the event carries no payload.
                    LiveEventBus.get("skillCheck").post(null);
                    // Opens the review screen, then closes this one through the back action.
                    startActivity(new Intent(GodEditSkillAuthActivity.this, GodSkillCheckActivity.class));
                    onBackPressed();
                }else{
                    Toast.makeText(GodEditSkillAuthActivity.this,"认证失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void uploadImage() {
        // Repeats the routing check from upload(), so a call with an id already set does nothing.
        if(TextUtils.isEmpty(mImgId)){
            mViewModel.uploadHead(mUploadImg).observe(this,bean -> {
                if (bean.getStatus() == 0) {
                    // Keeping the new id means a later retry after an audio failure does not
                    // upload the image again.
                    mImgId = bean.getData().getImage().getImageId();
                    uploadAudio();
                } else {
                    Toast.makeText(GodEditSkillAuthActivity.this, "上传图片失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
