/*
 * Adds setters to the material bottom navigation that walk the view tree under its first child,
 * resizing every ImageView and setting the text size of every TextView found. setCurrentItem turns
 * a position into that menu item's id and selects it through setSelectedItemId. Sizes apply only
 * to the item views present when the setter is called.
 */
package com.brinera.wanre.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom navigation with icon size, label size and selection by position.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Icon width and height in dp.
     */
    public void setIconSize(float width, float height) {
        // Converts dp to px by density, so 24 dp at density 3 gives 72 px, truncated to int when
        // applied.
        float density = getResources().getDisplayMetrics().density;
        forEachItemChild((ViewGroup) getChildAt(0), width * density, height * density, 0);
    }

    /**
     * Label size in sp, selected or not.
     */
    public void setTextSize(float sp) {
        // Zero icon sizes make the walk skip images, so only the labels change.
        forEachItemChild((ViewGroup) getChildAt(0), 0, 0, sp);
    }

    /**
     * Selects the item at index, as a tap on it does.
     */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    private void forEachItemChild(ViewGroup group, float width, float height, float sp) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A zero width means no icon size was asked for. Height is then ignored too, since
            // only width is tested.
            if (child instanceof ImageView && width > 0) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                lp.width = (int) width;
                lp.height = (int) height;
                child.setLayoutParams(lp);
            } else if (child instanceof TextView && sp > 0) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            } else if (child instanceof ViewGroup) {
                forEachItemChild((ViewGroup) child, width, height, sp);
            }
        }
    }
}
