/*
 * Shows orders the current user received, using the same pull-to-refresh list, empty view and
 * cursor paging as the placed-orders page. Every getOrderStream call here passes 2 as the first
 * argument, and each row shows the boss's name and avatar. initView wraps the adapter in an
 * EmptyWrapper and subscribes to the order LiveData. Each emission replaces the list and stores
 * the next cursor, which onLoadMore sends back. Taps open the boss's home page, or order or refund
 * detail depending on the order's state.
 */
package com.brinera.wanre.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.OrderBean;
import com.brinera.wanre.bean.OrderListBean;
import com.brinera.wanre.game.GameViewModel;
import com.brinera.wanre.util.DateFormatUtil;
import com.brinera.wanre.util.RouteUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

public class ReceiveOrderFragment extends BaseFragment<GameViewModel> implements OnLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;
    private CommonAdapter<OrderBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Written by the observer and read by onLoadMore; when it is null or empty, load-more stays
     * disabled.
     */
    String mNextCursorId;

    public static ReceiveOrderFragment newInstance() {
        ReceiveOrderFragment fragment = new ReceiveOrderFragment();
        return fragment;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
    }

    @Override
    protected void initView() {
        mSrlLayout.setEnableAutoLoadMore(false);//取消自动加载更多
        mRvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new CommonAdapter<OrderBean>(getContext(), R.layout.item_order, new ArrayList<OrderBean>()) {
            @Override
            protected void convert(ViewHolder holder, OrderBean orderBean, int position) {

                // getBossInfo() is dereferenced without a check here and in the avatar and click
                // code, so every order must carry it.
                holder.setText(R.id.tv_name, orderBean.getBossInfo().getUsername());//老板名称
                holder.setText(R.id.tv_game, orderBean.getTitle());//游戏名称
                holder.setText(R.id.content, orderBean.getOrderRemark());//详情
                // An unparseable serve time shows as blank instead of failing the bind.
                try {
                    holder.setText(R.id.tv_time, DateFormatUtil.formatOrderDate(orderBean.getServeTime()));//服务时间
                } catch (Exception e) {
                    holder.setText(R.id.tv_time, "");
                }


                // Scaled down by 100, with whole results shown as integers: "3000" gives 30.0 and
                // shows "30", while "2999" gives 29.99 and shows "29.99".
                double num = Double.parseDouble(orderBean.getAllMoney()) / 100;
                if (num % 10 == 0 || num % 1 == 0) {
                    holder.setText(R.id.tv_money, String.valueOf(((int) num)));//订单金额
                } else {
                    holder.setText(R.id.tv_money, String.valueOf(num));//订单金额
                }

                //老板头像
                ImageView ivHead = holder.getView(R.id.iv_head);
                Glide.with(ivHead).load(orderBean.getBossInfo().getAvatarImage().getUrl()).placeholder(R.drawable.bg_d8d8d8_12).
                        apply(new RequestOptions().transform(new CircleCrop())).into(ivHead);

                // Fragment.isVisible() reflects this fragment, not the order, so the button
                // container is hidden in every row while the fragment is on screen.
                holder.setVisible(R.id.cl_button, !isVisible());

                holder.setText(R.id.tv_status, orderBean.getOrderStateDesc());//订单状态
                TextView tvName = holder.getView(R.id.tv_name);
                ImageView ivDetail = holder.getView(R.id.iv_detail);
                // Listeners are set again on every bind so a recycled row opens the home page of
                // its current boss.
                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(), orderBean.getBossInfo().getUserId());//进入他人主页

                    }
                });
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(), orderBean.getBossInfo().getUserId());//进入他人主页

                    }
                });
                ivDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(), orderBean.getBossInfo().getUserId());//进入他人主页

                    }
                });

            }

        };
        // position indexes getDatas() directly, and the trailing 2 matches the first argument this
        // fragment uses for requests.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                //退款相关状态进入退款详情，其余进入订单详情
                int orderState = mAdapter.getDatas().get(position).getOrderState();
                // States 5, 8 and 9 open refund detail; every other state opens order detail.
                if (orderState != 5 && orderState != 8 && orderState != 9) {
                    RouteUtils.routeOrderDetail(getActivity(), mAdapter.getDatas().get(position).getOrderSn(), 2);
                } else {
                    RouteUtils.routeRefundDetail(getActivity(), mAdapter.getDatas().get(position).getOrderSn(), 2);

                }


            }

            // Returning false leaves long presses unhandled.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // The wrapper is the RecyclerView's adapter and shows order_empty when there are no
        // orders, so notifications go through it.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.order_empty);
        mRvCategory.setAdapter(mEmptyWrapper);

        mSrlLayout.setOnLoadMoreListener(this);
        mSrlLayout.setOnRefreshListener(this);


        //接单
        mViewModel.getOrderLiveData().observe(this, new Observer<OrderListBean>() {
            @Override
            public void onChanged(@Nullable OrderListBean orderListBean) {
                // A null emission leaves the current rows and cursor unchanged.
                if (null == orderListBean) return;
                List<OrderBean> list = orderListBean.getOrderList();
                // TextUtils.isEmpty treats a null cursor and an empty one alike, so either
                // disables load-more.
                mNextCursorId = orderListBean.getNextCursorId();
                mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));//有下一页时才允许加载更多

                // Cleared and refilled in place, so the rows always match the latest emission
                // alone.
                List<OrderBean> orderBeanList = mAdapter.getDatas();
                orderBeanList.clear();
                orderBeanList.addAll(list);
                mEmptyWrapper.notifyDataSetChanged();

            }
        });

    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    /**
     * Requests only when a view model is attached. The last argument is 0 here, 1 from refresh and
     * 2 from load-more.
     */
    @Override
    public void bindData() {//绑定数据
        if (null != mViewModel) {
            mViewModel.getOrderStream(2, null, "15", 0);

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_order;
    }

    /**
     * Passes the stored cursor so the request continues from the last emission.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mViewModel.getOrderStream(2, mNextCursorId, "15", 2);

    }

    /**
     * Passes no cursor.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.getOrderStream(2, null, "15", 1);

    }


    /**
     * Closes the header whether the request succeeded or failed; the error text is not used.
     */
    @Override
    public void finishRefresh(String error) {
        mSrlLayout.finishRefresh();

    }

    /**
     * Closes the footer whether or not the request failed.
     */
    @Override
    public void finishLoadMore(String error) {
        mSrlLayout.finishLoadMore();

    }
}
