/*
 * Lets the user apply for a skill: the "skillId" extra loads the skill's settings, which decide
 * whether the area, level and position rows are shown, and each shown row is then required. The
 * user also picks a cropped 16:9 image, records a voice clip in a dialog and writes a description.
 * Submitting runs a chain of observed view-model calls: image upload, then audio upload, then
 * saving the form, and each step starts only after the previous one reports status 0. On success
 * it posts a "skillCheck" event, opens GodSkillCheckActivity and goes back.
 */
package com.brinera.wanre.god;

import android.Manifest;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class GodSkillAuthActivity extends BaseActivity<PersonalViewModel> implements View.OnClickListener {
    private Button mBtnNext;
    private TextView mTvSkillName;
    private EditText mEtArea;
    private EditText mEtGoodAt;
    private ImageView mIvPic;
    private ImageView mIvCamera;
    private EditText mEtDesc;
    private LinearLayout mLlSkillLevel;
    private LinearLayout mLlVoice;
    private TextView mTvVoice;
    private TextView mTvSkillLevel;
    private TextView mTvShowImg;
    private ConstraintLayout mClCamera;
    /**
     * Read from the intent in bindData; used both to load the skill settings and as the id sent
     * when saving.
     */
    private String mSkillId;
    private Button mBNext;
    private PersonalAudioDialog personalAudioDialog;
    private TextView mScreenHint;
    /**
     * Local path of the recorded clip: the record dialog's submit sets it and its delete clears
     * it. Upload refuses to run while it is empty.
     */
    private String mAudioPath;
    /**
     * Audio id returned by a successful audio upload; once set, uploadAudio skips the upload on
     * later submits and goes straight to saving.
     */
    private String mAudioId;
    /**
     * Image id returned by a successful image upload; when set, upload starts the chain at the
     * audio step instead of uploading the image again.
     */
    private String mImgId;
    private EditUserSkillBean mEditUserSkillBean;
    private LinearLayout mLlArea;
    private LinearLayout mLlGoodAt;
    /**
     * Compressed path of the chosen image, set in onActivityResult. Upload refuses to run while it
     * is empty.
     */
    private String mUploadImg;
    /**
     * Level confirmed in the level dialog. It is null until the dialog is first opened, when it
     * takes the first entry of the skill's level list.
     */
    private String mSkillLevel;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * carrying this code.
     */
    private int PERMISSION_STORAGE_CODE = 1000;


    @Override
    protected int getContentView() {
        return R.layout.activity_god_skill_auth;
    }

    @Override
    protected void findView() {
        mTvSkillName = findViewById(R.id.tv_skill_name);
        mTvSkillLevel = findViewById(R.id.tv_skill_level);
        mEtArea = findViewById(R.id.et_area);
        mEtGoodAt = findViewById(R.id.et_good_at);
        mIvPic = findViewById(R.id.iv_pic);
        mIvCamera = findViewById(R.id.iv_camera);
        mEtDesc = findViewById(R.id.et_desc);
        mBtnNext = findViewById(R.id.btn_next);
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
        // Stores the whole bean for the later clicks and the final save. The row visibility set
        // here is what upload checks to decide which fields are required.
        mViewModel.getSkillInfo(mSkillId).observe(this, new Observer<EditUserSkillBean>() {
            @Override
            public void onChanged(EditUserSkillBean editUserSkillBean) {
                mEditUserSkillBean = editUserSkillBean;

                SkillBean skillInfo = mEditUserSkillBean.getSkillInfo();
                if (skillInfo != null) {
                    mTvSkillName.setText(skillInfo.getTitle());
                    mScreenHint.setText(skillInfo.getSkillScreenshotText());
                    mTvVoice.setText(skillInfo.getSkillAudioText());
                    // A hidden row is skipped by the checks in upload, and its empty text is still
                    // sent when saving.
                    mLlSkillLevel.setVisibility(skillInfo.isSkillLevel() ? View.VISIBLE : View.GONE);
                    mLlArea.setVisibility(skillInfo.isSkillServer() ? View.VISIBLE : View.GONE);
                    mLlGoodAt.setVisibility(skillInfo.isSkillPosition() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Single-image picker with camera, compression and a 16:9 crop. The result comes back
            // to onActivityResult under request code 0.
            case R.id.cl_cam:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isGif(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .isCamera(true)
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(16, 9)
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏
                        .forResult(0);
                break;
            case R.id.tv_show_img:
                // The preview opens only when every link down to the screenshot URL is present, so
                // a tap before the settings load does nothing.
                if (mEditUserSkillBean != null && mEditUserSkillBean.getSkillInfo() != null
                        && mEditUserSkillBean.getSkillInfo().getScreenshot() != null
                        && !TextUtils.isEmpty(mEditUserSkillBean.getSkillInfo().getScreenshot().getUrl())) {
                    ImagePreview
                            .getInstance()
                            .setContext(this)
                            .setImage(mEditUserSkillBean.getSkillInfo().getScreenshot().getUrl())
                            .start();
                }
                break;
            case R.id.ll_voice:
                // Recording needs microphone and storage access. If all three are already granted
                // the dialog opens at once; otherwise the answer arrives in
                // onRequestPermissionsResult.
                String[] audioPerms = {
                        Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                };
                if (EasyPermissions.hasPermissions(this, audioPerms)) {
                    startRecord();
                } else {
                    EasyPermissions.requestPermissions(this, "请授予权限，否则影响部分使用功能", PERMISSION_STORAGE_CODE, audioPerms);
                }
                break;
            case R.id.ll_skill_level:
                if (mEditUserSkillBean != null) {
                    // On the first opening the dialog preselects the first level in the list, and
                    // later openings preselect the last confirmed value. The label changes only on
                    // confirm, so a dismissed dialog leaves it empty and upload stops there.
                    mSkillLevel = mSkillLevel == null ? mEditUserSkillBean.getSkillInfo().getSkillLevelList().get(0) : mSkillLevel;
                    new SelectSkillLevelDialog(mEditUserSkillBean.getSkillInfo().getSkillLevelList(),  mSkillLevel, new SelectSkillLevelDialog.ConfirmDialogListener() {
                        @Override
                        public void onSubmitClick(SelectSkillLevelDialog dialog) {
                            mSkillLevel = dialog.getValue();
                            mTvSkillLevel.setText(mSkillLevel);
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager());
                }
                break;
            case R.id.btn_next:
                upload();
                break;
        }
    }

    /**
     * Checks the inputs in a fixed order and stops at the first missing one with a toast. Area,
     * level and position are checked only when their rows are visible; voice, image and
     * description are always checked. It then enters the upload chain at the image step, unless an
     * image id is already cached.
     */
    private void upload() {
        if (mLlArea.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEtArea.getText())) {
            Toast.makeText(this, "请填写接单大区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLlSkillLevel.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mTvSkillLevel.getText())) {
            Toast.makeText(this, "请选择技能等级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLlGoodAt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEtGoodAt.getText())) {
            Toast.makeText(this, "请填写擅长位置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mAudioPath)) {
            Toast.makeText(this, "请录制语音", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mUploadImg)) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEtDesc.getText())) {
            Toast.makeText(this, "请填写技能描述", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mImgId)) {
            uploadImage();
        } else {
            uploadAudio();
        }
    }

    /**
     * Only the first grant result decides whether recording starts or a toast is shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_STORAGE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecord();
            } else {
                Toast.makeText(this, "没有授权继续操作", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds a new record dialog on each call. Submit keeps the path and marks the row as set.
     * Delete clears the path and restores the prompt text, so upload again asks for a recording.
     */
    private void startRecord() {
        personalAudioDialog = new PersonalAudioDialog(this, new PersonalAudioDialog.PersonalAudioDialogListener() {
            @Override
            public void onSubmitClick(PersonalAudioDialog dialog, String path) {
                mAudioPath = path;
                mTvVoice.setText("已设置");
                personalAudioDialog.dismiss();
            }

            @Override
            public void onCancelClick(PersonalAudioDialog dialog) {
                personalAudioDialog.dismiss();
            }

            @Override
            public void deleteAudio(PersonalAudioDialog dialog) {
                mAudioPath = null;
                mTvVoice.setText("录制一段自我介绍语音");
            }
        });
        personalAudioDialog.show(getSupportFragmentManager());
    }

    /**
     * Only a compressed first item from the request-0 picker is taken. Its path goes into
     * mUploadImg, and the image is shown center-cropped with 15-pixel rounded corners.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                if (mSelectList.size() > 0) {
                    LocalMedia localMedia = mSelectList.get(0);
                    if (localMedia.isCompressed()) {
                        mUploadImg = localMedia.getCompressPath();
                        Glide.with(this).load(mUploadImg).apply(
                                new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15))
                        ).into(mIvPic);
                    }
                }
            }
        }
    }

    /**
     * Second step of the chain. Without a cached audio id, it reads the clip's duration through
     * FileUtils, uploads the path and duration, keeps the returned id and continues to uploadData.
     * A non-zero status shows a toast and ends the chain, with the image id kept for the next try.
     */
    private void uploadAudio() {
        if (TextUtils.isEmpty(mAudioId)) {
            long duration = FileUtils.getAudioFileVoiceTime(mAudioPath);
            mViewModel.uploadAudio(mAudioPath, duration).observe(this, audioBean -> {
                if (audioBean.getStatus() == 0) {
                    mAudioId = audioBean.getData().getAudio().getAudioId();
                    uploadData();
                } else {
                    Toast.makeText(this, "上传语音失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            uploadData();
        }
    }

    /**
     * Last step. It sends the skill id, the loaded title, the level label, the area and position
     * texts, both ids and the description. Status 0 posts "skillCheck" with a null payload, opens
     * the check screen and goes back. Any other status only shows a toast and keeps both ids, so a
     * retry saves without uploading again.
     */
    private void uploadData() {
        mViewModel.saveAuth(mSkillId, mEditUserSkillBean.getSkillInfo().getTitle(), mTvSkillLevel.getText().toString(), mEtArea.getText().toString(),
                mEtGoodAt.getText().toString(), mImgId, mAudioId, mEtDesc.getText().toString()).observe(this, new Observer<BaseBean<Object>>() {
            @Override
            public void onChanged(BaseBean<Object> bean) {
                if (bean.getStatus() == 0) {
                    LiveEventBus.get("skillCheck").post(null);
                    startActivity(new Intent(GodSkillAuthActivity.this, GodSkillCheckActivity.class));
                    onBackPressed();
                } else {
                    Toast.makeText(GodSkillAuthActivity.this, "认证失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * First step of the chain: uploads the chosen image through uploadHead, keeps the returned
     * image id and moves on to uploadAudio. On a non-zero status it shows a toast and stops.
     */
    private void uploadImage() {
        if (TextUtils.isEmpty(mImgId)) {
            mViewModel.uploadHead(mUploadImg).observe(this, imgBean -> {
                if (imgBean.getStatus() == 0) {
                    mImgId = imgBean.getData().getImage().getImageId();
                    uploadAudio();
                } else {
                    Toast.makeText(this, "上传图片失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

}
