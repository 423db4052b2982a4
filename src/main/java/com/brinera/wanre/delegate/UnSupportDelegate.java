/*
 * Fallback row for any item whose type is not one of the three handled strings, showing a one-line
 * notice with the type name.
 */
package com.brinera.wanre.delegate;

import com.brinera.wanre.bean.DynamicBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class UnSupportDelegate implements ItemViewDelegate<DynamicBean> {
    @Override
    public boolean isForViewType(DynamicBean dynamicBean, int position) {
        // A null type also lands here and appears as "null" in the notice.
        return !("ImageText".equals(dynamicBean.getType())||"Text".equals(dynamicBean.getType())||"Image".equals(dynamicBean.getType()));
    }

    @Override
    public int getItemViewLayoutId() {
        return android.R.layout.simple_spinner_item;
    }

    @Override
    public void convert(ViewHolder holder, DynamicBean dynamicBean, int position) {
        holder.setText(android.R.id.text1,"暂不支持"+dynamicBean.getType()+"布局");
    }
}
