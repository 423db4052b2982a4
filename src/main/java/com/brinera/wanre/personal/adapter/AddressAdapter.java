/*
 * Binds a list of city beans to rows of the item_address layout, writing each city's name into its
 * text view; CommonAdapter inflates the rows and calls convert once per bound position.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;

import com.brinera.wanre.R;
import com.brinera.wanre.personal.bean.CityBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AddressAdapter extends CommonAdapter<CityBean> {

    public AddressAdapter(Context context, List<CityBean> data) {
        super(context, R.layout.item_address, data);
    }

    @Override
    protected void convert(ViewHolder holder, CityBean cityBean, int position) {
        holder.setText(R.id.tv_city, cityBean.getName());
    }
}
