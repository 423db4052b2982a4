/*
 * Lists the games the user has joined and lets each row join or leave its game. refreshCircle
 * replaces the list in place. A tap on the attention button calls the view model's joinCircle or
 * exitCircle with that one game id. On a zero status the code flips the bean's flag and posts a
 * "gameAttention" event. This fragment also observes that event, so its own taps and events from
 * elsewhere both reach the same code that updates one row or appends a game.
 */
package com.brinera.wanre.game;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.AllAttentionBean;
import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.EmptyBean;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.event.GameAttentionEvent;
import com.brinera.wanre.util.RouteUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Row taps open the game plaza through onItemClick. The attention button in each row has its own
 * listener set in convert.
 */
public class MyAttentionFragment extends BaseFragment<GameViewModel> implements MultiItemTypeAdapter.OnItemClickListener {

    RecyclerView mRv;
    CommonAdapter<GameBean> mAdapter;

    public static MyAttentionFragment newInstance() {
        return new MyAttentionFragment();
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mRv = mRootView.findViewById(R.id.rv);
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_rv;
    }

    @Override
    protected void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty. refreshCircle and the event observer change the list returned by
        // getDatas() in place, then notify the adapter.
        mAdapter = new CommonAdapter<GameBean>(getContext(), R.layout.item_my_attention, new ArrayList<GameBean>()) {
            @Override
            protected void convert(ViewHolder holder, GameBean gameBean, int position) {
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                Glide.with(mContext).load(gameBean.getIcon().getUrl()).placeholder(R.drawable.bg_efefef_12).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into(iv_head);
                holder.setText(R.id.tv_name, gameBean.getTitle());
                holder.setText(R.id.tv_desc_hint, gameBean.getSecondTitle());
                TextView tv_attention = holder.getView(R.id.tv_attention);
                // The button's label, background and text color all follow isJoined(), so a rebind
                // after the flag changes redraws the button in its other state.
                if (gameBean.isJoined()) {
                    tv_attention.setBackgroundResource(R.drawable.bg_f9f9f9_12);
                    tv_attention.setText(R.string.un_attention);
                    tv_attention.setTextColor(Color.parseColor("#111111"));
                } else {
                    tv_attention.setText(R.string.attention);
                    tv_attention.setBackgroundResource(R.drawable.bg_ff3000_12);
                    tv_attention.setTextColor(Color.parseColor("#ffffff"));
                }
                holder.setOnClickListener(R.id.tv_attention,new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Captured at tap time so the observer flips the flag relative to the
                        // request that was sent, even if the bean changes before the reply
                        // arrives.
                        final boolean tempJoined = gameBean.isJoined();
                        Observer<BaseBean<EmptyBean>> dataObserver = new Observer<BaseBean<EmptyBean>>() {
                            @Override
                            public void onChanged(BaseBean<EmptyBean> emptyBeanBaseBean) {
                                // Only status 0 counts as success; any other status leaves the
                                // flag and the row as they were.
                                if (emptyBeanBaseBean.getStatus() == 0) {
                                    gameBean.setJoined(!tempJoined);
                                    // The row is not redrawn here. The event observer registered
                                    // in initView receives this post, sets the flag and calls
                                    // notifyItemChanged.
                                    LiveEventBus.get("gameAttention", GameAttentionEvent.class).post(new GameAttentionEvent(gameBean.getGameId(), !tempJoined, gameBean));
                                }
                            }
                        };
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(gameBean.getGameId());
                        // A joined game is left and an unjoined game is joined. Each tap observes
                        // a new LiveData tied to the fragment's lifecycle.
                        if (tempJoined){
                            mViewModel.exitCircle(ids).observe(MyAttentionFragment.this,dataObserver);
                        }else {
                            mViewModel.joinCircle(ids).observe(MyAttentionFragment.this,dataObserver);
                        }
                    }
                });
            }
        };
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // This fragment handles row taps and long presses itself.
        mAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mAdapter);

        // Handles events from this screen and from other screens alike. Events without a GameBean
        // are ignored.
        LiveEventBus.get("gameAttention", GameAttentionEvent.class).observe(this, new Observer<GameAttentionEvent>() {
            @Override
            public void onChanged(GameAttentionEvent gameAttentionEvent) {
                if (gameAttentionEvent.getGame() != null) {
                    List<GameBean> gameBeans = mAdapter.getDatas();
                    boolean isFound = false;
                    int index = -1;
                    // A linear search by game id that stops at the first match and updates its
                    // joined flag in place.
                    for (int i = 0; i < gameBeans.size(); i++) {
                        GameBean gameBean = gameBeans.get(i);
                        if (gameBean.getGameId().equals(gameAttentionEvent.getGameId())) {
                            isFound = true;
                            index = i;
                            gameBean.setJoined(gameAttentionEvent.isJoin());
                            break;
                        }
                    }
                    // A found game redraws just its row. An unknown game is appended to the end
                    // and the whole list is redrawn.
                    if (isFound) {
                        mAdapter.notifyItemChanged(index);
                    } else {
                        gameBeans.add(gameAttentionEvent.getGame());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    public void bindData() {
    }

    /**
     * Needs initView to have run, since mAdapter is created there. Clears the rows and refills
     * them from data.getJoined(), so an empty joined list leaves the screen empty.
     */
    public void refreshCircle(AllAttentionBean data) {
        List<GameBean> gameBeans = mAdapter.getDatas();
        gameBeans.clear();
        gameBeans.addAll(data.getJoined());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        GameBean gameBean = mAdapter.getDatas().get(position);
        // Opens the game plaza for the tapped row's bean.
        RouteUtils.routeGamePlaza(view.getContext(),gameBean);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
