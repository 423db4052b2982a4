/*
 * Rejects the shown order through the screen's view model and reacts to each value it emits. A
 * null value shows the loading dialog, and a later result hides it and goes to the success or
 * failure handler.
 */
package com.brinera.wanre.order.activity

import android.view.View
import androidx.lifecycle.Observer

class RejectClickListener(private val activity: OrderDetailActivity) : View.OnClickListener{

    override fun onClick(view: View?) {
        activity.mViewModel?.rejectOrder(activity.orderInfo.orderSn)?.observe(activity, Observer {
            if (it == null) {
                activity.showLoadingDialog()
            } else {
                activity.dismissProgressDialog()
                if (it.success()) {
                   activity.onRejectOrderSuccess(it)
                } else {
                    activity.onRequestFailed(it)
                }
            }
        })
    }

}
