/*
 * Search-results list adapter built like the feed adapter, but its typed delegates also colour the
 * current search keyword, read from one static field shared by all of them.
 */
package com.brinera.wanre.delegate;

import android.content.Context;

import com.brinera.wanre.bean.DynamicBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class SearchDynamicAdapter extends MultiItemTypeAdapter<DynamicBean> {
    public SearchDynamicAdapter(Context context, List<DynamicBean> data, IDynamicOnClickListener listener) {
        super(context, data);
        addItemViewDelegate(new UnSupportDelegate());
        addItemViewDelegate(new SearchImageTextDelegate(listener));
        addItemViewDelegate(new SearchImageDelegate(listener));
        addItemViewDelegate(new SearchTextDelegate(listener));
    }
}
