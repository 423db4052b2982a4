/*
 * Shows a dimmed dialog pinned to the bottom of the screen where the user picks one of seven fixed
 * cancellation reasons on a StarTimePicker wheel. onCreateDialog builds the window, looks up the
 * views, fills dataList and hands it to dayPicker, and passes the other two pickers to setGV.
 * Confirm sends dayPicker's current selection to the listener stored by setOnDateChooseListener
 * and then closes the dialog. Cancel only closes it. The listener is read at click time, so it has
 * to be registered before the user taps Confirm for the choice to be delivered.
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
import com.brinera.wanre.util.setGV
import com.solrelin.datepicker.date.MyDate
import com.solrelin.datepicker.date.StarTimePicker
import java.text.SimpleDateFormat
import java.util.Date

class CancelOrderDialogFragment : DialogFragment() {

    private lateinit var dayPicker: StarTimePicker
    private lateinit var hourPicker: StarTimePicker
    private lateinit var minPicker: StarTimePicker
    private lateinit var tvConfirm: TextView


    private val dataList = ArrayList<MyDate>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The custom style and the bottom gravity, full width and 0.35 dim set below give the
        // sheet-like look.
        val dialog = Dialog(activity, R.style.DatePickerBottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_chosse_time, null)
        dialog.setContentView(view)
        //设置dialog布局
        val window = dialog.window
        window?.run {
            //设置显示动画
            attributes.windowAnimations = R.style.DatePickerDialogAnim
            val wl = attributes
            wl.gravity = Gravity.BOTTOM
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            //设置dialog的透明度
            wl.dimAmount = 0.35f
            attributes = wl
            //设置背景变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        val year = SimpleDateFormat("yyyy年MM月").format(Date())
        dayPicker = view.findViewById(R.id.dayPicker)
        hourPicker = view.findViewById(R.id.hourPicker)
        minPicker = view.findViewById(R.id.minPicker)
        tvConfirm = view.findViewById(R.id.tvConfirm)

        view.findViewById<TextView>(R.id.tvTitle).text = "选择原因"
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
           dismiss()
        }




        setGV(hourPicker, false)
        setGV(minPicker, false)


        //1不想下单了 2尝试性操作  3我临时有事  4订单信息填写错误，重新下 5他未响应 6他无法提供服务  7他要求取消订单

        dataList.add(MyDate("不想下单了"))
        // The order of the adds follows the numbering in the comment above, so list index 0 is
        // reason 1 and index 6 is reason 7.
        dataList.add(MyDate("尝试性操作"))
        dataList.add(MyDate("我临时有事"))
        dataList.add(MyDate("订单信息填写错误，重新下"))
        dataList.add(MyDate("他未响应"))
        dataList.add(MyDate("他无法提供服务"))
        dataList.add(MyDate("他要求取消订单"))
        dayPicker.setDatas(dataList)
        tvConfirm.setOnClickListener {
            // With no listener registered, the safe call skips delivery and the tap only
            // dismisses.
            mOnDateChooseListener?.onDateChoose(dayPicker.selectedDate)
            dismiss()
        }

        // The first reason is passed so the wheel has a defined starting item before the user
        // scrolls.
        dayPicker.setSelectedYear(dataList[0], false)



        return dialog
    }

    /**
     * Held only in memory and never saved, so a recreated fragment has no listener until it is set
     * again.
     */
    private var mOnDateChooseListener: OnDateChooseListener? = null

    fun setOnDateChooseListener(onDateChooseListener: OnDateChooseListener) {
        mOnDateChooseListener = onDateChooseListener
    }

    interface OnDateChooseListener {
        fun onDateChoose(date: MyDate)
    }


}
