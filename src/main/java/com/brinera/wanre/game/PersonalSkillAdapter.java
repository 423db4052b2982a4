/*
 * Binds a user's skills to list rows: an icon, a title, the service count and rating, a current
 * price, and the old price struck through when it differs. The order button is shown, and opens
 * order confirmation for the shown user and that skill, only when the list is not the viewer's
 * own.
 */
package com.brinera.wanre.game;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserSkillBean;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.MessageFormat;
import java.util.List;

public class PersonalSkillAdapter extends CommonAdapter<UserSkillBean> {

    /**
     * True when the list belongs to the viewer; this hides the order button.
     */
    private boolean mIsMe;
    /**
     * User passed on to order confirmation along with the chosen skill.
     */
    private UserBean mUserBean;

    public PersonalSkillAdapter(Context context, UserBean userBean, boolean isMe, List<UserSkillBean> datas) {
        super(context, R.layout.item_personal_skill, datas);
        mIsMe = isMe;
        mUserBean = userBean;
    }

    @Override
    protected void convert(ViewHolder holder, UserSkillBean userSkillBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_head);
        Glide.with(imageView)
                .load(userSkillBean.getIcon().getUrl())
                .placeholder(R.drawable.bg_efefef_12)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners((int) 12))
                )
                .into(imageView);
        holder.setText(R.id.tv_name, userSkillBean.getTitle());
        holder.setText(R.id.desc, "服务" + userSkillBean.getOrderNum() + "人 好评率" + userSkillBean.getGrade() + "%");
        // Both prices divide raw stored values, so a discount of 10 gives the same value as price
        // / 100. For example, price 1000 and discount 8 give 8.0 now against 10.0 before.
        float nowPrice = userSkillBean.getPrice() * userSkillBean.getDiscount() / 1000F;
        holder.setText(R.id.tv_price, MessageFormat.format("{0} {1}", nowPrice, userSkillBean.getPriceUnit()));
        TextView tvPrice2 = holder.getView(R.id.tv_price2);
        // The strike-through flag is set on every bind, because recycled rows reuse the same
        // TextView.
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        float price = (float) userSkillBean.getPrice() / 100;
        // Exact float comparison: the old price is shown only when the two results differ at all,
        // and it is hidden otherwise so that a recycled row does not keep a stale value.
        if (nowPrice != price) {
            tvPrice2.setText(MessageFormat.format("{0} {1}", price, userSkillBean.getPriceUnit()));
            tvPrice2.setVisibility(View.VISIBLE);
        } else {
            tvPrice2.setVisibility(View.GONE);
        }
        // 在其他人页面才可以下单
        holder.setVisible(R.id.tv_order, !mIsMe);
        // The click listener is set only when the button is visible.
        if (!mIsMe) {
            holder.setOnClickListener(R.id.tv_order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtils.routeCofirmOrder(mContext, mUserBean, userSkillBean);
                }
            });
        }
    }
}
