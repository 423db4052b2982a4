/*
 * Shows a bottom-sheet dialog in which the user picks one of two options, can toggle a second
 * flag, types a remark of up to 100 characters, and submits. Callers set url and name before the
 * dialog is created, because onCreateDialog reads them once to fill the header. The option rows
 * and the toggle keep the user's choice in the views' selected state. The submit button reads that
 * state back, passes it with the remark to the listener, and closes the dialog.
 */
package com.brinera.wanre.order

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brinera.wanre.R

class FeedBackDialogFragment : DialogFragment() {

    /**
     * Receives the submitted result; while it is null, the submit button only dismisses the
     * dialog.
     */
    private var mOnDateChooseListener: OnDateChooseListener? = null

    /**
     * These are assigned in onCreateDialog, and every click and text handler below reads them, so
     * they are valid only once the dialog has been built.
     */
    private lateinit var ivNiMing: ImageView
    private lateinit var llGood: LinearLayout
    private lateinit var llBad: LinearLayout
    private lateinit var edMark: EditText
    private lateinit var tvMarkNum: TextView

    /**
     * Read only inside onCreateDialog, so it must be set before the fragment is shown; later
     * changes do not reach the header.
     */
    var url: String = ""
    var name: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The custom style gives the dialog its theme, and the window attributes set below then
        // position it.
        val dialog = Dialog(requireActivity(), R.style.DatePickerBottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //点击对话框外部可关闭
        dialog.setCanceledOnTouchOutside(true)
        val root = LayoutInflater.from(requireContext()).inflate(
            R.layout.dialog_order_feed_back,
            null
        )
        dialog.setContentView(root)
        val window = dialog.window
        // dialog.window has a nullable type, and this guard skips the window styling when it is
        // absent.
        if (window != null) {
            window.attributes.windowAnimations = R.style.DatePickerDialogAnim
            val layoutParams = window.attributes
            // Anchors the dialog to the bottom edge at full width and dims the content behind it
            // by 0.35.
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.dimAmount = 0.35f
            window.attributes = layoutParams
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        root.findViewById<TextView>(R.id.tvName).text = name
        // Loads url into the logo with corners rounded by 40 pixels and shows the placeholder
        // drawable until the load finishes.
        Glide.with(requireActivity())
            .load(url)
            .placeholder(R.drawable.bg_d8d8d8_20)
            .apply(RequestOptions().transform(RoundedCorners(40)))
            .into(root.findViewById<ImageView>(R.id.ivLogo))
        ivNiMing = root.findViewById<ImageView>(R.id.ivNiming)
        llGood = root.findViewById<LinearLayout>(R.id.LLGood)
        llBad = root.findViewById<LinearLayout>(R.id.LLBad)
        edMark = root.findViewById<EditText>(R.id.edMark)
        tvMarkNum = root.findViewById<TextView>(R.id.tvMarkNum)
        // The first option starts selected, so submitting without touching either row reports 1.
        llGood.isSelected = true
        // The two rows act as a radio pair: each click selects one row and clears the other, so
        // exactly one row stays selected.
        llGood.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                llGood.isSelected = true
                llBad.isSelected = false
            }

        })
        llBad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                llGood.isSelected = false
                llBad.isSelected = true
            }

        })

        // The icon and its label both toggle the same selected flag on ivNiMing, which starts
        // unselected and is the value that submit reports.
        ivNiMing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ivNiMing.isSelected = !ivNiMing.isSelected
            }

        })

        root.findViewById<TextView>(R.id.tvNiMing)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    ivNiMing.isSelected = !ivNiMing.isSelected
                }

            })

        edMark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Enforces the 100-character cap. Truncating with setText calls this method again; on
            // that pass the length is exactly 100, so nothing more is cut and the counter is
            // refreshed. For example, pasting 130 characters keeps the first 100, puts the cursor
            // at the end and shows 100/100.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //限制最多100字
                if (p0.toString().isNotEmpty()) {
                    if (p0.toString().length > 100) {
                        edMark.setText(p0.toString().substring(0, 100))
                        edMark.setSelection(100)
                    }
                }
                // Reads edMark rather than p0, so the counter reflects the text after any
                // truncation.
                tvMarkNum.text = "${edMark.text.length}/100"
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        // Sends 1 for the first row and 0 for the second, along with the remark as typed and the
        // toggle's state, then dismisses the dialog whether or not a listener is set.
        root.findViewById<Button>(R.id.btnSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mOnDateChooseListener?.onDateChoose(
                    if (llGood.isSelected) 1 else 0,
                    edMark.text.toString(),
                    ivNiMing.isSelected
                )
                dismiss()
            }

        })

        // Closes the dialog without calling the listener.
        root.findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }

        })

        return dialog
    }

    /**
     * The listener is read when submit is tapped, so it may be set at any time before that.
     */
    fun setOnDateChooseListener(onDateChooseListener: OnDateChooseListener) {
        mOnDateChooseListener = onDateChooseListener
    }

    /**
     * flag is 1 or 0 depending on the selected row, remark holds at most 100 characters, and
     * isNiming mirrors the toggle.
     */
    interface OnDateChooseListener {
        fun onDateChoose(flag: Int, remark: String, isNiming: Boolean)

    }
}
