/*
 * Binds user skills into item_my_circle rows that show an icon and a title. The entry titled with
 * the fixed more-skills label uses the local all_skill drawable. Every other entry loads its icon
 * URL through Glide, with center crop and 12-pixel rounded corners over a placeholder.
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

public class SkillAdapter extends CommonAdapter<UserSkillBean> {

    public SkillAdapter(Context context, List<UserSkillBean> data) {
        super(context, R.layout.item_my_circle, data);
    }

    @Override
    protected void convert(ViewHolder holder, UserSkillBean userSkillBean, int position) {
        ImageView ivGame = holder.getView(R.id.iv_game);
        // The match is on the literal title, so any skill whose title equals this label is drawn
        // as the more-skills entry.
        if ("更多技能".equals(userSkillBean.getTitle())) {
            ivGame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivGame.setImageResource(R.drawable.all_skill);
            holder.setText(R.id.tv_game, userSkillBean.getTitle());
        } else {
            ivGame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Regular entries need a non-null icon for getUrl.
            Glide.with(mContext).load(userSkillBean.getIcon().getUrl()).placeholder(R.drawable.bg_efefef_12).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into(ivGame);
            holder.setText(R.id.tv_game, userSkillBean.getTitle());
        }
    }
}
