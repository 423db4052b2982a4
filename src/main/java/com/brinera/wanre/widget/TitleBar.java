/*
 * Builds a 48dp bar in code with a back button at the start and a single-line title centred across
 * the bar. At the end, a text and an icon share the same spot, and each is hidden while empty.
 * Layout attributes are read after every child exists, so the setters can fill them in. The two
 * right-hand views share one click listener.
 */
package com.brinera.wanre.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinera.wanre.R;

/**
 * Title bar of the app's screens: back (closes the activity), centred title, and an optional
 * right text or icon reported to an OnRightIconClickListener. Layouts set app:title,
 * app:rightText and app:rightIcon.
 */
public class TitleBar extends RelativeLayout {
    private final TextView mTvTitle;
    private final TextView mTvRight;
    private final ImageView mIvRight;
    private OnRightIconClickListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This one value sets the bar's minimum height, the square back and icon buttons, and the
        // height of the text views.
        int height = dp(48);
        setMinimumHeight(height);

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.back_black);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(v -> {
            // The back button acts only when the context is an Activity; otherwise the tap does
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        LayoutParams backLp = new LayoutParams(height, height);
        backLp.addRule(ALIGN_PARENT_START);
        addView(back, backLp);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.parseColor("#111111"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleLp.addRule(CENTER_HORIZONTAL);
        mTvTitle.setGravity(Gravity.CENTER);
        addView(mTvTitle, titleLp);

        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.parseColor("#FF3000"));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setPadding(dp(16), 0, dp(16), 0);
        mIvRight = new ImageView(context);
        mIvRight.setScaleType(ImageView.ScaleType.CENTER);
        // The right text and the icon share this listener, which passes on the clicked view.
        // Clicks made before a listener is set are dropped.
        OnClickListener right = v -> {
            if (mListener != null) {
                mListener.onRightIconClick(v);
            }
        };
        mTvRight.setOnClickListener(right);
        mIvRight.setOnClickListener(right);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightLp.addRule(ALIGN_PARENT_END);
        addView(mTvRight, rightLp);
        LayoutParams iconLp = new LayoutParams(height, height);
        iconLp.addRule(ALIGN_PARENT_END);
        // The icon is added after the text at the same end position, so when both are visible the
        // icon is drawn over the text.
        addView(mIvRight, iconLp);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(a.getString(R.styleable.TitleBar_title));
        setRightText(a.getString(R.styleable.TitleBar_rightText));
        int icon = a.getResourceId(R.styleable.TitleBar_rightIcon, 0);
        // The TypedArray is recycled straight after reading, so the icon id is kept in a local
        // variable.
        a.recycle();
        if (icon != 0) {
            mIvRight.setImageResource(icon);
        }
        // A missing rightIcon attribute reads as 0 and hides the icon.
        mIvRight.setVisibility(icon != 0 ? VISIBLE : GONE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16dp at density 1.5 is 24.0, and adding 0.5 still truncates
        // to 24. 48dp at 2.625 is 126.0, giving 126.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    /**
     * Returns the title view so callers can style it directly.
     */
    public TextView getMiddleView() {
        return mTvTitle;
    }

    public void setRightText(CharSequence text) {
        mTvRight.setText(text);
        // Null or empty text hides the view, so it takes no space and gets no clicks.
        mTvRight.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        mListener = listener;
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(View view);
    }
}
