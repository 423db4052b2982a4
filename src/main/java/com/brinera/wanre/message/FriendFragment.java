/*
 * Shows the friend list from MessageViewModel in a pull-to-refresh RecyclerView with loading more
 * turned off. bindData asks for the first load, and a pull calls refreshFriendList. A
 * FollowUserEvent on the followUser bus key requests the list again. Every result arrives through
 * getFriendListLiveData, whose observer replaces the rows. The adapter is wrapped in an
 * EmptyWrapper that shows layout_empty when there are no rows. A row tap opens a private RongIM
 * chat, and an avatar tap opens that user's personal page through RouteUtils.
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
import com.brinera.wanre.bean.FriendListBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.event.FollowUserEvent;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment<MessageViewModel> implements OnRefreshListener,
        MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView mRv;
    private SmartRefreshLayout mSrl;
    private CommonAdapter<com.brinera.wanre.bean.UserBean> mAdapter;
    /**
     * This wrapper is the RecyclerView's actual adapter. Data changes are notified on it rather
     * than on mAdapter, so the wrapper can swap the empty view in and out.
     */
    private EmptyWrapper mEmptyWrapper;

    public static FriendFragment newInstance() {
        return new FriendFragment();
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
        this.mAdapter = new CommonAdapter<UserBean>(getContext(),
                R.layout.item_friend, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, UserBean userBean, int i) {
                ImageView imageView = holder.getView(R.id.iv_head);
                // Glide shows the placeholder until the URL loads and crops the image to a circle;
                // getAvatarImage must be non-null.
                Glide.with(imageView).load(userBean.getAvatarImage().getUrl())
                        .placeholder(R.drawable.bg_f9f9f9_27)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
                // The listener is set on every bind, so a recycled row's avatar always routes to
                // the user now bound to it.
                holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteUtils.routePersonal_main_homeActivity(FriendFragment.this.getContext(), userBean.getUserId());
                    }
                });
                holder.setText(R.id.tv_name, userBean.getUsername());
                holder.setText(R.id.tv_content, userBean.getProfileInfo());
            }
        };
        this.mAdapter.setOnItemClickListener(this);
        this.mEmptyWrapper = new EmptyWrapper(this.mAdapter);
        this.mEmptyWrapper.setEmptyView(R.layout.layout_empty);
        this.mRv.setAdapter(this.mEmptyWrapper);
        this.mViewModel.getFriendListLiveData().observe(this, new Observer<FriendListBean>() {
            @Override
            public void onChanged(FriendListBean friendListBean) {
                // The adapter's own list is cleared and refilled, so each response replaces the
                // rows instead of appending to them. A null list from getList makes addAll throw.
                List<UserBean> list = friendListBean.getList();
                List<UserBean> datas = FriendFragment.this.mAdapter.getDatas();
                datas.clear();
                datas.addAll(list);
                FriendFragment.this.mEmptyWrapper.notifyDataSetChanged();
            }
        });
        // Observed with this fragment as the lifecycle owner, so events are delivered only while
        // it is active and the subscription ends with it.
        LiveEventBus.get("followUser", FollowUserEvent.class)
                .observe(this, new Observer<FollowUserEvent>() {
                    @Override
                    public void onChanged(FollowUserEvent followUserEvent) {
                        // Any follow event reloads the whole list through the same LiveData path
                        // as the first load.
                        FriendFragment.this.mViewModel.getFriendList();
                    }
                });
    }

    @Override
    public void bindData() {
        this.mViewModel.getFriendList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.mViewModel.refreshFriendList();
    }

    @Override
    public void finishRefresh(String data) {
        super.finishRefresh(data);
        // Stops the pull indicator after the base class has run.
        this.mSrl.finishRefresh();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        // i indexes mAdapter's data, which the observer keeps equal to the latest response.
        UserBean userBean = this.mAdapter.getDatas().get(i);
        RongIM.getInstance().startPrivateChat(getContext(), userBean.getUserId(),
                userBean.getUsername());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
