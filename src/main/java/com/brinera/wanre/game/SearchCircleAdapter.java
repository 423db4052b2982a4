/*
 * Binds game entries into item_my_circle rows, loading each icon center-cropped with 12-pixel
 * rounded corners and drawing the title with the current keyword highlighted.
 */
package com.brinera.wanre.game;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.util.TextViewSpanUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchCircleAdapter extends CommonAdapter<GameBean> {
    private String keyWord;

    public SearchCircleAdapter(Context context, List<GameBean> datas) {
        super(context, R.layout.item_my_circle, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GameBean gameBean, int position) {
        ImageView ivGame = holder.getView(R.id.iv_game);
        Glide.with(mContext).load(gameBean.getIcon().getUrl())
                .placeholder(R.drawable.bg_efefef_12)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                .into(ivGame);
        // The keyword is read at bind time, so rows already shown keep their old highlight until
        // they are bound again; it is null until setKeyWord is called.
        TextViewSpanUtils.setColorSpan((TextView) holder.getView(R.id.tv_game), gameBean.getTitle(), keyWord);
    }

    /**
     * Only stores the keyword; visible rows change only after the adapter is notified.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
