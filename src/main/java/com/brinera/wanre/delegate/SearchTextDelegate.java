/*
 * Text-only search results: all binding, keyword colouring included, comes from the search base,
 * and this class only selects "Text" items and the text layout.
 */
package com.brinera.wanre.delegate;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.DynamicBean;

public class SearchTextDelegate extends SearchDynamicDelegate {
    public SearchTextDelegate(IDynamicOnClickListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(DynamicBean dynamicBean, int position) {
        return "Text".equals(dynamicBean.getType());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_text;
    }
}
