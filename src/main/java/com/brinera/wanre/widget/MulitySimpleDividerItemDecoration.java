/*
 * Draws thin dividers between the rows of a vertical RecyclerView. getItemOffsets reserves a strip
 * under each row except the last, and onDraw paints the line into that same strip, so both methods
 * must apply the same position test.
 */
package com.brinera.wanre.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider for a vertical list of several rows: a 1dp #EFEFEF line, inset 16dp on both sides,
 * between rows (none after the last).
 */
public class MulitySimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mInset;

    public MulitySimpleDividerItemDecoration(Context context) {
        // The height truncates the density and is at least 1px: density 2.75 gives 2px and 0.75
        // gives 1px. At 2.75 the 16dp inset is 44px.
        float density = context.getResources().getDisplayMetrics().density;
        mHeight = Math.max(1, (int) density);
        mInset = (int) (16 * density);
        mPaint.setColor(Color.parseColor("#EFEFEF"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // NO_POSITION (a view the adapter no longer holds) gets no gap. With 5 items, positions 0
        // to 3 get a gap and position 4 does not.
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mInset;
        int right = parent.getWidth() - parent.getPaddingRight() - mInset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) continue;
            // The line starts below the row's bottom margin, at the top of the gap reserved in
            // getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
