/*
 * Binds each skill group as a title above a nested five-column grid of its skills. Clicking a
 * skill in the grid routes to its detail page with that skill's id and title.
 */
package com.brinera.wanre.game;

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

public class AllSkillAdapter extends CommonAdapter<ItemSkillBean> {
    public AllSkillAdapter(Context context, List<ItemSkillBean> datas) {
        super(context, R.layout.item_all_skill, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ItemSkillBean bean, int position) {
        RecyclerView rvSkill = holder.getView(R.id.rv_skill);
        // A new layout manager and inner adapter are made on every bind, so a recycled row always
        // shows the current group's skills.
        rvSkill.setLayoutManager(new GridLayoutManager(mContext, 5));
        // A group with a null list shows an empty grid instead of failing.
        List<SkillBean> list = bean.getList() != null ? bean.getList() : new ArrayList<>();
        SkillItemAdapter skillItemAdapter = new SkillItemAdapter(mContext, list);
        skillItemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position belongs to the inner grid, so it is looked up in the inner
                // adapter's data, not in the outer list.
                SkillBean skillBean = skillItemAdapter.getDatas().get(position);
                RouteUtils.routeSkillDetail(mContext, skillBean.getSkillId(), skillBean.getTitle());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        rvSkill.setAdapter(skillItemAdapter);
        holder.setText(R.id.tv_title, bean.getLabel());
    }
}
