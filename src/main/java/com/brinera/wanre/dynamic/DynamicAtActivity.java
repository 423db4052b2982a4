/*
 * Lets the user pick one person from a list for a mention and returns that person to the screen
 * that opened it. The list comes from the personal view model's LiveData. It is first loaded in
 * bindData, then again by pull-to-refresh and by load-more with the next cursor, and the number
 * passed with each request tells the kinds apart (0 first load, 1 refresh, 2 load-more). Every
 * result replaces the adapter data and enables load-more only when a non-empty cursor came back.
 * Tapping a row returns that user under the "at" extra with RESULT_OK and then finishes.
 */
package com.brinera.wanre.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserListBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.widget.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DynamicAtActivity extends BaseActivity<PersonalViewModel> implements MultiItemTypeAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyView;
    private TitleBar mTitleBar;
    private SmartRefreshLayout mSrl;
    private String mNextCursorId;
    private CommonAdapter<UserBean> adapter;

    @Override
    protected void findView() {
        mRecyView = (RecyclerView) findViewById(R.id.recy_view);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mSrl = (SmartRefreshLayout) findViewById(R.id.srl_layout);
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle("提及某人");
        // Refresh is enabled from the start, but load-more waits until a result carries a cursor.
        mSrl.setEnableRefresh(true);
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(this);
        mSrl.setOnLoadMoreListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyView.setLayoutManager(mLayoutManager);

        adapter = new CommonAdapter<UserBean>(this, R.layout.item_dynamic_at, new ArrayList<>()) {
            @SuppressLint("CheckResult")
            @Override
            protected void convert(ViewHolder holder, UserBean bean, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                ImageView iv = holder.getView(R.id.iv_head);
                tvName.setText(bean.getUsername());
                // The avatar is loaded only when the user has one, and then as a circle crop.
                if (bean.getAvatarImage() != null) {

                    Glide.with(iv)
                            .load(bean.getAvatarImage().getUrl())
                            .placeholder(R.drawable.bg_f9f9f9_16)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv);
                }
            }
        };
        mRecyView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        Observer<UserListBean> observer = new Observer<UserListBean>() {
            @Override
            public void onChanged(UserListBean userListBean) {
                mNextCursorId = userListBean.getNextCursorId();
                // An empty cursor and a null cursor both count as the end of the list.
                mSrl.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));
                List<UserBean> datas = adapter.getDatas();
                datas.clear();
                datas.addAll(userListBean.getList());
                adapter.notifyDataSetChanged();
            }
        };
        mViewModel.getPersonalGuanZhuData().observe(this, observer);
    }

    @Override
    protected void bindData() {
        mViewModel.getPersonal_GuanZhu(null, 0);
    }

    @Override
    public void finishRefresh(String message) {
        // The message is ignored, so the header closes the same way whether or not the load
        // failed.
        mSrl.finishRefresh();
    }

    @Override
    public void finishLoadMore(String message) {
        mSrl.finishLoadMore();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_guanzhu;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent();
        // UserBean is cast to Parcelable for the extra, so it must implement Parcelable or the tap
        // throws ClassCastException.
        intent.putExtra("at", (Parcelable) adapter.getDatas().get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long taps unhandled.
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.getPersonal_GuanZhu(null, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mViewModel.getPersonal_GuanZhu(mNextCursorId, 2);
    }
}
