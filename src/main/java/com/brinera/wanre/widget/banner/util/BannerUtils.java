package com.brinera.wanre.widget.banner.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers of the Banner: dp to px, and page views inflated to fill the pager.
 */
public class BannerUtils {

    public static float dp2px(float dp) {
        // Uses the system display metrics, so no Context is needed. At density 3, 12 dp is 36 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Inflates a page; pages of the banner's pager must fill it, so the size is set to match_parent.
     */
    public static View getView(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the pager adds the page view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
