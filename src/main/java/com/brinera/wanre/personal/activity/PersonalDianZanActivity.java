/*
 * Shows the user's likes as a pull-to-refresh list backed by the shared PersonalViewModel.
 * bindData sends the first request, and the refresh and load-more gestures send later ones through
 * getPersonal_DianZan. Every reply lands on one LiveData observer, which stores the next cursor
 * and swaps the adapter's rows. The cursor in mNextCursorId is the only state kept between
 * requests, and load-more stays disabled until a reply carries a non-empty cursor. finishRefresh
 * and finishLoadMore override base-class hooks that stop the refresh layout's spinners.
 */
package com.brinera.wanre.personal.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.adapter.GeRen_DianZanAdapter;
import com.brinera.wanre.personal.bean.GeRenDianZanBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalDianZanActivity extends BaseActivity<PersonalViewModel> implements MultiItemTypeAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private TitleBar mTitleBar;
    private RecyclerView mRecyView;
    private GeRen_DianZanAdapter mAdapter;
    private SmartRefreshLayout mSrl;
    /**
     * Cursor from the latest reply. It is sent with the load-more request, and when it is null or
     * empty it keeps load-more switched off.
     */
    private String mNextCursorId;

    @Override
    protected int getContentView() {
        // The layout must provide the ids titleBar, recy_view and srl that findView looks up.
        return R.layout.activity_personal_qun_zu;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.titleBar);
        mRecyView = findViewById(R.id.recy_view);
        mSrl = findViewById(R.id.srl);
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle("我的点赞");
        mSrl.setEnableRefresh(true);
        // Load-more starts disabled because no cursor exists yet; the observer turns it on once a
        // reply carries one.
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyView.setLayoutManager(manager);
        // The adapter owns the backing list, and the observer edits that list through getDatas
        // instead of creating a new adapter.
        mAdapter = new GeRen_DianZanAdapter(this, new ArrayList<GeRenDianZanBean.ListBean>());
        mAdapter.setOnItemClickListener(this);
        mRecyView.setAdapter(mAdapter);

        mViewModel.getPersonalDianZanData().observe(this, new Observer<GeRenDianZanBean>() {
                    @Override
                    public void onChanged(GeRenDianZanBean geRenDianZanBean) {
                        // Example: a reply whose nextCursorId is null or "" leaves load-more off,
                        // so reaching the list's end sends no further request.
                        mNextCursorId = geRenDianZanBean.getNextCursorId();
                        mSrl.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                        List<GeRenDianZanBean.ListBean> datas = mAdapter.getDatas();
                        // Each reply clears the list and refills it, so after every emission the
                        // rows are exactly the bean's list, whichever request produced it.
                        datas.clear();
                        datas.addAll(geRenDianZanBean.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    @Override
    protected void bindData() {
        // First load: no cursor, request code 0.
        mViewModel.getPersonal_DianZan(null, 0);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes the adapter's own list, which matches the rows shown only because
        // notifyDataSetChanged follows every refill.
        RouteUtils.routeDynamicDetail(this,mAdapter.getDatas().get(position).getPost());

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh starts over with a null cursor and code 1.
        mViewModel.getPersonal_DianZan(null, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more sends the stored cursor with code 2.
        mViewModel.getPersonal_DianZan(mNextCursorId, 2);
    }

    @Override
    public void finishRefresh(String itentType) {
        mSrl.finishRefresh();
    }

    @Override
    public void finishLoadMore(String itentType) {
        mSrl.finishLoadMore();
    }
}
