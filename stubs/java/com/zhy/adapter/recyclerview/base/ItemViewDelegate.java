// Stand-in for the zhy BaseRecyclerViewAdapter library (com.zhy.adapter.recyclerview): one row
// type of a MultiItemTypeAdapter.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
