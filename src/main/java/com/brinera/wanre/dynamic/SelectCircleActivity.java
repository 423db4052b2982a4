/*
 * Loads the circle list through getCircle in bindData and shows each game's icon and title in a
 * four-column grid. The observer registered in initView refills the adapter's own list each time
 * the circle data changes. Tapping an item routes to publishing a dynamic for that game's id, and
 * long presses are ignored.
 */
package com.brinera.wanre.dynamic;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectCircleActivity extends BaseActivity<GameViewModel> implements MultiItemTypeAdapter.OnItemClickListener {
    RecyclerView mRv;
    CommonAdapter<GameBean> mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_circle;

    }

    @Override
    protected void findView() {
        mRv=findViewById(R.id.rv);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

        mRv.setLayoutManager(new GridLayoutManager(this, 4));

        mAdapter = new CommonAdapter<GameBean>(this, R.layout.item_select_circle, new ArrayList<>()) {

            @Override
            protected void convert(ViewHolder holder, GameBean attentionItemBean, int position) {
                ImageView iv = holder.getView(R.id.iv_game);
                if (attentionItemBean != null && attentionItemBean.getIcon() != null && attentionItemBean.getIcon().getUrl() != null) {
                    // Loads the icon only when both the icon and its URL exist, center-cropped
                    // with corners rounded to 12.
                    Glide.with(mContext).load(attentionItemBean.getIcon().getUrl()).placeholder(R.drawable.bg_efefef_12).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into(iv);
                }
                holder.setText(R.id.tv_game, attentionItemBean.getTitle());

            }
        };
        mAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mAdapter);

        mViewModel.getCircleLiveData().observe(this, new Observer<AllAttentionBean>() {
            @Override
            public void onChanged(AllAttentionBean bean) {
                // A null bean or null list keeps the current items; otherwise the adapter's list
                // is cleared and refilled in place before the grid is refreshed.
                if (bean != null && bean.getAll() != null) {
                    List<GameBean> list = mAdapter.getDatas();
                    list.clear();
                    list.addAll(bean.getAll());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void bindData() {
        mViewModel.getCircle();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes straight into the adapter's data, which is the list the observer
        // refills.
        RouteUtils.routePublishDynamic(this, mAdapter.getDatas().get(position).getGameId());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
