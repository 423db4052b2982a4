/*
 * Binds each UserBean in a list to item_image, loading the avatar URL into a circle-cropped
 * ImageView with Glide. A fixed placeholder drawable shows while the image loads.
 */
package com.brinera.wanre.game;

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

public class UserImageAdapter  extends CommonAdapter<UserBean> {

    public UserImageAdapter( Context context,  List<UserBean> datas) {
        super(context, R.layout.item_image, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UserBean bean, int position) {
        ImageView imageView = holder.getView(R.id.iv_user);
        // Each bean must have a non-null avatar image, since getUrl is called on it directly.
        // Glide is tied to the adapter's context.
        Glide.with(mContext)
                .load(bean.getAvatarImage().getUrl())
                .placeholder(R.drawable.bg_efefef_16)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }
}
