/*
 * Shows a full-width payment confirmation dialog with a transparent background, built through the
 * secondary constructor with an amount string and a callback. onViewCreated writes the amount into
 * the label and wires both buttons so that each one calls its callback method before dismissing.
 * onStart adjusts the window size and background. onResume turns off cancelling by back press or
 * by a touch outside, so the user leaves through the two buttons.
 */
package com.brinera.wanre.order

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brinera.wanre.R

/**
 * When the framework recreates this fragment, it uses the no-arg constructor, which leaves amount
 * empty and the listener null; it then closes.
 */
class ConfirmPayDialogFragment() : DialogFragment() {
    private var  v: View? = null
    private var amount: String = ""
    private var onClickLstener: OnClickLstener? = null

    constructor(amount: String, onClickLstener: OnClickLstener) : this() {
        this.amount = amount
        this.onClickLstener = onClickLstener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onClickLstener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_pay_order,container)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, an amount of "30" shows as "支付 30 币".
        v?.findViewById<TextView>(R.id.tvAmount)?.text = "支付 "+amount+" 币"
        v?.findViewById<Button>(R.id.btnConfirmPay)?.setOnClickListener {
            // The callback runs before dismiss, so it can still use the fragment's state.
            onClickLstener?.onConfirmClick()
            dismiss()
        }
        v?.findViewById<Button>(R.id.btnCancel)?.setOnClickListener {
            onClickLstener?.onCancelClick()
            dismiss()
        }
    }

    interface OnClickLstener{
        fun onConfirmClick()
        fun onCancelClick()
    }

    override fun onStart() {
        super.onStart()
        //设置Dialog的宽度
        val dialog = dialog
        val window = dialog?.window
        // lp stays null when there is no window, and the safe calls below then skip the
        // assignment.
        var lp: WindowManager.LayoutParams? = null
        if (window != null) {
            lp = window.attributes
        }
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = lp

        //设置背景
        window?.setBackgroundDrawableResource(R.color.transparent)
    }
    override fun onResume() {
        super.onResume()
        // These settings are applied again on every resume, not only on first display.
        getDialog()?.setCancelable(false) //设置是否能够点击返回键取消
        getDialog()?.setCanceledOnTouchOutside(false)
        getDialog()?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key so the dialog stays open, while every other
                // key falls through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) return true
                else return false
            }
        })
    }


}
