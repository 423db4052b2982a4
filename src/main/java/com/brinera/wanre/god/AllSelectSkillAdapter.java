/*
 * RecyclerView adapter whose rows are skill groups, each showing the group label above a nested
 * five-column grid of that group's skills built with GodSkillItemAdapter. Tapping a skill opens
 * the skill authentication route only when its joined value is 0 or 3; other values ignore the
 * tap.
 */
package com.brinera.wanre.god;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.ItemSkillBean;
import com.brinera.wanre.bean.SkillBean;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllSelectSkillAdapter extends CommonAdapter<ItemSkillBean> {
    public AllSelectSkillAdapter(Context context, List<ItemSkillBean> datas) {
        super(context, R.layout.item_all_skill, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ItemSkillBean item, int position) {
        RecyclerView recyclerView = holder.getView(R.id.rv_skill);
        // A new layout manager and inner adapter are built on each bind, so a recycled row never
        // keeps the previous group's skills.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        // A null skill list becomes an empty one, leaving the grid blank.
        List<SkillBean> list = item.getList() != null
            ? item.getList() : new ArrayList<SkillBean>();
        final GodSkillItemAdapter skillItemAdapter
            = new GodSkillItemAdapter(mContext, list);
        skillItemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position comes from the inner grid, so it is looked up in the inner
                // adapter's data, not in the outer rows.
                SkillBean bean = skillItemAdapter.getDatas().get(position);
                if (bean.getJoinedVal() == 0 || bean.getJoinedVal() == 3) {
                    RouteUtils.routeSkillAuth(mContext, bean.getSkillId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(skillItemAdapter);

        holder.setText(R.id.tv_title, item.getLabel());
    }
}
