/*
 * Shows a confirm-or-cancel dialog for submitting an appeal, built from the
 * dialog_order_submit_appeal layout. Each button calls the optional listener and then dismisses
 * the dialog. onStart stretches the window to full width over a transparent background. onResume
 * switches off the back key and outside taps, so only the two buttons can close it.
 */
package com.brinera.wanre.order

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.brinera.wanre.R

class SubmitAppealDialogFragment() : DialogFragment() {
    /**
     * Holds the inflated root so onViewCreated can find the buttons in it.
     */
    private var v: View? = null
    /**
     * Set only through the secondary constructor; when it is null the buttons just dismiss.
     */
    private var onClickLstener: OnClickLstener? = null

    constructor(onClickLstener: OnClickLstener) : this() {
        this.onClickLstener = onClickLstener
    }

    interface OnClickLstener {
        fun onConfirmClick()
        fun onCancelClick()
    }
//将xml文件引入

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = LayoutInflater.from(activity).inflate(R.layout.dialog_order_submit_appeal, container)
        return v
    }

//初始化

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener runs before dismiss(), so the callback still sees the dialog attached.
        v?.findViewById<Button>(R.id.btnConfirmPay)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onClickLstener?.onConfirmClick()
                dismiss()
            }

        })
        v?.findViewById<Button>(R.id.btnCancel)?.setOnClickListener { onClickLstener?.onCancelClick(); dismiss() }
    }

//设置窗口宽度铺满并使用透明背景

    override fun onStart() {
        super.onStart()
        // The width has to be set here and not in onCreateView, because the dialog window exists
        // only once the fragment starts.
        val window: Window? = dialog?.window
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
        window?.setBackgroundDrawableResource(R.color.transparent)

    }


    override fun onResume() {
        super.onResume()
        var dialog: Dialog? = dialog
        dialog?.setCancelable(false)//设置返回键退出dialog.为false时不退出
        dialog?.setCanceledOnTouchOutside(false)//设置在dialog之外的区域点击无效，dialog不消失
        // Returning true consumes the back key, so back is blocked even if some other cancel path
        // applies, while every other key passes through.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, keyCode: Int, p2: KeyEvent?): Boolean {
               return keyCode == KeyEvent.KEYCODE_BACK
            }
        })
    }
}
