/*
 * Shows an advertise image in a full-screen popup centred over an activity. The constructor
 * inflates pop_advertise, makes it the content view at MATCH_PARENT both ways and attaches click
 * listeners. setPopUp then stores the Advertise and starts a Glide load into ivAdvertise, and show
 * places the popup. setPopUp has to run before the image is tapped, because that handler reads the
 * lateinit advertise.
 */
package com.brinera.wanre.widget

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brinera.wanre.R
import com.brinera.wanre.bean.Advertise

class AdvertisePopWindow(private val context: Activity) : PopupWindow(context) {
    private lateinit var advertise: Advertise
    private val popupView: View = LayoutInflater.from(context).inflate(R.layout.pop_advertise, null)
    var position = 0
    var value: String? = null
    private val title: String? = null

    /**
     * Stores the advertise that the image click handler reads, and loads its image.
     */
    fun setPopUp(advertise: Advertise) {
        this.advertise = advertise
        // Any exception while starting the image load is swallowed, so the popup still shows.
        try {
            // The image is first centre-cropped to the view, then given corners with a 40-pixel
            // radius.
            Glide.with(context).load(advertise.image.url).apply(
                RequestOptions().transform(
                    CenterCrop(), RoundedCorners(40)
                )
            ).into(popupView.findViewById(R.id.ivAdvertise))
        } catch (e: Exception) {
        }
    }

    private fun initUI() {}
    private fun setListener() {
        popupView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
        }

        popupView.findViewById<ImageView>(R.id.ivAdvertise).setOnClickListener {
            // A null url and an empty url are both treated as having no link.
            if (advertise.url?.isNotEmpty() == true) {

            }
        }
    }

    fun show(view: View) {
        // With CENTER gravity and zero offsets, the popup sits in the middle of the window that
        // holds view.
        this.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    init {
        contentView = popupView
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A non-null background works with isOutsideTouchable so that touches outside the content
        // can dismiss the popup.
        this.setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        initUI()
        setListener()
    }

    companion object {
        private const val LAYOUT_RESOURCE = R.layout.pop_advertise
    }
}
