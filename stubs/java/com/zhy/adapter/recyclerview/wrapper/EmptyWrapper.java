// Stand-in for the zhy BaseRecyclerViewAdapter library (com.zhy.adapter.recyclerview): wraps an
// adapter and shows one empty view while that adapter has no items.
package com.zhy.adapter.recyclerview.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Adds one row in place of an empty inner adapter once an empty view or layout is set; unlike the
 * library, it sets no full span, so in a grid the empty row fills just one cell.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The type sits near the top of the int range so it is unlikely to clash with the inner
    // adapter's own types.
    private static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;
    private final RecyclerView.Adapter mInnerAdapter;
    private View mEmptyView;
    private int mEmptyLayoutId;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // Changes announced on the wrapped adapter itself reach the RecyclerView too. Only plain
        // changes keep their positions; any change in the count redraws all, since the empty row
        // may come or go.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setEmptyView(int layoutId) {
        mEmptyLayoutId = layoutId;
    }

    private boolean isEmpty() {
        return (mEmptyView != null || mEmptyLayoutId != 0) && mInnerAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? ITEM_TYPE_EMPTY : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_TYPE_EMPTY) return mInnerAdapter.onCreateViewHolder(parent, viewType);
        View view = mEmptyView != null ? mEmptyView
                : LayoutInflater.from(parent.getContext()).inflate(mEmptyLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isEmpty()) mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : mInnerAdapter.getItemCount();
    }
}
