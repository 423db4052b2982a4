/*
 * Text-only feed rows: binding comes entirely from the base delegate, and this class only matches
 * the exact "Text" type and supplies the text layout.
 */
package com.brinera.wanre.delegate;

import com.brinera.wanre.R;
import com.brinera.wanre.bean.DynamicBean;

public class TextDelegate extends DynamicDelegate {
    public TextDelegate(IDynamicOnClickListener listener) {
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
