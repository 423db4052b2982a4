/*
 * Displays tag beans as read-only title rows in the item_geren_circle layout, the same layout the
 * hobby picker uses, but without click handling or selection styling.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.SelectedItemBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TagAdapter extends CommonAdapter<SelectedItemBean> {


    public TagAdapter(Context context, List<SelectedItemBean> datas) {
        super(context, R.layout.item_geren_circle, datas);

    }

    @Override
    protected void convert(ViewHolder holder, SelectedItemBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getName());
    }
}
