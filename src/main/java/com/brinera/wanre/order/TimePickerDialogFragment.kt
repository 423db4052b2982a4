/*
 * Builds a bottom-sheet picker for a day (today, tomorrow, day after), an hour and a minute in
 * 15-minute steps, and returns the choice as epoch milliseconds. The pickers form a chain:
 * choosing a day rebuilds the hour list, and choosing an hour rebuilds the minute list. Each init
 * method both returns its list and loads it into its picker. The lateinit pickers must be looked
 * up before any list is built. On confirm the three selections are read back, turned into a
 * GregorianCalendar time and passed to the listener before the dialog dismisses.
 */
package com.brinera.wanre.order

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brinera.wanre.R
import com.brinera.wanre.util.DateFormatUtil
import com.brinera.wanre.util.TimeTest
import com.solrelin.datepicker.date.MyDate
import com.solrelin.datepicker.date.StarTimePicker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar

class TimePickerDialogFragment : DialogFragment() {
    /**
     * Holds the day entries from initDay; the value of each entry is a millisecond timestamp.
     */
    private lateinit var dayPicker: StarTimePicker//天
    private lateinit var hourPicker: StarTimePicker//时
    private lateinit var minPicker: StarTimePicker//分

    private lateinit var tvConfirm: TextView//确定

    private var mOnDateChooseListener: OnDateChooseListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds its own Dialog instead of inflating in onCreateView, so the view is looked up
        // from the inflated layout directly.
        val dialog = Dialog(activity, R.style.DatePickerBottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_chosse_time, null)
        dialog.setContentView(view)
        val window = dialog.window

        window?.apply {
            attributes.windowAnimations = R.style.DatePickerDialogAnim
            setGravity(Gravity.BOTTOM)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.dimAmount = 0.35f
            setAttributes(attributes)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        //当前时间

        val now = Date()
        val sdf = SimpleDateFormat("yyyy年MM月")
        sdf.format(now)


        dayPicker = view.findViewById(R.id.dayPicker)
        hourPicker = view.findViewById(R.id.hourPicker)
        minPicker = view.findViewById(R.id.minPicker)
        tvConfirm = view.findViewById(R.id.tvConfirm)


        dayPicker.setOnStartSelectedListener(object : StarTimePicker.OnStartSelectedListener {
            override fun onStartSelected(date: MyDate) {
                // Rebuilds the hours for the newly chosen day and keeps the same hour label if it
                // is still offered.
                setSelectedDate(initHour(date), hourPicker)
            }
        })
        hourPicker.setOnStartSelectedListener(object : StarTimePicker.OnStartSelectedListener {
            override fun onStartSelected(date: MyDate) {
                // Rebuilds the minutes for the new hour, so that today's current hour offers only
                // later quarter-hours.
                setSelectedDate(initMins(date), minPicker)
            }
        })
        tvConfirm.setOnClickListener {
            // Hour labels end with a one-character suffix, which is stripped before parsing;
            // minute labels are bare numbers such as "30".
            val todyaStart = dayPicker.selectedDate.value
            val selectedTime =
                    getMillis(TimeTest.getYear(todyaStart), TimeTest.getMonth(todyaStart), TimeTest.getDay(todyaStart), Integer.parseInt(hourPicker
                            .selectedDate.des.substring(0, hourPicker.selectedDate.des.length - 1)), Integer
                            .parseInt(minPicker.selectedDate.des))
            mOnDateChooseListener?.onDateChoose(selectedTime, dayPicker.selectedDate)
            dismiss()
        }
        // The initial state picks the first day, then the first hour of that day, then the first
        // minute of that hour, so that a fresh dialog never offers a past time for today.
        val dayList = initDay()
        val hourList = initHour(dayList [0])
        val minList = initMins(hourList [0])
        dayPicker.setSelectedYear(dayList[0], false)
        hourPicker.setSelectedYear(hourList[0], false)
        minPicker.setSelectedYear(minList [0], false)

        return dialog
    }

    /**
     * Reselects the entry whose label matches the picker's current selection and falls back to the
     * first entry. dataList must be non-empty, or dataList[0] throws.
     */
    private fun setSelectedDate(dataList: ArrayList<MyDate>, starTimePicker: StarTimePicker) {
        var findFlag = false
        for (i in dataList.indices) {
            if (starTimePicker.selectedDate != null && dataList[i].des == starTimePicker.selectedDate.des) {
                starTimePicker.setSelectedYear(dataList[i], false)
                findFlag = true
            }

        }
        if (!findFlag) {
            starTimePicker.setSelectedYear(dataList[0], false)
        }
    }

    fun setOnDateChooseListener(onDateChooseListener: OnDateChooseListener) {
        mOnDateChooseListener = onDateChooseListener
    }

    interface OnDateChooseListener {

        fun onDateChoose(time: Long, myDate: MyDate)
    }

    private fun initDay(): ArrayList<MyDate> {
        val list = ArrayList<MyDate>()
        //当前时间
        val now = TimeTest.getNow()
        val min = TimeTest.getMinute(now)
        val hour = TimeTest.getHour(now)
        //23:45之后今天已无可选时间
        if (min >= 45 && hour >= 23) {
        } else {
            var todyDate = MyDate()
            todyDate.des = "今天"
            todyDate.subDes = DateFormatUtil.getWeek(now)
            todyDate.value = (now)
            todyDate.index = (0)
            list.add(todyDate)
        }
        var tomDate = MyDate()
        tomDate.des = "明天"
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which is one day; twice that, 172,800,000, still
        // fits in an Int.
        tomDate.subDes = DateFormatUtil.getWeek(now + 24 * 60 * 60 * 1000)//周
        tomDate.value = (now + 24 * 60 * 60 * 1000)
        // The index stays 1 or 2 even when today is left out.
        tomDate.index = (1)
        list.add(tomDate)

        val afterTomDate = MyDate()
        afterTomDate.des = "后天"
        afterTomDate.subDes = DateFormatUtil.getWeek(now + 24 * 60 * 60 * 1000 * 2)//周
        afterTomDate.value = (now + 24 * 60 * 60 * 1000 * 2)
        afterTomDate.index = (2)
        list.add(afterTomDate)
        dayPicker.setDatas(list)
        return list
    }

    /**
     * 今天：当前小时到23点，分钟满45则从下一小时开始
     * 明天、后天：0-23点
     */
    private fun initHour(myDate: MyDate): ArrayList<MyDate> {
        val list = ArrayList<MyDate>()
        when (myDate.des) {
            "后天", "明天" -> {
                for (i in 0..23) {
                    var myDate = MyDate()
                    myDate.des = ("$i" + "时")
                    myDate.index = (i)
                    list.add(myDate)
                }
            }
            "今天" -> {
                val now = myDate.value
                var currentHour = TimeTest.getHour(now)
                val currentMins = TimeTest.getMinute(now)
                if (currentMins >= 45) {
                    currentHour++
                }
                for (i in currentHour..23) {
                    val todayMyDate = MyDate()
                    todayMyDate.des = ("$i" + "时")
                    todayMyDate.index = (i - currentHour)
                    todayMyDate.isTodayHour = (i == currentHour)
                    if (todayMyDate.isTodayHour) {
                        todayMyDate.value = currentMins
                    }
                    list.add(todayMyDate)
                }
            }
        }
        hourPicker.setDatas(list)
        return list
    }

    private fun initMins(myDate: MyDate): ArrayList<MyDate> {
        val list = ArrayList<MyDate>()
        // At 14:20 the value is 20, so only 30 and 45 remain, with indices 0 and 1. At 14:50 the
        // first hour is 15 with value 50, so all four quarters are offered.
        if (myDate.isTodayHour && myDate.value < 45) {
            for (i in 0..45 step 15) {
                if (i > myDate.value) {
                    val mySelectedDate = MyDate()
                    mySelectedDate.des = "$i"
                    // This shifts the indices to start at zero. For i=30 and value=20: 45/15 - 1 -
                    // 35/15 = 3 - 1 - 2 = 0.
                    mySelectedDate.index = (i + 15) / 15 - 1 - (myDate.value.toInt() + 15) / 15
                    list.add(mySelectedDate)
                }
            }
        } else {
            for (i in 0..45 step 15) {
                val mySelectedDate = MyDate()
                mySelectedDate.des = "$i"
                // The indices run 0..3 for minutes 0, 15, 30 and 45.
                mySelectedDate.index = (i + 15) / 15 - 1
                list.add(mySelectedDate)
            }
        }
        minPicker.setDatas(list)
        return list
    }

    fun getMillis(year: Int, month: Int, day: Int, hour: Int, mins: Int): Long
    {
        // GregorianCalendar uses the default time zone and zero seconds, and it treats month as
        // zero-based.
        val calendar = GregorianCalendar(year, month, day, hour, mins)
        return calendar.timeInMillis
    }
}
