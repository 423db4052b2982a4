/*
 * Shows selectable tags as text views in the item_geren_circle layout, where tapping a tag flips
 * its bean's selected flag and any number of tags may be selected. Selected tags use the
 * bg_ff3000_8 background with white text, and unselected ones use bg_f9f9f9_8 with dark text.
 */
package com.brinera.wanre.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.SelectedItemBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HobbyAdapter extends CommonAdapter<SelectedItemBean> {

    private final Context context;
    private List<SelectedItemBean> datas;


    public HobbyAdapter(Context context, List<SelectedItemBean> datas) {
        super(context, R.layout.item_geren_circle, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final SelectedItemBean bean, final int position) {
        final TextView tv_title = holder.getView(R.id.tv_title);
        // The look is reapplied on each bind because holders are recycled; the bean flag is the
        // only record of the choice.
        if (bean.isSelected()) {
            // Context.getDrawable requires API level 21 or later.
            tv_title.setBackgroundDrawable(context.getDrawable(R.drawable.bg_ff3000_8));
            tv_title.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_title.setBackgroundDrawable(context.getDrawable(R.drawable.bg_f9f9f9_8));
            tv_title.setTextColor(Color.parseColor("#111111"));
        }
        tv_title.setText(bean.getName());
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click restyles this view directly instead of notifying the adapter, so other
                // rows are not rebound; the styles match the bind branches, so a later rebind
                // looks the same.
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    tv_title.setBackgroundDrawable(context.getDrawable(R.drawable.bg_f9f9f9_8));
                    tv_title.setTextColor(Color.parseColor("#111111"));
                } else {
                    bean.setSelected(true);
                    tv_title.setBackgroundDrawable(context.getDrawable(R.drawable.bg_ff3000_8));
                    tv_title.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
    }
}
