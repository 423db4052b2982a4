/*
 * Binds each SkillBean to an item_my_circle row, showing its icon loaded by Glide with rounded
 * corners and its title.
 */
package com.brinera.wanre.game;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.SkillBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SkillItemAdapter extends CommonAdapter<SkillBean> {


    public SkillItemAdapter(Context context, List<SkillBean> datas) {
        super(context, R.layout.item_my_circle, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SkillBean item, int position) {
        ImageView imageView = holder.getView(R.id.iv_game);
        // Scale type is set before each load because recycled rows reuse the same ImageView;
        // Glide's CenterCrop transform still crops the bitmap itself.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(item.getIcon().getUrl()).placeholder(R.drawable.bg_efefef_12)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(12)))
                .into(imageView);
        holder.setText(R.id.tv_game, item.getTitle());
    }
}
