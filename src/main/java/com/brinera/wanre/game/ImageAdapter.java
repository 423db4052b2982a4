/*
 * Loads each ImageBean's URL into the row's picture view with Glide, showing a placeholder until
 * it arrives. A tap opens a full-screen ImagePreview of every image in the adapter, starting at
 * the tapped one.
 */
package com.brinera.wanre.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.ImageBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ImageAdapter extends CommonAdapter<ImageBean> {
    public ImageAdapter(Context context, int layoutId, List<ImageBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ImageBean imageBean, int position) {
        Glide.with(holder.getView(R.id.iv_picture)).load(imageBean.getUrl()).placeholder(R.drawable.bg_efefef_16).into((ImageView) holder.getView(R.id.iv_picture));
        // Built from the whole data list rather than this item, so that setIndex(position) in the
        // click handler points at the tapped image; the list is rebuilt on every bind.
        List imageInfoList = ImageBean.getHQImageList(mDatas);
        holder.setOnClickListener(R.id.iv_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview.getInstance().setContext(holder.getConvertView().getContext()).setImageList(imageInfoList).setIndex(position).start();
            }
        });
    }
}
