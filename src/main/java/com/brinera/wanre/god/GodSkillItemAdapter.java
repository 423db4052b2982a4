/*
 * Binds each SkillBean to an item_my_skill row: the icon loaded by Glide with a placeholder and
 * 12-pixel rounded corners, the title, and a status badge chosen from getJoinedVal.
 */
package com.brinera.wanre.god;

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

public class GodSkillItemAdapter extends CommonAdapter<SkillBean> {
    public GodSkillItemAdapter(Context context, List<SkillBean> datas) {
        super(context, R.layout.item_my_skill, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SkillBean skillBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_game);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The badge and its backing view show for any value other than 0 and 3. A value of 1 picks
        // the auth drawable, and any other shown value, such as 2, picks skill_check.
        holder.setVisible(R.id.iv_hint, skillBean.getJoinedVal() != 0 && skillBean.getJoinedVal() != 3);
        holder.setVisible(R.id.v_hint, skillBean.getJoinedVal() != 0 && skillBean.getJoinedVal() != 3);
        holder.setImageResource(R.id.iv_hint, skillBean.getJoinedVal() == 1 ? R.drawable.auth : R.drawable.skill_check);

        Glide.with(mContext)
                .load(skillBean.getIcon().getUrl())
                .placeholder(R.drawable.bg_efefef_12)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                .into(imageView);
        holder.setText(R.id.tv_game, skillBean.getTitle());
    }
}
