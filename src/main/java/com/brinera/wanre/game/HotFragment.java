/*
 * Shows a four-column grid of game circles, each with an icon, a title and a join button that is
 * hidden once the circle is joined. The list is filled only through refreshCircle, and bindData
 * loads nothing. Tapping join calls the view model; on success the bean is marked joined and a
 * gameAttention event is posted. The fragment also listens to that topic, so an event from any
 * poster, including itself, updates the matching cell. Tapping a cell opens that game's plaza.
 */
package com.brinera.wanre.game;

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

public class HotFragment extends BaseFragment<GameViewModel> implements MultiItemTypeAdapter.OnItemClickListener {


    RecyclerView mRv;
    CommonAdapter<GameBean> mAdapter;


    public static HotFragment newInstance() {
        return new HotFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_rv;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void bindData() {

    }

    @Override
    protected void findView() {
        mRv = mRootView.findViewById(R.id.rv);
    }

    @Override
    protected void initView() {
        ((SimpleItemAnimator)mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new CommonAdapter<GameBean>(getContext(),R.layout.item_all_circle,new ArrayList<>()) {



            @Override
            protected void convert(ViewHolder holder,GameBean pGameBean, int position) {
                ImageView ivGame = holder.getView(R.id.iv_game);
                // The load is skipped when the icon or its URL is missing, and the view keeps only
                // what it already showed.
                if (pGameBean != null && pGameBean.getIcon() != null && pGameBean.getIcon().getUrl() != null) {
                    Glide.with(mContext).load(pGameBean.getIcon().getUrl())
                            .placeholder(R.drawable.bg_efefef_12)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)))
                            .into(ivGame);
                }

                holder.setText(R.id.tv_game, pGameBean.getTitle());
                // INVISIBLE keeps the button's space, so the cell layout stays the same whether or
                // not the circle is joined.
                holder.getView(R.id.tv_attention).setVisibility(pGameBean.isJoined() ? View.INVISIBLE : View.VISIBLE);
                holder.setOnClickListener(R.id.tv_attention, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The join request takes a list of ids, but here it carries only this
                        // cell's game id. Each tap observes a fresh LiveData tied to this
                        // fragment's lifecycle. On status 0 the event carries the bean itself, and
                        // the bus observer below then finds it by id and redraws its cell.
                        ArrayList<String> strings = new ArrayList<>();
                        strings.add(pGameBean.getGameId());
                        mViewModel.joinCircle(strings).observe(HotFragment.this, new Observer<BaseBean<EmptyBean>>() {
                            @Override
                            public void onChanged(BaseBean<EmptyBean> entity) {
                                if (entity.getStatus() == 0) {
                                    pGameBean.setJoined(true);
                                    LiveEventBus.get("gameAttention",GameAttentionEvent.class).post(new GameAttentionEvent(pGameBean.getGameId(),true,pGameBean));
                                }
                            }
                        });
                    }
                });
            }
        };

        mAdapter.setOnItemClickListener(this);

        mRv.setAdapter(mAdapter);

        // Bound to this fragment's lifecycle, so it needs no manual removal. Events without a game
        // are ignored. Otherwise the first cell whose id matches takes the event's join flag and
        // is redrawn alone; for example, an event for g2 in [g1, g2, g3] updates index 1 only.
        LiveEventBus.get("gameAttention", GameAttentionEvent.class).observe(this, new Observer<GameAttentionEvent>() {
            @Override
            public void onChanged(GameAttentionEvent event) {
                GameBean game = event.getGame();
                if (game == null) {
                    return;
                }
                List<GameBean> datas = mAdapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    GameBean gameBean = datas.get(i);
                    if (gameBean.getGameId().equals(event.getGameId())) {
                        gameBean.setJoined(event.isJoin());
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }


    /**
     * Replaces the adapter's list in place with bean.getAll() and redraws everything. The adapter
     * is created in initView, so this must run after it.
     */
    public void refreshCircle(AllAttentionBean bean) {
        List<GameBean> gameBeans = mAdapter.getDatas();
        gameBeans.clear();
        gameBeans.addAll(bean.getAll());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the whole tapped GameBean to the plaza route, not just its id.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        RouteUtils.routeGamePlaza(view.getContext(),mAdapter.getDatas().get(position));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
