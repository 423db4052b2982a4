// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not a player: shows the cover, a title
// line and a back button.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a cover layer on black under a top bar with back and title texts; unlike the library's
 * player, it never plays video.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout mThumb;
    private final TextView mTitle;
    private final TextView mBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumb = new FrameLayout(context);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        mBack = new TextView(context);
        mBack.setText("返回");
        mTitle = new TextView(context);
        for (TextView text : new TextView[]{mBack, mTitle}) {
            text.setTextColor(Color.WHITE);
            text.setPadding(24, 24, 24, 24);
            bar.addView(text);
        }
        mBack.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public View getBackButton() {
        return mBack;
    }

    public void setThumbImageView(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        mThumb.removeAllViews();
        mThumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
