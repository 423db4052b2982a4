/*
 * Feed list adapter that registers a fallback and three typed row delegates sharing one click
 * listener; their type tests never overlap, so registration order does not decide which one draws
 * a row.
 */
package com.brinera.wanre.delegate;

import android.content.Context;

import com.brinera.wanre.bean.DynamicBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class DynamicAdapter extends MultiItemTypeAdapter<DynamicBean> {
    public DynamicAdapter(Context context, List<DynamicBean> data,IDynamicOnClickListener listener) {
        super(context, data);
        addItemViewDelegate(new UnSupportDelegate());
        addItemViewDelegate(new ImageTextDelegate(listener));
        addItemViewDelegate(new ImageDelegate(listener));
        addItemViewDelegate(new TextDelegate(listener));
    }
}
