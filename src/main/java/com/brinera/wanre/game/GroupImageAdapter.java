/*
 * Binds each GroupBean to one image cell, loading the bean's icon URL through Glide with a
 * circular crop. A light placeholder drawable shows until the image arrives.
 */
package com.brinera.wanre.game;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.GroupBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GroupImageAdapter extends CommonAdapter<GroupBean> {
    public GroupImageAdapter(Context context, List<GroupBean> datas) {
        super(context, R.layout.item_image, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GroupBean groupBean, int position) {
        ImageView ivUser = holder.getView(R.id.iv_user);
                Glide.with(mContext).load(groupBean.getIcon().getUrl())
                .placeholder(R.drawable.bg_efefef_16)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivUser);
    }
}
