/*
 * Collects a dynamic's text, @-mentions, an optional location and up to nine compressed images,
 * then publishes it when the title bar's right icon is tapped. Each picker's result comes back
 * through onActivityResult, keyed by a request code: 10 for a mention, 11 for a location and 188
 * for images. mUploadList is shared by the picture grid, the preview, long-press removal and
 * publishing. mUploadSize counts down across upload callbacks so that pushDynamic sends only after
 * every picture has a web path. On success it posts a "dynamicPublish" event, clears the picker's
 * cache and closes the screen.
 */
package com.brinera.wanre.dynamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.ImageUploadBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.glide.GlideEngine;
import com.brinera.wanre.widget.MsgEditText;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishDynamicActivity extends BaseActivity<GameViewModel> implements View.OnClickListener, TitleBar.OnRightIconClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private TitleBar mTitleBar;

    private MsgEditText mEtDynamic;

    private ConstraintLayout mClLocal, mClAt;

    private TextView mTvLocal;

    private ImageView mIvAdd;

    private RecyclerView mRvPic;

    private CommonAdapter<ImageUploadBean> mAdapter;

    /**
     * Handed to mAdapter in initView and also read by the preview, removal and publishing; its
     * order is the order in which picture ids are sent.
     */
    private List<ImageUploadBean> mUploadList = new ArrayList<>();

    /**
     * Taken from the "gameId" intent extra and passed unchanged to publishDynamic.
     */
    private String mGameId;

    /**
     * Null means no location is chosen, so pushDynamic sends null for the location text, latitude
     * and longitude.
     */
    private PoiItem mPoiItem;

    // Number of images still waiting for upload; -1 before publishing starts
    private int mUploadSize = -1;


    @Override
    protected int getContentView() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void findView() {
        mTitleBar=findViewById(R.id.title_bar);
        mEtDynamic=findViewById(R.id.et_dynamic);
        mClLocal=findViewById(R.id.cl_local);
        mClAt=findViewById(R.id.cl_at);
        mTvLocal=findViewById(R.id.tv_local);
        mIvAdd=findViewById(R.id.iv_add);
        mRvPic=findViewById(R.id.rv_pic);
    }

    @Override
    protected void initView() {
        mGameId = getIntent().getStringExtra("gameId");
        mTitleBar.setOnRightIconClickListener(this);
        mClLocal.setOnClickListener(this);
        mClAt.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);

        // Pictures are shown three to a row.
        mRvPic.setLayoutManager(new GridLayoutManager(this,3));
        mAdapter=new CommonAdapter<ImageUploadBean>(this, R.layout.item_publish_dynamicpicture,mUploadList) {
            @Override
            protected void convert(ViewHolder holder, ImageUploadBean data, int position) {
                ImageView imageView=holder.getView(R.id.iv_picture);
                // Always shows the local compressed file, so a thumbnail looks the same before and
                // after its upload.
                Glide.with(PublishDynamicActivity.this).load(data.getLocalPath()).placeholder(R.drawable.bg_f9f9f9).into(imageView);
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRvPic.setAdapter(mAdapter);


    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_local:
                // The request codes 11 and 10 are what onActivityResult uses to tell a location
                // result from a mention result.
                startActivityForResult(new Intent(this, LocationActivity.class), 11);
                break;
            case R.id.cl_at:
                startActivityForResult(new Intent(this, DynamicAtActivity.class), 10);
                break;
            case R.id.iv_add:
                // Limits the gallery to the free slots: with 4 pictures already listed, at most 5
                // more can be chosen, so the total stays at nine. GIFs are excluded, the camera is
                // offered, compression is on, and the result returns with code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isGif(false)
                        .selectionMode(2)
                        .maxSelectNum(9-mUploadList.size())
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .isCamera(true)
                        .forResult(188);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the content; a result code of 1 from the location screen is
        // handled below as clearing the location.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    UserBean atBean = data.getParcelableExtra("at");
                    // Inserts an @username span tied to the chosen user's id; pushDynamic later
                    // reads these through getUser.
                    mEtDynamic.addAtSpan("@", atBean.getUsername(), atBean.getUserId());
                    break;
                case 11:
                    mPoiItem = data.getParcelableExtra("location");
                    // Builds "city·district·title" and skips empty parts, so an empty city with
                    // district "X" and title "Y" gives "X·Y"; this label is also the location text
                    // that gets published.
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(mPoiItem.getCityName())) {
                        stringBuilder.append(mPoiItem.getCityName()).append("·");
                    }
                    if (!TextUtils.isEmpty(mPoiItem.getAdName())) {
                        stringBuilder.append(mPoiItem.getAdName()).append("·");
                    }
                    stringBuilder.append(mPoiItem.getTitle());
                    mTvLocal.setText(stringBuilder.toString());
                    break;
                case 188:
                    List<LocalMedia> datas = PictureSelector.obtainMultipleResult(data);
                    if (datas.size() > 0) {
                        for (LocalMedia localMedia : datas) {
                            // Only media with a compressed path are added, and any others in the
                            // selection are dropped.
                            if (localMedia.isCompressed()) {
                                ImageUploadBean imageBean=new ImageUploadBean();
                                imageBean.setLocalPath(localMedia.getCompressPath());
                                mUploadList.add(imageBean);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Hides the add button once nine or more pictures are listed (size > 8) and
                    // shows it otherwise; long-press removal repeats the same check.
                    if (mUploadList.size() > 8) {
                        mIvAdd.setVisibility(View.GONE);
                    } else {
                        mIvAdd.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 1) {
            if (requestCode == 11) {
                mPoiItem = null;
                mTvLocal.setText(R.string.select_local);
            }

        }
    }

    @Override
    public void onRightIconClick(View view) {
        // Publishing needs either text or at least one picture; either one alone is enough.
        if(TextUtils.isEmpty(mEtDynamic.getText().toString())&& mUploadList.size()==0){
            Toast.makeText(this,"动态内容不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // Sets the pending count to the number of pictures before any upload starts. Each finished
        // upload decrements it, and the call that brings it to zero publishes; with no pictures,
        // publishing happens at once.
        mUploadSize=mUploadList.size();
        if(mUploadSize>0){
            for(ImageUploadBean bean:mUploadList){
                uploadImage(bean);
            }
        }else{
            pushDynamic();
        }


    }

    private void uploadImage(ImageUploadBean bean) {
        // A picture that already has a web path from an earlier tap is not uploaded again, but it
        // still counts down so the count can reach zero.
        if(TextUtils.isEmpty(bean.getWebPath())){
            // On status 0 the returned image id is stored as the web path. On failure the count is
            // not decremented, so nothing is published until the user taps the icon again.
            mViewModel.uploadHead(bean.getLocalPath()).observe(this,response->{
                synchronized (this){
                    if(response.getStatus()==0){
                        bean.setWebPath(response.getData().getImage().getImageId());
                        mUploadSize--;
                        pushDynamic();
                    }else if(!TextUtils.isEmpty(response.getMessage())){
                        Toast.makeText(this,response.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            mUploadSize--;
            pushDynamic();
        }

    }

    private void pushDynamic() {
        // Calls made while uploads are still pending do nothing; only the call that sees the count
        // at zero builds and sends the request.
        if(mUploadSize==0){
            String dynamic=mEtDynamic.getText().toString();
            List<String> pictureList=new ArrayList<>();
            for(ImageUploadBean bean:mUploadList){
                pictureList.add(bean.getWebPath());
            }
            List<String> atList=new ArrayList<>();
            // For each entry in the edit text's user map, every occurrence of the entry's value in
            // the text is replaced with its key, and the key is added to the mention list that is
            // sent.
            for (Map.Entry<String, String> entry : mEtDynamic.getUser().entrySet()) {
                dynamic=dynamic.replace(entry.getValue(),entry.getKey());
                atList.add(entry.getKey());
            }
            String loction=null;
            String latitude=null;
            String longitude=null;
            // The location text and coordinates are filled in only when a location was chosen.
            if(mPoiItem!=null){
                loction = mTvLocal.getText().toString();
                latitude = String.valueOf(mPoiItem.getLatLonPoint().getLatitude());
                longitude = String.valueOf(mPoiItem.getLatLonPoint().getLongitude());
            }
            mViewModel.publishDynamic(mGameId, dynamic, pictureList, loction, latitude, longitude, atList).observe(this, new Observer<BaseBean<EmptyBean>>() {
                @Override
                public void onChanged(BaseBean<EmptyBean> bean) {
                    // Only status 0 closes the screen; any other status leaves it open with no
                    // message.
                    if (bean.getStatus()==0){
                        LiveEventBus.get("dynamicPublish").post(null);
                        PictureFileUtils.deleteCacheDirFile(PublishDynamicActivity.this,1);
                        finish();
                    }
                }
            });
        }
    }
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<String> imagePath=new ArrayList<>();
        for(ImageUploadBean bean:mUploadList){
            imagePath.add(bean.getLocalPath());
        }
        // Previews the local files, opening at the tapped picture.
        ImagePreview.getInstance().setContext(view.getContext()).setImageList(imagePath).setIndex(position).start();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // A long press removes the picture with no confirmation, and returning true consumes the
        // press.
        mUploadList.remove(position);
        mAdapter.notifyDataSetChanged();
        if (mUploadList.size() > 8) {
            mIvAdd.setVisibility(View.GONE);
        } else {
            mIvAdd.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
