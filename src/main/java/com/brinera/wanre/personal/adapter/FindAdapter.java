/*
 * Presents selectable items in item_geren_find rows, where a check icon marks each selected one.
 * Tapping a row flips that item's own selected flag, and several items may be selected at once.
 * The selection lives in the beans, so convert redraws it on every bind and setNone clears it from
 * outside.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.SelectedItemBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FindAdapter extends CommonAdapter<SelectedItemBean> {
    private final Context context;
    private List<SelectedItemBean> datas;
    private boolean isNone;
    private int flag_check = 0;


    public FindAdapter(Context context, List<SelectedItemBean> datas) {
        super(context, R.layout.item_geren_find, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(final ViewHolder holder, final SelectedItemBean bean, final int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(bean.getName());
        // Both branches set visibility because recycled holders keep the icon state of the row
        // they last showed.
        if (datas.get(position).isSelected()) {
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_select).setVisibility(View.GONE);
        }
        holder.getView(R.id.rely_item).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The icon is updated directly rather than through a notify call, so only this row
                // redraws; the bean flag keeps it right after recycling.
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    holder.getView(R.id.iv_select).setVisibility(View.GONE);
                } else {
                    bean.setSelected(true);
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);

                }
            }
        });

    }

    /**
     * Clears the flag on items from index 1 onward and then rebinds every row; with three items,
     * indexes 1 and 2 are cleared and index 0 keeps its state.
     */
    public void setNone() {
        for (int i = 1; i < datas.size(); i++) {
            datas.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }
}
