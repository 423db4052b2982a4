/*
 * Binds each GameBean to an item_my_game row: the icon URL is loaded by Glide with a circle crop
 * into iv_game, and the title goes into tv_game.
 */
package com.brinera.wanre.game;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.GameBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CircleAdapter extends CommonAdapter<GameBean> {

    public CircleAdapter(Context context, List<GameBean> datas) {
        // The row layout is fixed, and CommonAdapter holds the given list.
        super(context, R.layout.item_my_game, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GameBean bean, int position) {
        ImageView ivGame = holder.getView(R.id.iv_game);
        // Glide loads against mContext from CommonAdapter, and getIcon() must be non-null for
        // every bean.
        Glide.with(mContext).load(bean.getIcon().getUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivGame);
        holder.setText(R.id.tv_game, bean.getTitle());
    }
}
