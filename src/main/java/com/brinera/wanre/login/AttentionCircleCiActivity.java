/*
 * Lets a user pick circles to follow from a recommended list and then sends them on to
 * MainActivity. bindData asks LoginViewModel for recommendations, and the observer registered in
 * initView adds the returned groups to the adapter. The selected flag lives on each GroupsBean, so
 * item taps, select-all and submit all read and write the same adapter list. Submit sends the
 * chosen game ids through joinCircle, or skips the request when nothing is selected.
 */
package com.brinera.wanre.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.RecommendCircleBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AttentionCircleCiActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener {
    private Button mBSubmit;
    private TextView mTvSelectAll;
    private CommonAdapter<RecommendCircleBean.GroupsBean> mAdapter;
    private RecyclerView mRvCircle;

    @Override
    protected int getContentView() {
        return R.layout.activity_attention_circle;
    }

    @Override
    protected void findView() {
        mBSubmit = findViewById(R.id.b_submit);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mRvCircle = findViewById(R.id.rv_circle);
    }

    @Override
    protected void initView() {
        mBSubmit.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
        // Four cells per row.
        mRvCircle.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new CommonAdapter<RecommendCircleBean.GroupsBean>(this,
                R.layout.item_game_recommend_1, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, RecommendCircleBean.GroupsBean groupsBean, int position) {
                // The icon loads with a placeholder colour, while the check mark and the border
                // both follow the bean's selected flag.
                Glide.with(AttentionCircleCiActivity.this)
                        .load(groupsBean.getIcon().getUrl())
                        .placeholder(R.drawable.bg_efefef)
                        .into((ImageView) holder.getView(R.id.iv_game));
                holder.setText(R.id.tv_game, groupsBean.getTitle());
                holder.setVisible(R.id.iv_selected, groupsBean.isSelected());
                holder.setVisible(R.id.v_border, groupsBean.isSelected());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Selection is stored on the bean itself, so toggling it and redrawing only this
                // position keeps the grid in step with what submit reads later.
                RecommendCircleBean.GroupsBean groupsBean = mAdapter.getDatas().get(position);
                groupsBean.setSelected(!groupsBean.isSelected());
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        mRvCircle.setAdapter(mAdapter);
        // getRecommendLiveData creates the shared LiveData here, and recommendCircle, called from
        // bindData, pushes its result into that same object.
        mViewModel.getRecommendLiveData().observe(this, new Observer<RecommendCircleBean>() {
            @Override
            public void onChanged(RecommendCircleBean recommendCircleBean) {
                // Appends to the adapter's current list rather than replacing it.
                mAdapter.getDatas().addAll(recommendCircleBean.getGroups());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void bindData() {
        mViewModel.recommendCircle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_submit:
                // Collects the game ids of selected beans in list order; for example, with three
                // groups where the first and third are selected, gameIds holds two ids.
                List<RecommendCircleBean.GroupsBean> groupsBeans = mAdapter.getDatas();
                List<String> gameIds = new ArrayList<>();
                for (RecommendCircleBean.GroupsBean bean : groupsBeans) {
                    if (bean.isSelected()) {
                        gameIds.add(bean.getGameId());
                    }
                }
                // done_register is logged on every submit, and forum_choose is logged as well only
                // when nothing was selected.
                MobclickAgent.onEvent(this, "click", "done_register");
                if (gameIds.size() > 0) {
                    mViewModel.joinCircle(gameIds).observe(this, response -> {
                        // Only status 0 counts as success; any other status keeps the user on this
                        // screen with a toast, so they can submit again.
                        if (response.getStatus() == 0) {
                            startActivity(new Intent(AttentionCircleCiActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(this, "异常错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    MobclickAgent.onEvent(this, "click", "forum_choose");
                    startActivity(new Intent(AttentionCircleCiActivity.this, MainActivity.class));
                    finish();
                }
                break;
            case R.id.tv_select_all:
                // Select all only sets flags to true and never clears them; deselecting happens
                // one item at a time by tapping.
                for (RecommendCircleBean.GroupsBean bean : mAdapter.getDatas()) {
                    bean.setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
