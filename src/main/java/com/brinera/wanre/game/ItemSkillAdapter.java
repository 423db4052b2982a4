/*
 * Binds UserSkillBean rows to an icon and a title. A row carrying one fixed title shows a bundled
 * drawable in place of a remote icon.
 */
package com.brinera.wanre.game;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.UserSkillBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ItemSkillAdapter extends CommonAdapter<UserSkillBean> {

    public ItemSkillAdapter(Context context, List<UserSkillBean> datas) {
        super(context, R.layout.item_my_circle, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UserSkillBean userSkillBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_game);
        // Only a title equal to this exact literal takes this branch; the row then shows the local
        // drawable, and getIcon() is never read.
        if ("更多技能".equals(userSkillBean.getTitle())){
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.all_skill);
            holder.setText(R.id.tv_game, userSkillBean.getTitle());
        }else{
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every other row must have a non-null icon. The image is center-cropped first, then
            // its corners are rounded with a 12-pixel radius.
            Glide.with(mContext).load(userSkillBean.getIcon().getUrl()).placeholder(R.drawable.bg_efefef_12).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into(imageView);
            holder.setText(R.id.tv_game, userSkillBean.getTitle());
        }
    }
}
