/*
 * Shows a full-width dialog with confirm and cancel buttons. Either button reports to an optional
 * listener and then dismisses the dialog. Back key, outside touches and cancel are blocked, so the
 * buttons are the user's way out.
 */
package com.brinera.wanre.party.rtc.gift

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.brinera.wanre.R

class NoMoneyDialogFragment :DialogFragment {
    private var v: View?=null
    private var onClickLstener: OnClickLstener? = null
    constructor():super()
    /**
     * Only this constructor sets a listener; with the no-argument one, the buttons just dismiss.
     */
    constructor(onClickLstener: OnClickLstener) : this() {
        this.onClickLstener=onClickLstener
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in v because onViewCreated finds the buttons through it, not through its view
        // parameter.
        v = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_pay_order,container)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnConfirmPay: Button? = v?.findViewById(R.id.btnConfirmPay)
        btnConfirmPay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener runs before dismiss, while the dialog is still showing.
                onClickLstener?.onConfirmClick()
                dismiss()
            }
        })
        val btnCancel: Button? = v?.findViewById(R.id.btnCancel)
        btnCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickLstener?.onCancelClick()
                dismiss()
            }
        })
    }
    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window
        var wlp: WindowManager.LayoutParams? = null
        wlp = dialogWindow?.attributes
        // Set in onStart, once the dialog window exists; the transparent background replaces the
        // window's default one.
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.setAttributes(wlp)
        dialogWindow?.setBackgroundDrawableResource(R.color.transparent)
    }
    override fun onResume() {
        super.onResume()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false) //设置点击屏幕Dialog不消失
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key, so it neither cancels nor dismisses; other
                // keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK //拦截返回键
            }

        })
    }

    interface OnClickLstener{
        fun onConfirmClick()
        fun onCancelClick()
    }
}
