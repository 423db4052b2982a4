/*
 * Shows users in follow-list rows: name, profile text, a circular avatar and a follow button whose
 * label, text color and background reflect the relationship. The button has three states checked
 * in a fixed order, so isFollow decides first and isFans only matters afterward.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.UserBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GuanZhuAdapter extends CommonAdapter<UserBean> {
    private final Context context;


    public GuanZhuAdapter(Context context, List<UserBean> datas) {
        super(context, R.layout.item_my_guanzhu_fensi_fangwen, datas);
        this.context = context;

    }


    @Override
    protected void convert(ViewHolder holder, UserBean bean, int position) {

        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvContent = holder.getView(R.id.tv_content);
        ImageView ivHead = holder.getView(R.id.iv_head);
        final TextView tv_guanzhu = holder.getView(R.id.tv_guanzhu);
        tvName.setText(bean.getUsername());
        tvContent.setText(bean.getProfileInfo());

        // The avatar chain has no null check, so every bean needs an avatar image.
        Glide.with(context)
                .load(bean.getAvatarImage().getUrl())
                .placeholder(R.drawable.bg_f9f9f9_27)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
        // Example cases: isFollow false shows 关注 with white text on bg_ff3000_12; isFollow true
        // and isFans true shows 相互关注; isFollow true and isFans false shows 已关注. A bean with
        // isFollow false and isFans true still gets the first case.
        if (!bean.isFollow()) {
            tv_guanzhu.setText("关注");
            tv_guanzhu.setTextColor(Color.parseColor("#ffffff"));
            tv_guanzhu.setBackgroundResource(R.drawable.bg_ff3000_12);
        } else if (bean.isFans()) {
            tv_guanzhu.setText("相互关注");
            tv_guanzhu.setTextColor(Color.parseColor("#111111"));
            tv_guanzhu.setBackgroundResource(R.drawable.bg_f9f9f9_12);
        } else {
            tv_guanzhu.setText("已关注");
            tv_guanzhu.setTextColor(Color.parseColor("#111111"));
            tv_guanzhu.setBackgroundResource(R.drawable.bg_f9f9f9_12);
        }
    }


}
