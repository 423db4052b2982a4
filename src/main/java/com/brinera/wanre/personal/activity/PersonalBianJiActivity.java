/*
 * Edits the signed-in user's profile: six photo slots, name, description, voice clip, height,
 * weight, birthday, role, residence and three multi-choice lists. bindData asks PersonalViewModel
 * for the current profile and copies it into mUpdateBean, which then holds every pending edit.
 * Dialogs, routed editor screens and the picture picker change only that bean and the matching
 * views. Saving from the title bar runs a fixed chain: local photos are uploaded first, then a
 * local voice file, then the whole bean is posted. Only a successful post caches the new user,
 * posts "UserUpdate" and closes the screen, while refreshBanner maps the bean's image list onto
 * the six slots and their audit overlays.
 */
package com.brinera.wanre.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AudioBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.SelectedItemBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserUpdateBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.dialog.PersonalAudioDialog;
import com.brinera.wanre.dialog.PersonalGeRenDialog;
import com.brinera.wanre.dialog.PersonalJueSeDialog;
import com.brinera.wanre.dialog.UpdateNameDialog;
import com.brinera.wanre.glide.GlideEngine;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.FileUtils;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own listener for the title bar's right icon, the row clicks and the photo
 * long clicks. Request codes 0 to 5 are photo slots and 12 to 18 are routed editors, and
 * onActivityResult resolves all of them.
 */
public class PersonalBianJiActivity extends BaseActivity<PersonalViewModel>
        implements TitleBar.OnRightIconClickListener, View.OnClickListener, View.OnLongClickListener {
    
    /**
     * First photo slot. With mIvImg2 to mIvImg6 it forms slots 0 to 5 in refreshBanner, and
     * onLongClick never removes slot 0.
     */
    private ImageView mIvImg1;
    /**
     * Clickable rows, each opening an editor for one field; onClick switches on their ids.
     */
    private View mRely_name;
    private View mRely_geren;
    private View mRely_voice;
    private View mRely_weight;
    private View mRely_height;
    private View mRely_hobby;
    private View mRely_birthDay;
    private View mRely_address;
    private View mRely_juese;
    private View mRely_qinggan;
    private View mRely_find;
    private TitleBar mTitle_bar;
    private ImageView mIvImg2;
    private ImageView mIvImg3;
    private ImageView mIvImg4;
    private ImageView mIvImg5;
    private ImageView mIvImg6;
    /**
     * Text views showing each field's current value, refreshed from mUpdateBean rather than from
     * user.
     */
    private TextView mTvName;
    private TextView mTvGeren;
    private TextView mTvAddress;
    private TextView mTvHeight;
    private TextView mTvTizhong;
    private TextView mTvBirthday;
    private TextView mTvShengyin;
    private TextView mTvJuese;
    private TextView mTvHobby;
    private TextView mTvQinggan;
    private TextView mTvFind;
    /**
     * Dimming overlays, one per photo slot, which showLayer shows only over an image still under
     * audit.
     */
    private ImageView mLayer1;
    private ImageView mLayer2;
    private ImageView mLayer3;
    private ImageView mLayer4;
    private ImageView mLayer5;
    private ImageView mLayer6;
    /**
     * Audit badges paired with the overlays above, shown and hidden together with them.
     */
    private ImageView mIvAudit1;
    private ImageView mIvAudit2;
    private ImageView mIvAudit3;
    private ImageView mIvAudit4;
    private ImageView mIvAudit5;
    private ImageView mIvAudit6;

    /**
     * Pending profile edits. It starts empty, is filled from the server reply in bindData, is
     * changed by every editor and is posted whole by uploadData.
     */
    private UserUpdateBean mUpdateBean = new UserUpdateBean();
    /**
     * Set from the launching intent and replaced by the server reply; the editors never write to
     * it.
     */
    private UserBean user;
    /**
     * Kept in a field so the listener callbacks created in startRecord can dismiss the same dialog
     * instance.
     */
    private PersonalAudioDialog personalAudioDialog;

    /**
     * It must match the check in onRequestPermissionsResult, or the recorder never opens after a
     * grant.
     */
    private int PERMISSION_STORAGE_CODE = 1000;//请求码

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_bianji;
    }


    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    /**
     * Each slot's views come from paired ids: iv_imgN goes with iv_imgN_layer and iv_imgN_audit,
     * and refreshBanner relies on that pairing.
     */
    @Override
    protected void findView() {
        mIvImg1 = findViewById(R.id.iv_img1);
        mRely_name = findViewById(R.id.rely_name);
        mRely_geren = findViewById(R.id.rely_geren);
        mRely_voice = findViewById(R.id.rely_voice);
        mRely_weight = findViewById(R.id.rely_weight);
        mRely_height = findViewById(R.id.rely_height);
        mRely_hobby = findViewById(R.id.rely_hobby);
        mRely_birthDay = findViewById(R.id.rely_birthDay);
        mRely_address = findViewById(R.id.rely_address);
        mRely_juese = findViewById(R.id.rely_juese);
        mRely_qinggan = findViewById(R.id.rely_qinggan);
        mRely_find = findViewById(R.id.rely_find);
        mTitle_bar = findViewById(R.id.title_bar);

        mIvImg2 = findViewById(R.id.iv_img2);
        mIvImg3 = findViewById(R.id.iv_img3);
        mIvImg4 = findViewById(R.id.iv_img4);
        mIvImg5 = findViewById(R.id.iv_img5);
        mIvImg6 = findViewById(R.id.iv_img6);

        mTvName = findViewById(R.id.tv_name);

        mTvGeren = findViewById(R.id.tv_geren);
        mTvAddress = findViewById(R.id.tv_address);
        mTvHeight = findViewById(R.id.tv_height);
        mTvTizhong = findViewById(R.id.tv_tizhong);
        mTvBirthday = findViewById(R.id.tv_birthday);
        mTvShengyin = findViewById(R.id.tv_shegnyin);
        mTvJuese = findViewById(R.id.tv_juese);
        mTvHobby = findViewById(R.id.tv_hobby);
        mTvQinggan = findViewById(R.id.tv_qinggan);
        mTvFind = findViewById(R.id.tv_find);

        mLayer1 = findViewById(R.id.iv_img1_layer);
        mLayer2 = findViewById(R.id.iv_img2_layer);
        mLayer3 = findViewById(R.id.iv_img3_layer);
        mLayer4 = findViewById(R.id.iv_img4_layer);
        mLayer5 = findViewById(R.id.iv_img5_layer);
        mLayer6 = findViewById(R.id.iv_img6_layer);
        
        mIvAudit1 = findViewById(R.id.iv_img1_audit);
        mIvAudit2 = findViewById(R.id.iv_img2_audit);
        mIvAudit3 = findViewById(R.id.iv_img3_audit);
        mIvAudit4 = findViewById(R.id.iv_img4_audit);
        mIvAudit5 = findViewById(R.id.iv_img5_audit);
        mIvAudit6 = findViewById(R.id.iv_img6_audit);
    }

    /**
     * Every photo slot gets both handlers: a click picks a picture and a long click removes it.
     */
    @Override
    protected void initView() {
        mTitle_bar.setOnRightIconClickListener(this);

        mRely_name.setOnClickListener(this);
        mRely_geren.setOnClickListener(this);
        mRely_voice.setOnClickListener(this);
        mRely_height.setOnClickListener(this);
        mRely_weight.setOnClickListener(this);
        mRely_birthDay.setOnClickListener(this);
        mRely_juese.setOnClickListener(this);
        mRely_hobby.setOnClickListener(this);
        mRely_qinggan.setOnClickListener(this);
        mRely_find.setOnClickListener(this);
        mRely_address.setOnClickListener(this);

        mIvImg1.setOnClickListener(this);
        mIvImg2.setOnClickListener(this);
        mIvImg3.setOnClickListener(this);
        mIvImg4.setOnClickListener(this);
        mIvImg5.setOnClickListener(this);
        mIvImg6.setOnClickListener(this);

        mIvImg1.setOnLongClickListener(this);
        mIvImg2.setOnLongClickListener(this);
        mIvImg3.setOnLongClickListener(this);
        mIvImg4.setOnLongClickListener(this);
        mIvImg5.setOnLongClickListener(this);
        mIvImg6.setOnLongClickListener(this);

        // Seeds user from the intent extra; bindData overwrites it once the profile reply arrives.
        user = getIntent().getParcelableExtra("user");
    }

    @Override
    protected void bindData() {
        // Starts the profile load. The reply arrives through the LiveData observed below for the
        // activity's lifetime, so any later emission re-seeds mUpdateBean and discards unsaved
        // edits.
        mViewModel.getPersonal_geren("");
        ((PersonalViewModel) mViewModel)
                .getPersonGeRenliveData()
                .observe(this, new Observer<PersonGeRenBean>() {
                    @Override
                    public void onChanged(PersonGeRenBean personGeRenBean) {
                        // UserModel receives the user before the null check, so it is updated even
                        // when the reply carries no user.
                        user = personGeRenBean.getUser();
                        UserModel.getInstance().setUser(user);

                        if (user != null) {
                            // The bean takes the loaded image list and audio object themselves,
                            // and later edits change them in place.
                            mUpdateBean.setAvatarBanners(user.getAvatarBanners());
                            mUpdateBean.setName(user.getUsername());
                            mUpdateBean.setDescription(user.getDescription());
                            mUpdateBean.setAudio(user.getAudio());
                            mUpdateBean.setResidence(user.getResidence());
                            // Height and weight arrive as strings, but the bean stores ints.
                            // Integer.valueOf needs a numeric string and throws
                            // NumberFormatException otherwise, and a null string leaves the bean's
                            // value untouched.
                            if (user.getHeight() != null)
                                mUpdateBean.setHeight(Integer.valueOf(user.getHeight()));
                            if (user.getWeight() != null)
                                mUpdateBean.setWeight(Integer.valueOf(user.getWeight()));
                            mUpdateBean.setRole(user.getRole());
                            mUpdateBean.setBirthday(user.getBirthday());
                            mUpdateBean.setHobbyList(user.getHobbyList());
                            mUpdateBean.setLookFor(user.getLookFor());
                            mUpdateBean.setRelationState(user.getRelationState());

                            // The raw strings go in first. refreshView then replaces them with
                            // unit-suffixed text when the parsed value is non-zero, so "175" ends
                            // as "175cm" while "0" stays "0".
                            if (user.getHeight() != null)
                                mTvHeight.setText(user.getHeight());
                            if (user.getWeight() != null)
                                mTvTizhong.setText(user.getWeight());
                            if (user.getBirthday() != null)
                                mTvBirthday.setText(user.getBirthday());

                            // Redraws everything, including the photo slots, from the freshly
                            // copied bean.
                            refreshView();
                        }
                    }
                });
    }

    /**
     * Draws every field from mUpdateBean, so the views reflect pending edits as well as loaded
     * data. A height or weight of 0 or a role of -1 means unset, and the view then keeps whatever
     * text it already had.
     */
    private void refreshView() {
        refreshBanner();

        mTvName.setText(mUpdateBean.getName());
        mTvGeren.setText(mUpdateBean.getDescription());
        if (mUpdateBean.getAudio() != null) {
            // Only the presence of a clip is shown; when audio is null the existing text is left
            // as it is.
            mTvShengyin.setText("已设置");
        }
        mTvAddress.setText(mUpdateBean.getResidence());
        if (mUpdateBean.getHeight() != 0) {
            mTvHeight.setText(mUpdateBean.getHeight() + "cm");
        }
        if (mUpdateBean.getWeight() != 0) {
            mTvTizhong.setText(mUpdateBean.getWeight() + "kg");
        }
        mTvBirthday.setText(mUpdateBean.getBirthday());
        if (mUpdateBean.getRole() != -1) {
            mTvJuese.setText(mUpdateBean.getRoleFormat());
        }

        // Each list shows only its selected entries, joined by setSelectedItemView.
        setSelectedItemView(mTvHobby, mUpdateBean.getHobbyList());
        setSelectedItemView(mTvQinggan, mUpdateBean.getRelationState());
        setSelectedItemView(mTvFind, mUpdateBean.getLookFor());
    }

    /**
     * Save handler. A photo whose url does not start with "http" is still a local file and needs
     * uploading, and mUploadSize tells the upload callbacks when the last one is done. For
     * example, banners [hosted, a.jpg, b.jpg] give a count of 2 and two uploadImage calls, and
     * uploadAudio runs after the second success. With nothing local the chain goes straight to the
     * audio step.
     */
    @Override
    public void onRightIconClick(View titleBar) {
        List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();

        List<ImageBean> list = new ArrayList<>();
        for (ImageBean banner : avatarBanners) {
            if (!banner.getUrl().startsWith("http")) {
                list.add(banner);
            }
        }
        mUploadSize = list.size();

        if (mUploadSize > 0) {
            for (ImageBean banner : list) {
                uploadImage(banner);
            }
        } else {
            uploadAudio();
        }
    }

    /**
     * Uploads one local photo. On status 0 it rewrites the same ImageBean in place with the server
     * url and image id, so a later save skips it because its url now starts with "http". Each
     * success decrements the shared counter, and the callback that reaches 0 continues the chain.
     * A failure only shows a toast, so the count stays above 0 and the chain stops. Saving again
     * recounts only the photos that are still local.
     */
    private void uploadImage(ImageBean imageBean) {
        ((PersonalViewModel) mViewModel)
                .uploadHead(imageBean.getUrl())
                .observe(this, personImageBeanBaseBean -> {
                    if (personImageBeanBaseBean.getStatus() == 0) {
                        imageBean.setUrl(personImageBeanBaseBean.getData().getImage().getUrl());
                        imageBean.setImageId(personImageBeanBaseBean.getData().getImage().getImageId());

                        mUploadSize--;
                        if (mUploadSize == 0) {
                            uploadAudio();
                        }
                    } else
                        Toast.makeText(this, "上传图片失败，请重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * 1 先上传语音，拿到url以及长度
     * 2 拿到url之后，组装接口相关数据，作提交接口
     *
     * */
    private void uploadAudio() {
        // A missing clip, or one that is already hosted, needs no upload, so the chain moves
        // straight to posting the profile.
        if (mUpdateBean.getAudio() == null || mUpdateBean.getAudio().getUrl().startsWith("http")) {
            uploadData();
            return;
        }
        String url = mUpdateBean.getAudio().getUrl();
        // The duration is measured from the local file before the upload and sent along with it.
        long audioFileVoiceTime = FileUtils.getAudioFileVoiceTime(url);
        ((PersonalViewModel) mViewModel)
                .uploadAudio(url, audioFileVoiceTime)
                .observe(this, personAudioBeanBaseBean -> {
                    // On success the bean's local path is replaced by the server url, id and
                    // length, so uploadData posts the hosted clip. On failure the chain ends with
                    // a toast and the profile is not posted.
                    if (personAudioBeanBaseBean.getStatus() == 0) {
                        mUpdateBean.getAudio().setUrl(personAudioBeanBaseBean.getData().getAudio().getUrl());
                        mUpdateBean.getAudio().setAudioId(personAudioBeanBaseBean.getData().getAudio().getAudioId());
                        mUpdateBean.getAudio().setLength(personAudioBeanBaseBean.getData().getAudio().getLength());

                        uploadData();
                    } else {
                        Toast.makeText(this, "上传语音失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes PictureSelector's cached image files when the screen goes away; super runs
        // first.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    /**
     * Last step of the save chain, posting the whole bean. Any status other than 0 leaves the
     * screen open with no message, and the user can save again.
     */
    private void uploadData() {
        ((PersonalViewModel) mViewModel)
                .postPersonal_bianji(mUpdateBean)
                .observe(this, new Observer<BaseBean<PersonGeRenBean>>() {
                    @Override
                    public void onChanged(BaseBean<PersonGeRenBean> personGeRenBeanBaseBean) {
                        if (personGeRenBeanBaseBean.getStatus() == 0) {
                            UserModel.getInstance().setUser(personGeRenBeanBaseBean.getData().getUser());
                            // The event carries no payload and only tells its subscribers that the
                            // cached user changed.
                            LiveEventBus.get("UserUpdate").post(null);

                            Toast.makeText(PersonalBianJiActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();

                            // Closing only happens here, so a screen that is still open means the
                            // save chain has not completed.
                            finish();
                        }
                    }
                });
    }

    /**
     * A photo slot opens the picker with its slot index as the request code. A row either edits in
     * a dialog that writes straight into mUpdateBean, or routes to another screen whose result
     * returns to onActivityResult under codes 12 to 18.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img1: {
                photo(0);
                break;
            }
            case R.id.iv_img2: {
                photo(1);
                break;
            }
            case R.id.iv_img3: {
                photo(2);
                break;
            }
            case R.id.iv_img4: {
                photo(3);
                break;
            }
            case R.id.iv_img5: {
                photo(4);
                break;
            }
            case R.id.iv_img6: {
                photo(5);
                break;
            }
            case R.id.rely_name: {
                // The dialog opens on the current name, and a submit updates the bean and the view
                // together.
                UpdateNameDialog updateNameDialog = new UpdateNameDialog(new UpdateNameDialog.UpdateNameDialogListener() {
                    @Override
                    public void onSubmitClick(UpdateNameDialog dialog, String data) {
                        mUpdateBean.setName(data);
                        mTvName.setText(data);

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(UpdateNameDialog dialog) {
                        dialog.dismiss();
                    }
                }, mUpdateBean.getName());
                updateNameDialog.show(getSupportFragmentManager());
                break;
            }
            case R.id.rely_geren: {
                PersonalGeRenDialog personalGeRenDialog = new PersonalGeRenDialog(new PersonalGeRenDialog.PersonalGeRenDialogListener() {
                    @Override
                    public void onSubmitClick(PersonalGeRenDialog dialog, String data) {
                        // An empty description is stored as "-", so this dialog never leaves the
                        // field empty.
                        if (data.length() == 0) {
                            data = "-";
                        }

                        mUpdateBean.setDescription(data);
                        mTvGeren.setText(data);

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(PersonalGeRenDialog dialog) {
                        dialog.dismiss();
                    }
                }, mUpdateBean.getDescription());
                personalGeRenDialog.show(getSupportFragmentManager());
                break;
            }
            case R.id.rely_height: {
                // An unset height (0) opens the editor at 170 and an unset weight at 60; otherwise
                // the current value is used. For example, height 0 routes with 170 and height 182
                // routes with 182. Results return under code 13 for height and 14 for weight.
                int height = mUpdateBean.getHeight();
                RouteUtils.routePersonalHeightActivity(this, "height", height == 0?170:height, 13);
                break;
            }
            case R.id.rely_weight: {
                int weight = mUpdateBean.getWeight();
                RouteUtils.routePersonalHeightActivity(this, "weight", weight == 0?60:weight, 14);
                break;
            }
            case R.id.rely_birthDay: {
                // The editor receives the current birthday, and its result returns under code 15.
                RouteUtils.routePersonalBirthdayActivity(this, mUpdateBean.getBirthday(), 15);
                break;
            }
            case R.id.rely_juese: {
                // The dialog starts on the current role. A submitted -1 means no role and clears
                // the text; any other value is shown through getRoleFormat.
                PersonalJueSeDialog personalJueSeDialog = new PersonalJueSeDialog(mUpdateBean.getRole(), new PersonalJueSeDialog.PersonalJueSeDialogListener() {
                    @Override
                    public void onSubmitClick(PersonalJueSeDialog dialog, int data) {
                        mUpdateBean.setRole(data);
                        // The bean is updated before formatting because getRoleFormat reads the
                        // role back from it.
                        if (data != -1)
                            mTvJuese.setText(mUpdateBean.getRoleFormat());
                        else
                            mTvJuese.setText("");

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(PersonalJueSeDialog dialog) {
                        dialog.dismiss();
                    }
                });
                personalJueSeDialog.show(getSupportFragmentManager());
                break;
            }
            case R.id.rely_hobby: {
                // The second argument selects the list kind, with 0, 1 and 2 sent alongside the
                // hobby, relation-state and look-for lists. The current list is handed over and
                // results come back under codes 16, 17 and 18.
                RouteUtils.routeSelectedItemActivity(this, 0, mUpdateBean.getHobbyList(), 16);
                break;
            }
            case R.id.rely_qinggan: {
                RouteUtils.routeSelectedItemActivity(this, 1, mUpdateBean.getRelationState(), 17);
                break;
            }
            case R.id.rely_find: {
                RouteUtils.routeSelectedItemActivity(this, 2, mUpdateBean.getLookFor(), 18);
                break;
            }
            case R.id.rely_voice: {
                // Recording needs the microphone and both storage permissions. If any is missing,
                // EasyPermissions requests them with PERMISSION_STORAGE_CODE, and
                // onRequestPermissionsResult opens the recorder once the grant arrives.
                String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    startRecord();
                } else {
                    EasyPermissions.requestPermissions(this,
                            "请授予权限，否则影响部分使用功能",
                            PERMISSION_STORAGE_CODE, perms);
                }
                break;
            }
            case R.id.rely_address: {
                // The residence editor is started without the current value, and its result
                // returns under code 12.
                RouteUtils.routePersonalAddressActivity(this, 12);
                break;
            }
        }
    }

    /**
     * Opens the recorder dialog. A submitted recording stores its local filename as the clip url,
     * so on save uploadAudio sees a non-http url and uploads it.
     */
    private void startRecord() {
        personalAudioDialog = new PersonalAudioDialog(this, new PersonalAudioDialog.PersonalAudioDialogListener() {
            @Override
            public void onSubmitClick(PersonalAudioDialog handler, String filename) {
                AudioBean audioBean;
                // An existing AudioBean is reused, so its old id and length stay on it until the
                // upload replaces them.
                if (mUpdateBean.getAudio() == null) {
                    audioBean = new AudioBean();
                    mUpdateBean.setAudio(audioBean);
                } else {
                    audioBean = mUpdateBean.getAudio();
                }
                
                audioBean.setUrl(filename);

                personalAudioDialog.dismiss();
            }

            @Override
            public void onCancelClick(PersonalAudioDialog handler) {
                personalAudioDialog.dismiss();
            }

            @Override
            public void deleteAudio(PersonalAudioDialog handler) {
                // Only the bean is cleared, and mTvShengyin keeps its text. With audio null the
                // save skips the audio upload.
                mUpdateBean.setAudio(null);
            }
        });
        personalAudioDialog.show(getSupportFragmentManager());
    }

    /**
     * The request code doubles as the slot index 0 to 5. Each pick is single-select, cropped
     * square, compressed and may come from the camera, and onActivityResult reads only the
     * compressed path.
     */
    private void photo(int requestCode) {
         PictureSelector.create(this)
                 .openGallery(PictureMimeType.ofImage())
                 .isGif(false)
                 .selectionMode(PictureConfig.SINGLE)
                 .compress(true)
                 .loadImageEngine(GlideEngine.createGlideEngine())
                 .isCamera(true)//启动相机
                 .enableCrop(true)
                 .withAspectRatio(1,1)//直接设置宽高比
                 .hideBottomControls(false)
                 .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker or editor leaves the bean as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Cases 0 to 5 run the same code for each photo slot. If the index is inside the
                // list, that entry's url is replaced with the new local path; otherwise the
                // picture is appended. For example, with two images, picking in slot 1 replaces
                // index 1, while picking in slot 4 appends at index 2 and draws in the third slot.
                // A result that is not compressed is ignored.
                case 0: {
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList.size() > 0) {
                        LocalMedia localMedia = resultList.get(0);
                        if (localMedia.isCompressed()) {
                            String path = localMedia.getCompressPath();

                            List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();
                            // Only the url is set on the existing ImageBean, and its other fields
                            // are left as they were. The new local path makes the next save upload
                            // this image.
                            if (avatarBanners.size() > requestCode) {
                                ImageBean imageBean = avatarBanners.get(requestCode);
                                imageBean.setUrl(path);
                            } else {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setUrl(path);
                                avatarBanners.add(imageBean);
                            }

                            refreshBanner();
                        }
                    }
                    break;
                }
                case 1: {
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList.size() > 0) {
                        LocalMedia localMedia = resultList.get(0);
                        if (localMedia.isCompressed()) {
                            String path = localMedia.getCompressPath();

                            List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();
                            if (avatarBanners.size() > requestCode) {
                                ImageBean imageBean = avatarBanners.get(requestCode);
                                imageBean.setUrl(path);
                            } else {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setUrl(path);
                                avatarBanners.add(imageBean);
                            }

                            refreshBanner();
                        }
                    }
                    break;
                }
                case 2: {
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList.size() > 0) {
                        LocalMedia localMedia = resultList.get(0);
                        if (localMedia.isCompressed()) {
                            String path = localMedia.getCompressPath();

                            List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();
                            if (avatarBanners.size() > requestCode) {
                                ImageBean imageBean = avatarBanners.get(requestCode);
                                imageBean.setUrl(path);
                            } else {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setUrl(path);
                                avatarBanners.add(imageBean);
                            }

                            refreshBanner();
                        }
                    }
                    break;
                }
                case 3: {
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList.size() > 0) {
                        LocalMedia localMedia = resultList.get(0);
                        if (localMedia.isCompressed()) {
                            String path = localMedia.getCompressPath();

                            List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();
                            if (avatarBanners.size() > requestCode) {
                                ImageBean imageBean = avatarBanners.get(requestCode);
                                imageBean.setUrl(path);
                            } else {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setUrl(path);
                                avatarBanners.add(imageBean);
                            }

                            refreshBanner();
                        }
                    }
                    break;
                }
                case 4: {
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList.size() > 0) {
                        LocalMedia localMedia = resultList.get(0);
                        if (localMedia.isCompressed()) {
                            String path = localMedia.getCompressPath();

                            List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();
                            if (avatarBanners.size() > requestCode) {
                                ImageBean imageBean = avatarBanners.get(requestCode);
                                imageBean.setUrl(path);
                            } else {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setUrl(path);
                                avatarBanners.add(imageBean);
                            }

                            refreshBanner();
                        }
                    }
                    break;
                }
                case 5: {
                    List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                    if (resultList.size() > 0) {
                        LocalMedia localMedia = resultList.get(0);
                        if (localMedia.isCompressed()) {
                            String path = localMedia.getCompressPath();

                            List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();
                            if (avatarBanners.size() > requestCode) {
                                ImageBean imageBean = avatarBanners.get(requestCode);
                                imageBean.setUrl(path);
                            } else {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setUrl(path);
                                avatarBanners.add(imageBean);
                            }

                            refreshBanner();
                        }
                    }
                    break;
                }
                // Codes 12 to 18 read their result from the "value" extra, so data must be
                // non-null for them.
                case 12: {
                    String result = data.getStringExtra("value");
                    mUpdateBean.setResidence(result);
                    mTvAddress.setText(result);
                    break;
                }
                case 13: {
                    // A missing extra gives 0, which the bean keeps as unset, and the text is then
                    // left unchanged.
                    int height = data.getIntExtra("value", 0);
                    mUpdateBean.setHeight(height);
                    if (height != 0)
                        mTvHeight.setText(mUpdateBean.getHeight() + "cm");
                    break;
                }
                case 14: {
                    int weight = data.getIntExtra("value", 0);
                    mUpdateBean.setWeight(weight);
                    if (weight != 0)
                        mTvTizhong.setText(mUpdateBean.getWeight() + "kg");
                    break;
                }
                case 15: {
                    // A null birthday is stored as is and clears the text view.
                    String birthday = data.getStringExtra("value");
                    
                    mUpdateBean.setBirthday(birthday);

                    mTvBirthday.setText(birthday);
                    
                    break;
                }
                case 16: {
                    // The whole returned list replaces the old one, unselected entries included,
                    // and setSelectedItemView filters it by isSelected.
                    ArrayList<SelectedItemBean> hobbyList = data.getParcelableArrayListExtra("value");
                    mUpdateBean.setHobbyList(hobbyList);

                    setSelectedItemView(mTvHobby, mUpdateBean.getHobbyList());

                    break;
                }
                case 17: {
                    ArrayList<SelectedItemBean> relationState = data.getParcelableArrayListExtra("value");
                    mUpdateBean.setRelationState(relationState);

                    setSelectedItemView(mTvQinggan, mUpdateBean.getRelationState());

                    break;
                }
                case 18: {
                    ArrayList<SelectedItemBean> lookFor = data.getParcelableArrayListExtra("value");
                    mUpdateBean.setLookFor(lookFor);

                    setSelectedItemView(mTvFind, mUpdateBean.getLookFor());

                    break;
                }
            }
        }
    }

    /**
     * Draws a slot image center-cropped with 8-pixel rounded corners, showing add_head while it
     * loads. refreshBanner calls this with an empty url to blank a free slot.
     */
    private void setImageViewData(String url, ImageView imageView) {
        Glide
                .with(this)
                .load(url)
                .placeholder(R.drawable.add_head)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8)))
                .into(imageView);
    }

    /**
     * Photos of the current save still waiting for upload. onRightIconClick sets it, and each
     * successful uploadImage callback decrements it on the main thread.
     */
    int mUploadSize;

    /**
     * A null bean or an image that is not under audit hides both views, which is how refreshBanner
     * resets free slots. The overlay gets the same crop and corners as the slot image, so its
     * shape matches the picture beneath.
     */
    private void showLayer(ImageBean imageBean, ImageView layer, ImageView audit) {
        if (imageBean != null && imageBean.isAuditting()) {
            layer.setVisibility(View.VISIBLE);
            audit.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(R.drawable.shape_50_black)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8)))
                    .into(layer);
        } else {
            layer.setVisibility(View.GONE);
            audit.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the names of selected items with "、" and trims the trailing separator. For example,
     * selected A and B with unselected C give "A、B、" and then "A、B". A null list, an empty list or
     * a list with nothing selected all give empty text.
     */
    private void setSelectedItemView(TextView textView, List<SelectedItemBean> data) {
        StringBuffer sb = new StringBuffer();
        if (data != null && data.size() > 0) {
            for (SelectedItemBean bean : data) {
                if (bean.isSelected()) {
                    sb.append(bean.getName() + "、");
                }
            }
            textView.setText(sb.length() > 0 ? sb.substring(0, sb.length()-1) : "");
        } else {
            textView.setText("");
        }
    }

    /**
     * Removes the image in the pressed slot: later images move up one index, and refreshBanner
     * redraws them and blanks the freed last slot. Slot 0, unknown views and slots past the end of
     * the list return false. That leaves the press unconsumed, so the normal click can still
     * follow and open the picker.
     */
    @Override
    public boolean onLongClick(View v) {
        int position = -1;
        switch (v.getId()) {
            case R.id.iv_img1: {
                position = 0;
                break;
            }
            case R.id.iv_img2: {
                position = 1;
                break;
            }
            case R.id.iv_img3: {
                position = 2;
                break;
            }
            case R.id.iv_img4: {
                position = 3;
                break;
            }
            case R.id.iv_img5: {
                position = 4;
                break;
            }
            case R.id.iv_img6: {
                position = 5;
                break;
            }
        }

        if (position == -1 || position == 0) {
            return false;
        }

        if (mUpdateBean.getAvatarBanners().size() > position) {
            mUpdateBean.getAvatarBanners().remove(position);

            refreshBanner();

            return true;
        }

        return false;
    }

    /**
     * Draws list entries into slots in order; entries past index 5 have no slot and are not drawn.
     */
    private void refreshBanner() {
        List<ImageBean> avatarBanners = mUpdateBean.getAvatarBanners();
        for (int i = 0; i < avatarBanners.size(); i++) {
            ImageBean imageBean = avatarBanners.get(i);

            String url = imageBean.getUrl();
            if (i == 0) {
                setImageViewData(url, mIvImg1);
                showLayer(imageBean, mLayer1, mIvAudit1);
            } else if (i == 1) {
                setImageViewData(url, mIvImg2);
                showLayer(imageBean, mLayer2, mIvAudit2);
            } else if (i == 2) {
                setImageViewData(url, mIvImg3);
                showLayer(imageBean, mLayer3, mIvAudit3);
            } else if (i == 3) {
                setImageViewData(url, mIvImg4);
                showLayer(imageBean, mLayer4, mIvAudit4);
            } else if (i == 4) {
                setImageViewData(url, mIvImg5);
                showLayer(imageBean, mLayer5, mIvAudit5);
            } else if (i == 5) {
                setImageViewData(url, mIvImg6);
                showLayer(imageBean, mLayer6, mIvAudit6);
            }
        }

        // clear the unused slots, starting from the last one
        for (int i = 0; i < (6 - avatarBanners.size()); i++) {
            // For example, with 2 images the loop runs 4 times and blanks slots 6, 5, 4 and 3,
            // exactly the ones the first loop did not draw. With more than six images the bound is
            // negative and nothing is cleared.
            if (i == 0) {
                setImageViewData("", mIvImg6);
                showLayer(null, mLayer6, mIvAudit6);
            } else if (i == 1) {
                setImageViewData("", mIvImg5);
                showLayer(null, mLayer5, mIvAudit5);
            } else if (i == 2) {
                setImageViewData("", mIvImg4);
                showLayer(null, mLayer4, mIvAudit4);
            } else if (i == 3) {
                setImageViewData("", mIvImg3);
                showLayer(null, mLayer3, mIvAudit3);
            } else if (i == 4) {
                setImageViewData("", mIvImg2);
                showLayer(null, mLayer2, mIvAudit2);
            } else if (i == 5) {
                setImageViewData("", mIvImg1);
                showLayer(null, mLayer1, mIvAudit1);
            }
        }
    }

    /**
     * Only PERMISSION_STORAGE_CODE is handled, and only the first grant result is checked. In the
     * request sent from onClick, that result belongs to the microphone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_STORAGE_CODE)
            return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        } else {
            Toast.makeText(this, "没有授权继续操作", Toast.LENGTH_SHORT).show();
        }
    }
}
