/*
 * Shows the nested city-list entries of a city bean in the same item_address row layout used for
 * top-level cities, so both levels look alike; convert sets only the name text for each row.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;

import com.brinera.wanre.R;
import com.brinera.wanre.personal.bean.CityBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AddressCityAdapter extends CommonAdapter<CityBean.CityListBean> {

    public AddressCityAdapter(Context context, List<CityBean.CityListBean> data) {
        super(context, R.layout.item_address, data);
    }

    @Override
    protected void convert(ViewHolder holder, CityBean.CityListBean cityBean, int position) {
        holder.setText(R.id.tv_city, cityBean.getName());
    }
}
