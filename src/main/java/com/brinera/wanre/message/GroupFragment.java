/*
 * Shows groups from MessageViewModel in a pull-to-refresh list with loading more turned off.
 * bindData calls getAddressGroupList, a pull calls refreshAddressGroupList, and the observer on
 * getGroupListLiveData replaces the rows with each response. Each row shows the group's circular
 * icon, name, description and place name. A tap opens a RongIM group chat using the group's id and
 * name. The adapter is set directly with no empty view, so an empty response leaves a blank list.
 */
package com.brinera.wanre.message;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.GroupBean;
import com.brinera.wanre.bean.GroupListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment<MessageViewModel> implements OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRv;
    private SmartRefreshLayout mSrl;
    private CommonAdapter<GroupBean> mAdapter;

    public static GroupFragment newInstance() {
        return new GroupFragment();
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_srl;
    }

    @Override
    protected void findView() {
        this.mRv = this.mRootView.findViewById(R.id.rv);
        this.mSrl = this.mRootView.findViewById(R.id.srl);
    }

    @Override
    protected void initView() {
        this.mSrl.setEnableLoadMore(false);
        this.mSrl.setOnRefreshListener(this);
        this.mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mAdapter = new CommonAdapter<GroupBean>(getContext(), R.layout.item_address_group,
                new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, GroupBean groupBean, int i) {
                ImageView ivHead = holder.getView(R.id.iv_head);
                // getIcon must be non-null. The placeholder stays until the URL loads, and the
                // bitmap is then cropped to a circle.
                Glide.with(ivHead).load(groupBean.getIcon().getUrl())
                        .placeholder(R.drawable.bg_f9f9f9_27)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHead);

                holder.setText(R.id.tv_name, groupBean.getName());

                holder.setText(R.id.tv_desc_hint, groupBean.getDesc());
                holder.setText(R.id.tv_location, groupBean.getPoiName());
            }
        };
        this.mAdapter.setOnItemClickListener(this);
        // The adapter is set directly, so calling notifyDataSetChanged on mAdapter is enough to
        // redraw.
        this.mRv.setAdapter(this.mAdapter);
        this.mViewModel.getGroupListLiveData().observe(this, new Observer<GroupListBean>() {
            @Override
            public void onChanged(GroupListBean groupListBean) {
                // The list behind mAdapter is cleared and refilled in place, so the shown rows
                // always equal the last response. A null getList result makes addAll throw.
                List<GroupBean> list = groupListBean.getList();
                List<GroupBean> datas = GroupFragment.this.mAdapter.getDatas();
                datas.clear();
                datas.addAll(list);
                GroupFragment.this.mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindData() {
        this.mViewModel.getAddressGroupList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.mViewModel.refreshAddressGroupList();
    }

    @Override
    public void finishRefresh(String data) {
        super.finishRefresh(data);
        // Ends the pull indicator once the base class has run.
        this.mSrl.finishRefresh();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        // i indexes the same list the observer refills, and the group name doubles as the chat
        // title.
        GroupBean groupBean = this.mAdapter.getDatas().get(i);
        RongIM.getInstance().startGroupChat(getContext(), groupBean.getGroupId(), groupBean.getName());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
