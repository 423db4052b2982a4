/*
 * Lists game beans as simple title rows in the item_geren_circle layout; convert writes only each
 * bean's title, with no click handling or other per-row state.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.GameBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GeRen_CircleAdapter extends CommonAdapter<GameBean> {


    public GeRen_CircleAdapter(Context context, List<GameBean> datas) {
        super(context, R.layout.item_geren_circle, datas);

    }

    @Override
    protected void convert(ViewHolder holder, GameBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getTitle());
    }
}
