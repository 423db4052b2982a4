/*
 * Shows a wheel of MyDate entries and tracks the chosen one. The list starts empty and is replaced
 * through setDatas. Each wheel selection stores the item and its position, then tells the optional
 * start listener. setSelectedYear moves the wheel to the entry's own index field, so that index
 * must match the entry's position in the current list.
 */
package com.solrelin.datepicker.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solrelin.datepicker.R;
import com.solrelin.datepicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class StarTimePicker extends WheelPicker<MyDate> {


    private MyDate selectedDate;
    private int selectedPosition = -1;

    public StarTimePicker(Context context) {
        this(context, null);
    }

    public StarTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

        setItemMaximumWidthText("0000");
        setDataList(new ArrayList<>());
        setOnWheelChangeListener(new OnWheelChangeListener<MyDate>() {
            @Override
            public void onWheelSelected(MyDate item, int position) {
                // Both fields are stored before the listener runs, so a listener that calls
                // getSelectedDate already sees the new item.
                selectedPosition = position;
                selectedDate = item;
                // The listener is optional; with none set, a selection only updates the fields.
                if (mOnYearSelectedListener!=null){
                    mOnYearSelectedListener.onStartSelected(item);
                }
            }
        });
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The styled array is recycled at once, as a TypedArray must be given back after use.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YearPicker);

        array.recycle();
    }


    public void setDatas(List<MyDate> dates){
        setDataList(dates);
    }

    /**
     * Set selected date
     *
     * @param selectedDate   selected date
     * @param smoothScroll whether smooth scroll
     */
    public void setSelectedYear(MyDate selectedDate, boolean smoothScroll) {
        this.selectedDate =selectedDate;
        // Scrolling uses selectedDate.index, so a null date throws and the index must be a valid
        // position in the list.
        setCurrentPosition(selectedDate.index, smoothScroll);
    }

    public MyDate getSelectedDate() {
        return selectedDate;
    }


    public void setOnStartSelectedListener(OnStartSelectedListener onYearSelectedListener) {
        // Replaces any earlier listener; passing null stops the notifications.
        mOnYearSelectedListener = onYearSelectedListener;
    }

        private OnStartSelectedListener mOnYearSelectedListener;

    public interface OnStartSelectedListener {
        void onStartSelected(MyDate selected);
    }
}
