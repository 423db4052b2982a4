/*
 * Shows an advertise image in a full-screen dialog that neither back press nor outside touches can
 * cancel. The constructor inflates pop_advertise, attaches listeners and starts a Glide load of
 * the image, ignoring any exception. show then stretches the window to fill the screen. Tapping
 * the image forwards to the caller's listener only when the advertise has a non-empty url.
 */
package com.brinera.wanre.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brinera.wanre.R
import com.brinera.wanre.bean.Advertise

class GradeSelectDialog(
    context: Context, private val advertise: Advertise, private val onClickListener: View.OnClickListener
) : AppCompatDialog(context) {
    lateinit var layout: View

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layout = inflater.inflate(R.layout.pop_advertise, null)
        setContentView(layout)
        setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        // This has to come after layout is assigned, because setListener looks up views in the
        // lateinit layout.
        setListener()
        try {
            Glide.with(context).load(advertise.image.url).apply(
                RequestOptions().transform(
                    CenterCrop(), RoundedCorners(40)
                )
            ).into(layout.findViewById(R.id.ivAdvertise))
        } catch (e: Exception) {
        }
    }


    override fun show() {
        super.show()
        //center the window and fill the screen
        val wl = this.window!!.attributes
        wl.gravity = Gravity.CENTER
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Clearing the decor padding here and its background below removes the default dialog
        // frame, so the layout reaches the screen edges.
        this.window!!.decorView.setPadding(0, 0, 0, 0)
        this.window!!.attributes = wl
        this.window!!.decorView.background = null
    }

    private fun setListener() {
        layout.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        layout.findViewById<ImageView>(R.id.ivAdvertise).setOnClickListener {
            if (advertise.url?.isNotEmpty() == true) {
                // The caller's listener receives the ivAdvertise view itself as its argument.
                onClickListener.onClick(layout.findViewById(R.id.ivAdvertise))
            }
        }
    }
}
