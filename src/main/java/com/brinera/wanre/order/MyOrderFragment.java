/*
 * Shows the current user's placed orders in a pull-to-refresh list and routes taps to a home page,
 * order detail or refund detail. initView wraps a CommonAdapter in an EmptyWrapper and subscribes
 * to the view model's order LiveData. bindData, onRefresh and onLoadMore all request through
 * getOrderStream with 1 as the first argument. Every emission replaces the adapter's list and
 * stores the next cursor in mNextCursorId, which onLoadMore sends back. finishRefresh and
 * finishLoadMore close the matching spinner.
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

public class MyOrderFragment extends BaseFragment<GameViewModel> implements OnLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout mSrlLayout;
    private RecyclerView mRvCategory;
    private CommonAdapter<OrderBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Cursor from the latest emission, written by the observer and read by onLoadMore; when it is
     * null or empty, load-more stays disabled.
     */
    String mNextCursorId;
    private OrderBean mOrderbean;

    public static MyOrderFragment newInstance() {
        MyOrderFragment fragment = new MyOrderFragment();
        return fragment;
    }

    @Override
    protected void findView() {
        mSrlLayout = mRootView.findViewById(R.id.srl_layout);
        mRvCategory = mRootView.findViewById(R.id.rv_category);
    }

    @Override
    protected void initView() {
        mSrlLayout.setEnableRefresh(true);
        mSrlLayout.setEnableAutoLoadMore(false);//取消自动加载更多
        mRvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The ArrayList given here is the list that getDatas() returns, so the observer refills it
        // in place rather than handing the adapter a new list.
        mAdapter = new CommonAdapter<OrderBean>(getContext(), R.layout.item_order, new ArrayList<OrderBean>()) {
            @Override
            protected void convert(ViewHolder holder, OrderBean orderBean, int position) {

                // getGodInfo() is dereferenced without a check here and in the avatar and click
                // code, so every order must carry it.
                holder.setText(R.id.tv_name, orderBean.getGodInfo().getUsername());//大神名称
                holder.setText(R.id.tv_game, orderBean.getTitle());//游戏名称

                // A serve time the formatter rejects leaves the time blank instead of breaking the
                // bind.
                try {
                    holder.setText(R.id.tv_time, DateFormatUtil.formatOrderDate(orderBean.getServeTime()));//服务时间
                } catch (Exception e) {
                    holder.setText(R.id.tv_time, "");
                }
                holder.setText(R.id.content, orderBean.getOrderRemark());//详情
                // The amount string is scaled down by 100, and whole results drop the decimal:
                // "1500" gives 15.0 and shows "15", while "1550" gives 15.5 and shows "15.5".
                double num = Double.parseDouble(orderBean.getAllMoney()) / 100;
                if (num % 10 == 0 || num % 1 == 0) {
                    holder.setText(R.id.tv_money, String.valueOf(((int) num)));//订单金额
                } else {
                    holder.setText(R.id.tv_money, String.valueOf(num));//订单金额
                }
                //大神头像
                ImageView ivHead = holder.getView(R.id.iv_head);
                Glide.with(ivHead).load(orderBean.getGodInfo().getAvatarImage().getUrl()).placeholder(R.drawable.bg_d8d8d8_12).
                        apply(new RequestOptions().transform(new CircleCrop())).into(ivHead);

                // Only states 1, 3, 13 and 14 show the action button, each with its own label. Any
                // other state hides both the container and the text, which a recycled holder needs
                // because it keeps the visibility of the row it last showed.
                int orderState = orderBean.getOrderState();

                if (orderState == 1) {
                    holder.setVisible(R.id.cl_button, true);
                    holder.setVisible(R.id.tv_buttonText, true);
                    holder.setText(R.id.tv_buttonText, "去付款");//待付款
                } else if (orderState == 3) {
                    holder.setVisible(R.id.cl_button, true);
                    holder.setVisible(R.id.tv_buttonText, true);
                    holder.setText(R.id.tv_buttonText, "立即开始");//接单成功
                } else if (orderState == 13) {
                    holder.setVisible(R.id.cl_button, true);
                    holder.setVisible(R.id.tv_buttonText, true);
                    holder.setText(R.id.tv_buttonText, "去评价");//服务完成
                } else if (orderState == 14) {
                    holder.setVisible(R.id.cl_button, true);
                    holder.setVisible(R.id.tv_buttonText, true);
                    holder.setText(R.id.tv_buttonText, "再来一单");
                } else {
                    holder.setVisible(R.id.tv_buttonText, false);
                    holder.setVisible(R.id.cl_button, false);
                }
                holder.setText(R.id.tv_status, orderBean.getOrderStateDesc());//订单状态

                // The avatar, the name and the detail icon all open the same user's home page.
                // Listeners are set again on every bind, so a recycled view points at its new
                // order.
                TextView tvName = holder.getView(R.id.tv_name);
                ImageView ivDetail = holder.getView(R.id.iv_detail);

                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(), orderBean.getGodInfo().getUserId());//进入他人主页

                    }
                });
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(), orderBean.getGodInfo().getUserId());//进入他人主页

                    }
                });
                ivDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.routePersonal_main_homeActivity(getContext(), orderBean.getGodInfo().getUserId());//进入他人主页

                    }
                });



            }

        };
        // position indexes getDatas() directly. The trailing 1 passed to both routes matches the
        // first argument used for requests in this fragment.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                //退款相关状态进入退款详情，其余进入订单详情
                int orderState = mAdapter.getDatas().get(position).getOrderState();
                // States 5, 8 and 9 open refund detail; every other state opens order detail.
                if (orderState != 5 && orderState != 8 && orderState != 9) {
                    RouteUtils.routeOrderDetail(getActivity(), mAdapter.getDatas().get(position).getOrderSn(), 1);


                } else {
                    RouteUtils.routeRefundDetail(getActivity(), mAdapter.getDatas().get(position).getOrderSn(), 1);

                }
            }

            // Returning false leaves long presses unhandled.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // The RecyclerView's adapter is the wrapper, not mAdapter, so it can show order_empty when
        // the list has no items. Changes must therefore be notified through the wrapper.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.order_empty);
        mRvCategory.setAdapter(mEmptyWrapper);

        mSrlLayout.setOnLoadMoreListener(this);
        mSrlLayout.setOnRefreshListener(this);


        //下单
        mViewModel.getOrderLiveData().observe(this, new Observer<OrderListBean>() {
            @Override
            public void onChanged(@Nullable OrderListBean orderListBean) {
                // A null emission is ignored and leaves the current rows and cursor as they were.
                if (null == orderListBean) return;
                List<OrderBean> list = orderListBean.getOrderList();
                // TextUtils.isEmpty treats a null cursor and an empty one alike, so either
                // disables load-more.
                mNextCursorId = orderListBean.getNextCursorId();
                mSrlLayout.setEnableLoadMore(!TextUtils.isEmpty(mNextCursorId));//有下一页时才允许加载更多
                // The list is cleared and refilled, so after any emission, including a load-more
                // result, it holds exactly the orders that emission delivered.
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
     * When no view model is attached, no request is made.
     */
    @Override
    public void bindData() {//绑定数据
        if (null != mViewModel) {
            // The last argument marks the caller: 0 here, 1 from pull-to-refresh and 2 from
            // load-more. Only load-more passes a cursor.
            mViewModel.getOrderStream(1, null, "15", 0);

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_order;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Sends back the cursor stored by the last emission.
        mViewModel.getOrderStream(1, mNextCursorId, "15", 2);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.getOrderStream(1, null, "15", 1);

    }


    /**
     * The error text is ignored; the header closes on success and failure alike.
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
