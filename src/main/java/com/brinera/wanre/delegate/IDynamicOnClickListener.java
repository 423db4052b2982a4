/*
 * Receives taps on a row's like icon, follow button, avatar and circle name, with the item and its
 * position.
 */
package com.brinera.wanre.delegate;

import com.brinera.wanre.bean.DynamicBean;

public interface IDynamicOnClickListener {
    void onFavourClick(DynamicBean bean, int pos);
    void onAttentionClick(DynamicBean bean, int pos);
    void onHeadClick(DynamicBean bean, int pos);
    void onCircleClick(DynamicBean bean, int pos);
}
