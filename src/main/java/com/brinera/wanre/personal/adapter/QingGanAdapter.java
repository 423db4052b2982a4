/*
 * Single-choice list in item_geren_find rows, where at most one item shows the check icon. Tapping
 * the selected row clears it and leaves nothing chosen. Tapping another row clears every other
 * item, rebinds the list and then marks the tapped one.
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

public class QingGanAdapter extends CommonAdapter<SelectedItemBean> {
    private final Context context;
    private List<SelectedItemBean> datas;


    public QingGanAdapter(Context context, List<SelectedItemBean> datas) {
        super(context, R.layout.item_geren_find, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(final ViewHolder holder, final SelectedItemBean bean, final int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(bean.getName());
        if (bean.isSelected()) {
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_select).setVisibility(View.GONE);
        }
        holder.getView(R.id.rely_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    holder.getView(R.id.iv_select).setVisibility(View.GONE);
                } else {
                    // Others are cleared first; notifyDataSetChanged only schedules a rebind, so
                    // by the time rows redraw, the tapped bean is already true. Example: item 0 is
                    // selected and item 2 is tapped; setOther(2) clears item 0, item 2 becomes
                    // true, and after the rebind only item 2 shows the icon.
                    setOther(position);
                    // In this branch the flag is false, so the toggle always sets it to true.
                    bean.setSelected(!bean.isSelected());
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Skips clickPos so the tapped item keeps its flag while all others are set to false.
     */
    private void setOther(int clickPos) {
        for (int i = 0; i < datas.size(); i++) {
            if (i != clickPos) {
                datas.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }


}
