/*
 * Shows a user's album as a three-column grid of rounded photos, backed by the view model's photo
 * LiveData. bindData asks for the user's photos, and the observer set up in initView refills the
 * adapter list, appending a null "add" slot for the owner when fewer than nine photos exist.
 * Tapping a photo opens a full-screen preview, and tapping the null slot opens a cropped
 * single-image picker whose upload result feeds a full id-list update and a reload. Long-pressing
 * an owner's photo removes it and sends the shortened id list the same way.
 */
package com.brinera.wanre.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.glide.GlideEngine;
import com.brinera.wanre.personal.bean.PersonGeRenBean;
import com.brinera.wanre.personal.bean.PhotoBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册
 */
public class PhotoFragment extends BaseFragment<PersonalViewModel> implements MultiItemTypeAdapter.OnItemClickListener {

    private RecyclerView mRvPhoto;
    /**
     * Holds ImageBean items where a null entry stands for the add tile; convert and both click
     * handlers depend on that convention.
     */
    private CommonAdapter<ImageBean> adapter;
    /**
     * Profile whose album is shown; isMe decides whether the add tile, picker and long-press
     * removal are available.
     */
    UserBean userBean;


    /**
     * Stores the user in the arguments as well as the field, so onCreate can read it back.
     */
    public PhotoFragment(UserBean userBean) {
        this.userBean = userBean;
        Bundle args = new Bundle();
        args.putParcelable("userBean", userBean);
        setArguments(args);
    }

    /**
     * Used when the system re-creates the fragment; userBean then comes only from the arguments
     * read in onCreate.
     */
    public PhotoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its values back from the arguments.
        userBean = getArguments().getParcelable("userBean");
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_personal_photo;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRvPhoto = mRootView.findViewById(R.id.rv_photo);
    }

    @Override
    protected void initView() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRvPhoto.setLayoutManager(manager);
        // Read once when the view is built; the photo observer below uses this captured value.
        boolean me = userBean.isMe();
        adapter = new CommonAdapter<ImageBean>(getContext(), R.layout.item_photo, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, ImageBean imageBean, int position) {
                // A null item is the add tile and shows the add drawable instead of a remote
                // image.
                if (imageBean != null) {
                    // Center-crops into the cell and rounds corners by 8 pixels, showing the
                    // placeholder drawable until the image loads.
                    Glide.with(holder.getView(R.id.iv_photo)).load(imageBean.getUrl()).placeholder(R.drawable.bg_efefef_8).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8))).into((ImageView) holder.getView(R.id.iv_photo));
                } else {
                    holder.setImageResource(R.id.iv_photo, R.drawable.add);
                }
            }
        };
        adapter.setOnItemClickListener(this);
        mRvPhoto.setAdapter(adapter);

        // Each emission rebuilds the adapter's own list in place and redraws the whole grid.
        mViewModel.getPhoto().observe(this, new Observer<PhotoBean>() {
            @Override
            public void onChanged(PhotoBean photoBean) {
                List<ImageBean> datas = adapter.getDatas();
                datas.clear();
                if (photoBean != null) {
                    List<ImageBean> album = photoBean.getAlbum();
                    // A response whose album is null leaves the list empty, even for the owner.
                    if (album != null) {
                        datas.addAll(album);
                        if (me) {
                            // Example: an owner with 5 photos gets 6 items, the last one null;
                            // with 9 or more photos no add tile is appended.
                            if (datas.size() < 9) {
                                datas.add(null);
                            }
                        }
                    }
                } else {
                    // With no response at all, the owner sees a lone add tile and others see an
                    // empty grid.
                    if (me) {
                        if (datas.size() < 9) {
                            datas.add(null);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and only the picker request launched from onItemClick is
        // handled.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // The picker runs in single mode, so only the first item is used.
                if (images.size() > 0) {
                    LocalMedia media = images.get(0);
                    // Only the compressed copy is uploaded; a result without compression is
                    // dropped.
                    if (media.isCompressed()) {
                        mViewModel.uploadHead(media.getCompressPath()).observe(this, imageTApiBean -> {
                            // Status 0 is treated as success here, the same check used for the
                            // album update calls.
                            if (imageTApiBean.getStatus() == 0) {
                                List<ImageBean> datas = adapter.getDatas();
                                // Rebuilds the ids from the current non-null items, then appends
                                // the new id, so the server receives the whole album rather than
                                // only the addition.
                                List<String> list = new ArrayList<>();
                                for (ImageBean bean : datas) {
                                    if (bean != null) {
                                        list.add(bean.getImageId());
                                    }
                                }

                                if (imageTApiBean.getData().getImage() != null) {
                                    String imageId = imageTApiBean.getData().getImage().getImageId();
                                    list.add(imageId);
                                }
                                // On success the album is fetched again, which reaches the photo
                                // observer and refreshes the grid.
                                mViewModel.uploadArrayPhoto(list).observe(PhotoFragment.this, new Observer<BaseBean<PersonGeRenBean>>() {
                                    @Override
                                    public void onChanged(BaseBean<PersonGeRenBean> baseBean) {
                                        if (baseBean.getStatus() == 0) {
                                            mViewModel.getPersonalPhoto(userBean.getUserId());
                                        }
                                    }
                                });
                                // Clears the picker's cache files right after the update request
                                // is made, without waiting for its result.
                                PictureFileUtils.deleteCacheDirFile(getContext(), 1);
                            } else {
                                // A failed upload shows the server message only when it is not
                                // empty.
                                if (!TextUtils.isEmpty(imageTApiBean.getMessage())) {
                                    Toast.makeText(getContext(), imageTApiBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                }
            }

        }
    }

    @Override
    public void bindData() {
        // Starts the first load; the result arrives through the observer registered in initView.
        mViewModel.getPersonalPhoto(userBean.getUserId());

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<ImageBean> datas = adapter.getDatas();
        // position indexes the adapter list, which may end with the null add tile.
        ImageBean bean = datas.get(position);
        if (bean != null) {
            List<String> list = new ArrayList<>();
            // Picks the largest available URL per photo, falling back from max to large to medium
            // and then to the plain url.
            for (ImageBean imageBean : datas) {
                if (imageBean != null) {
                    if (imageBean == null || imageBean.getMultiSizeUrlMap() == null) {
                        list.add(imageBean.getUrl());
                        continue;
                    }
                    if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getMax())) {
                        list.add(imageBean.getMultiSizeUrlMap().getMax());
                    } else if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getLarge())) {
                        list.add(imageBean.getMultiSizeUrlMap().getLarge());
                    } else if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getMedium())) {
                        list.add(imageBean.getMultiSizeUrlMap().getMedium());
                    } else {
                        list.add(imageBean.getUrl());
                    }
                }
            }
            // The add tile only ever sits last, so position also matches the photo's index in the
            // preview list that skips nulls.
            ImagePreview.getInstance().setContext(getContext()).setImageList(list).setIndex(position).start();
        } else {
            if (userBean != null) {
                if (userBean.isMe()) {
                    // Opens a single-image gallery with camera, compression and a 1:1 crop; the
                    // result returns to onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                            .isGif(false)
                            .selectionMode(PictureConfig.SINGLE)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .isCamera(true)
                            .enableCrop(true)// 是否裁剪
                            .withAspectRatio(1, 1)// 图片裁剪比例
                            .hideBottomControls(false)// 是否隐藏uCrop工具栏
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }

        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (userBean != null) {
            // For non-owners false is returned, so the long press is not consumed.
            if (userBean.isMe()) {
                List<ImageBean> datas = adapter.getDatas();
                // The item is removed locally before the server call, so the grid updates at once;
                // the remaining non-null ids are then sent as the full album.
                datas.remove(position);
                adapter.notifyDataSetChanged();
                List<String> list = new ArrayList<>();
                for (ImageBean bean : datas) {
                    if (bean != null) {
                        list.add(bean.getImageId());
                    }
                }
                mViewModel.uploadArrayPhoto(list).observe(PhotoFragment.this, new Observer<BaseBean<PersonGeRenBean>>() {
                    @Override
                    public void onChanged(BaseBean<PersonGeRenBean> baseBean) {
                        // Success triggers a reload; on failure the locally shortened list stays
                        // shown.
                        if (baseBean.getStatus() == 0) {
                            mViewModel.getPersonalPhoto(userBean.getUserId());
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }
}
