/*
 * Runs the profile completion screen. The user picks a square-cropped, compressed avatar, which is
 * uploaded at once, and types a nickname. The submit button is wired only while both are present.
 * Common config loaded at startup supplies a hobby list that is copied into one shared update
 * object, and submit adds the name and the avatar to it. A successful update stores the returned
 * user and opens the main screen.
 */
package com.brinera.wanre.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.CommonBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.SelectedItemBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserUpdateBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.glide.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserInformationActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener, TextWatcher {

    private ImageView mIvHead;
    private EditText mEtNickname;
    /**
     * The uploaded avatar returned by the server; it is null until an upload succeeds, and whether
     * it is present gates the submit button.
     */
    private ImageBean mImageBean;
    private Button mBSubmit;

    /**
     * One instance filled from two places: the hobby list from the common data callback, and the
     * name and avatar at submit time; repeated submits reuse it.
     */
    private UserUpdateBean mUpdateBean = new UserUpdateBean();

    @Override
    protected void findView() {
        mIvHead = findViewById(R.id.iv_head);
        mEtNickname = findViewById(R.id.et_nickname);
        mBSubmit = findViewById(R.id.b_submit);
    }

    @Override
    protected void initView() {
        // Submit gets no listener here; vaidateData attaches it only when both inputs are valid.
        mIvHead.setOnClickListener(this);
        mEtNickname.addTextChangedListener(this);
        // Copies the hobby config into the pending update so the submitted profile carries it; a
        // null emission is ignored.
        mViewModel.getCommonLiveData().observe(this, new Observer<CommonBean>() {
            @Override
            public void onChanged(CommonBean commonBean) {
                if (commonBean == null) {
                    return;
                }
                mUpdateBean.setHobbyList(commonBean.getHobbyConfig());
            }
        });

    }

    @Override
    public void bindData() {
        // The result arrives through the common data observer registered in initView.
        mViewModel.getCommon();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_information;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_submit) {
            String name = mEtNickname.getText().toString();
            // Reads the nickname at submit time rather than tracking it in the watcher.
            mUpdateBean.setName(name);

            ArrayList<ImageBean> imageBeans = new ArrayList<>();
            // Always a one-element list holding the current avatar, which vaidateData has already
            // required to be non-null.
            imageBeans.add(mImageBean);
            mUpdateBean.setAvatarBanners(imageBeans);

            // Records the analytics event before the request, whatever the outcome.
            MobclickAgent.onEvent(this, "click", "next_to_forum");
            // A status of 0 stores the returned user, opens the main screen and finishes;
            // otherwise the server message is shown.
            mViewModel.modifyUserInformation(mUpdateBean).observe(this, userResultBaseBean -> {
                if (userResultBaseBean.getStatus() == 0) {
                    UserBean user = userResultBaseBean.getData().getUser();
                    UserModel.getInstance().setUser(user);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(UserInformationActivity.this, userResultBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.iv_head) {
            // Configures a single-image, non-GIF pick with the camera allowed, a 1:1 crop and
            // compression; the result comes back through onActivityResult with CHOOSE_REQUEST.
            PictureSelector.create(UserInformationActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .isGif(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .isCamera(true)
                    .enableCrop(true)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

    }

    /**
     * With an avatar and a non-empty nickname, the button gets the active background and its
     * listener; otherwise it gets the pale background and a null listener, so taps do nothing. It
     * runs after every edit and after each upload.
     */
    private void vaidateData() {
        if (mImageBean != null && !TextUtils.isEmpty(mEtNickname.getText().toString())) {
            mBSubmit.setBackgroundResource(R.drawable.bg_ff3000_18);
            mBSubmit.setOnClickListener(this);
        } else {
            mBSubmit.setBackgroundResource(R.drawable.bg_ffdecc_18);
            mBSubmit.setOnClickListener(null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                if (localMediaList.size() > 0) {
                    LocalMedia media = localMediaList.get(0);
                    // Only a compressed file is uploaded; an uncompressed pick is dropped without
                    // a message.
                    if (media.isCompressed()) {
                        mViewModel.uploadHead(media.getCompressPath()).observe(this, uploadImageBeanBaseBean -> {
                            // On a status of 0 it keeps the image, shows it circle-cropped and
                            // revalidates; any other status leaves the previous avatar in place.
                            if (uploadImageBeanBaseBean.getStatus() == 0) {
                                String url = uploadImageBeanBaseBean.getData().getImage().getUrl();
                                mImageBean = uploadImageBeanBaseBean.getData().getImage();
                                mIvHead.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                Glide.with(UserInformationActivity.this).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvHead);
                                Toast.makeText(UserInformationActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                // Clears the picker's image cache after the upload, once the
                                // compressed file is no longer needed.
                                PictureFileUtils.deleteCacheDirFile(UserInformationActivity.this, PictureMimeType.ofImage());
                                vaidateData();
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Joins the names of selected items with "、"; for example, A and C selected with B unselected
     * gives "A、C". A null list, an empty list or no selection gives "".
     */
    private void setSelectedItemView(TextView textView, List<SelectedItemBean> selectedItemBeanList) {
        StringBuffer buffer = new StringBuffer();
        if (selectedItemBeanList != null && selectedItemBeanList.size() > 0) {
            for (SelectedItemBean bean : selectedItemBeanList) {
                if (bean.isSelected()) {
                    buffer.append(bean.getName() + "、");
                }
            }
            // Drops the single trailing separator left by the loop.
            textView.setText(buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "");
        } else {
            textView.setText("");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluates the submit button on every nickname edit.
        vaidateData();
    }
}
