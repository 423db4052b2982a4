// Stand-in for BidirectionalSeekBar (com.guyj): a range bar with two thumbs. A touch moves the
// nearer thumb and reports both values. The range is android:min..android:max (0..100 if unset).
package com.guyj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BidirectionalSeekBar extends View {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final int mMin;
    private final int mMax;
    private int mLeft;
    private int mRight;
    private boolean mMovingLeft;
    private OnSeekBarChangeListener mListener;

    public BidirectionalSeekBar(Context context) {
        this(context, null);
    }

    public BidirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 10 * getResources().getDisplayMetrics().density;
        mMin = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID, "min", 0);
        mMax = Math.max(mMin + 1, attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID, "max", 100));
        mLeft = mMin;
        mRight = mMax;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    private float xOf(int value) {
        return mRadius + (getWidth() - 2 * mRadius) * (value - mMin) / (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (3 * mRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(mRadius / 2);
        mPaint.setColor(Color.parseColor("#E1E1E1"));
        canvas.drawLine(mRadius, y, getWidth() - mRadius, y, mPaint);
        mPaint.setColor(Color.parseColor("#FF3000"));
        canvas.drawLine(xOf(mLeft), y, xOf(mRight), y, mPaint);
        canvas.drawCircle(xOf(mLeft), y, mRadius, mPaint);
        canvas.drawCircle(xOf(mRight), y, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMovingLeft = Math.abs(x - xOf(mLeft)) < Math.abs(x - xOf(mRight))
                    || (mLeft == mRight && x < xOf(mLeft));
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int value = mMin + Math.round((x - mRadius) / (getWidth() - 2 * mRadius) * (mMax - mMin));
        int left = mMovingLeft ? Math.max(mMin, Math.min(value, mRight)) : mLeft;
        int right = mMovingLeft ? mRight : Math.min(mMax, Math.max(value, mLeft));
        if (left != mLeft || right != mRight) {
            mLeft = left;
            mRight = right;
            invalidate();
            if (mListener != null) mListener.onProgressChanged(mLeft, mRight);
        }
        return true;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int leftProgress, int rightProgress);
    }
}
