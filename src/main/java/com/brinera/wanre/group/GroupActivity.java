/*
 * Lists the groups for one game, whose id, name and group count arrive as intent extras. bindData
 * requests the list from GameViewModel, and the observer in initView replaces the adapter's rows
 * with each result. Tapping a row opens that group's detail, and the create button opens group
 * creation. Those screens post "createGroup" and "joinGroup" on LiveEventBus, and this screen
 * answers either event by reloading the same game's list.
 */
package com.brinera.wanre.group;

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
import com.brinera.wanre.bean.GroupBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity<GameViewModel> implements View.OnClickListener,
        MultiItemTypeAdapter.OnItemClickListener{

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSrlGroup;
    private RecyclerView mRvGroup;
    private CommonAdapter<GroupBean> mAdapter;
    private String mGameId;
    private String mGameName;
    private TextView mTvCreateGroup;
    private int mCount;

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSrlGroup = findViewById(R.id.srl_group);
        mRvGroup = findViewById(R.id.rv_group);
        mTvCreateGroup = findViewById(R.id.tv_create_group);
    }

    @Override
    protected void initView() {
        mGameId = getIntent().getStringExtra("gameId");
        // The count only feeds the title and defaults to 0 when the extra is absent. It is not
        // updated after a reload.
        mCount = getIntent().getIntExtra("count",0);
        // Pull-to-refresh and load-more are both off. The whole list comes from one request, and
        // reloads happen only through the bus events.
        mSrlGroup.setEnableRefresh(false);
        mSrlGroup.setEnableLoadMore(false);
        mGameName = getIntent().getStringExtra("gameName");
        mTitleBar.setTitle(getString(R.string.group, mCount));
        mTvCreateGroup.setOnClickListener(this);

        mAdapter = new CommonAdapter<GroupBean>(this, R.layout.item_group,new ArrayList<GroupBean>()) {
            @Override
            protected void convert(ViewHolder holder, GroupBean groupBean, int position) {
                // Each item's icon must be non-null, since its URL is read directly. The
                // placeholder shows while the circle-cropped image loads.
                Glide.with(GroupActivity.this).load(groupBean.getIcon().getUrl()).placeholder(R.drawable.bg_f9f9f9_27).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.iv_head));
                holder.setText(R.id.tv_name,groupBean.getName());
                holder.setText(R.id.tv_desc_hint,groupBean.getDesc());
                holder.setText(R.id.tv_location,groupBean.getPoiName());

                // The button text comes from the item. isClickable picks the ff3000 border and
                // text colour when true and the e1e1e1 pair when false. Rows are recycled, so both
                // branches must set both values.
                holder.setText(R.id.tv_attention,groupBean.getBtnDisplayText());

                holder.setBackgroundRes(R.id.fl_attention,groupBean.isClickable()?R.drawable.bg_00ffffff_border_1_5_ff3000:R.drawable.bg_00ffffff_border_1_5_e1e1e1);
                holder.setTextColorRes(R.id.tv_attention,groupBean.isClickable()?R.color.color_ff3000:R.color.color_e1e1e1);
            }
        };
        mRvGroup.setLayoutManager(new LinearLayoutManager(this));
        mRvGroup.setAdapter(mAdapter);
        //群组列表
        mViewModel.getGroupListLiveData().observe(this, groupListBean -> {
            List<GroupBean> datas = mAdapter.getDatas();
            // Clears before adding so each reload replaces the list, unlike an append; a null list
            // leaves it empty.
            datas.clear();
            if (groupListBean.getList() != null) {
                datas.addAll(groupListBean.getList());
            }
            mAdapter.notifyDataSetChanged();
        });

        mAdapter.setOnItemClickListener(this);

        LiveEventBus.get("createGroup").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Reloads with the same game id after GroupCreateActivity reports a new group.
                mViewModel.getGroupList(mGameId);
            }
        });

        LiveEventBus.get("joinGroup").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // GroupDetailActivity posts this after a successful join, so the list is fetched
                // again and redrawn.
                mViewModel.getGroupList(mGameId);
            }
        });
    }

    @Override
    protected void bindData() {
        mViewModel.getGroupList(mGameId);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_create_group){

            // Hands over the game name and id, which the creation screen shows and submits with
            // the new group.
            RouteUtils.routeCreateGroup(this,mGameName,mGameId);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes the adapter's current list. The observer refills that same list in
        // place, so the position matches the row shown.
        GroupBean groupBean = mAdapter.getDatas().get(position);
        RouteUtils.routeGroupDetail(this,groupBean);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
