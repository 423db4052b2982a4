/*
 * Renders liked posts: each row shows the post's circle, its description, the like's creation
 * time, a circular author avatar and, when present, a thumbnail of the post's first image. Tapping
 * the avatar opens the author's profile, choosing the own-profile route or the other-user route
 * from the author's isMe flag. Images load through Glide, with placeholder drawables shown until
 * each download completes.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.ImageBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.personal.bean.GeRenDianZanBean;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GeRen_DianZanAdapter extends CommonAdapter<GeRenDianZanBean.ListBean> {
    private final Context context;

    public GeRen_DianZanAdapter(Context context, List<GeRenDianZanBean.ListBean> datas) {
        super(context, R.layout.item_my_dianzan, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, GeRenDianZanBean.ListBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getPost().getFromCircle());
        holder.setText(R.id.tv_information, bean.getPost().getDesc());
        holder.setText(R.id.tv_local, bean.getCreateTime());
        ImageView iv_head = holder.getView(R.id.iv_head);
        ImageView iv_photo = holder.getView(R.id.iv_photo);

        // The avatar is cropped to a circle; the chain reads post, author and avatar image without
        // null checks, so each of them must be present.
        Glide.with(context)
                .load(bean.getPost().getAuthor().getAvatarImage().getUrl())
                .placeholder(R.drawable.bg_f9f9f9_27)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_head);

        List<ImageBean> imageList = bean.getPost().getImageList();
        // A null or empty image list hides the photo view; both branches set visibility because
        // recycled rows keep the previous state.
        if (imageList != null && imageList.size() > 0) {
            // Center-crops to the view first and then rounds the corners with a radius of 8
            // pixels, so the rounding applies to the cropped bitmap.
            Glide.with(context)
                    .load(imageList.get(0).getUrl())
                    .placeholder(R.drawable.bg_f9f9f9_8)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(8)))
                    .into(iv_photo);

            iv_photo.setVisibility(View.VISIBLE);
        } else {
            iv_photo.setVisibility(View.GONE);
        }

        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author is read at click time from the bean captured at bind, so the route
                // uses the user shown in this row.
                UserBean userBean = bean.getPost().getAuthor();
                if (userBean.isMe()) {
                    RouteUtils.routePersonal_Activity(iv_head.getContext(), userBean.getUserId());
                } else {
                    RouteUtils.routePersonal_main_homeActivity(iv_head.getContext(), userBean.getUserId());
                }
            }
        });
    }
}
