/*
 * Full-width, top-anchored filter panel with two controls: a wrapping grid of games and a pair of
 * tabs that switch the type field between 0 and 1. Tapping a game clears every item's selected
 * flag, marks the tapped one, redraws the grid, updates the header text and tells the listener.
 * Tapping the inactive tab flips the mode, restyles both tabs and reports the new value. Tapping
 * the header closes the panel. The game list, current selection and mode all come from the caller
 * at construction.
 */
package com.brinera.wanre.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.bean.GameBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MakeFriendFilterDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private TextView mTvFilter;
    private TextView mTvTime;
    private TextView mTvDistance;
    private RecyclerView mRv;
    private CommonAdapter<GameBean> filterAdapter;
    private MakeFriendFilterDialogListener listener;
    /**
     * The list the adapter draws; its items' selected flags drive the highlight, and onItemClick
     * rewrites them.
     */
    private List<GameBean> filter;
    private int type; // 0:距离范围，1:发布时间
    /**
     * Must be non-null when the views are set up, since initView reads its title for the header.
     */
    private GameBean selectedGame;

    public MakeFriendFilterDialog(MakeFriendFilterDialogListener listener, List<GameBean> filter, GameBean selectedGame, int type) {
        this.listener = listener;
        this.filter = filter;
        this.selectedGame = selectedGame;
        this.type = type;
    }

    @Override
    protected void findView() {
        mTvFilter = mRootView.findViewById(R.id.tv_filter);
        mTvTime = mRootView.findViewById(R.id.tv_time);
        mTvDistance = mRootView.findViewById(R.id.tv_distance);
        mRv = mRootView.findViewById(R.id.rv);
    }

    @Override
    protected void initView() {
        mTvFilter.setText(selectedGame.getTitle());
        mTvFilter.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);
        // The flexbox manager lays items out in rows that wrap onto new lines when the width runs
        // out, so tags of different lengths pack side by side.
        FlexboxLayoutManager flexboxLayoutManager =
                new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        mRv.setLayoutManager(flexboxLayoutManager);
        filterAdapter = new CommonAdapter<GameBean>(getContext(), R.layout.item_filter_game, filter) {
            @Override
            protected void convert(ViewHolder holder, GameBean t, int position) {
                TextView mTvTitle = holder.getView(R.id.tv_title);
                // Selected items get the bg_ff3000_12 background with white text, the rest
                // bg_f9f9f9_12 with near-black text; the flag on each GameBean alone decides this.
                if (t.isSelected()) {
                    mTvTitle.setBackgroundDrawable(mTvTitle.getContext().getDrawable(R.drawable.bg_ff3000_12));
                    mTvTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mTvTitle.setBackgroundDrawable(mTvTitle.getContext().getDrawable(R.drawable.bg_f9f9f9_12));
                    mTvTitle.setTextColor(Color.parseColor("#111111"));
                }
                mTvTitle.setText(t.getTitle());
            }
        };
        filterAdapter.setOnItemClickListener(this);
        mRv.setAdapter(filterAdapter);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.pop_filter;
    }

    @Override
    protected float getScreenWidthProportion() {
        return 1;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_filter) {
            dismiss();
        } else if (vId == R.id.tv_time) {
            // Tapping the tab that is already active is ignored, so the listener only hears about
            // real changes; for example, with type 0, tapping time sets type 1, bolds time, greys
            // distance, then calls onTypeChange(1).
            if (type != 1) {
                type = 1;
                changeTypeView();
                if (listener != null) {
                    listener.onTypeChange(type);
                }
            }
        } else if (vId == R.id.tv_distance){
            if (type != 0) {
                type = 0;
                changeTypeView();
                if (listener != null) {
                    listener.onTypeChange(type);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<GameBean> data = filterAdapter.getDatas();
        GameBean item = data.get(position);
        // Clearing every flag first keeps the selection single: with A selected and C tapped, A
        // ends false and C true. Retapping the selected item still runs the whole path and
        // notifies the listener again.
        for (GameBean game : data) {
            game.setSelected(false);
        }
        item.setSelected(true);
        // A full refresh is needed because two rows change appearance, the old selection and the
        // new one.
        filterAdapter.notifyDataSetChanged();

        selectedGame = item;
        mTvFilter.setText(selectedGame.getTitle());

        if (listener != null) {
            listener.onSelectedGame(selectedGame);
        }

    }

    private void changeTypeView() {
        // Type 0 highlights the distance tab, and any other value highlights the time tab.
        if (type == 0) {
            mTvDistance.setTextColor(Color.parseColor("#111111"));
            mTvDistance.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvTime.setTextColor(Color.parseColor("#c6c6c6"));
            mTvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mTvDistance.setTextColor(Color.parseColor("#c6c6c6"));
            mTvDistance.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvTime.setTextColor(Color.parseColor("#111111"));
            mTvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    public interface MakeFriendFilterDialogListener {
        void onSelectedGame(GameBean game);

        void onTypeChange(int type);
    }
}
