/*
 * Lists profile visitors, filling each item_visitor row with the visitor's name, profile text and
 * visit time, and loading a circular avatar through Glide with the bg_f9f9f9_68 placeholder shown
 * while it downloads.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.UserBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VisitorAdapter extends CommonAdapter<UserBean> {
    private final Context context;

    public VisitorAdapter(Context context, List<UserBean> datas) {
        super(context, R.layout.item_visitor, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, UserBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getUsername());
        holder.setText(R.id.tv_content, bean.getProfileInfo());
        holder.setText(R.id.tv_visitor, bean.getVisitTime());
        ImageView ivHead = holder.getView(R.id.iv_head);
        // getAvatarImage is read without a null check, so every bean needs one; the request is
        // tied to the context passed at construction.
        Glide.with(context)
                .load(bean.getAvatarImage().getUrl())
                .placeholder(R.drawable.bg_f9f9f9_68)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
    }
}
