/*
 * On tap, asks the order screen's view model to set the shown order's status to 3. When the
 * reply's status is 0, it flags the screen to send a message and redraws it. Nothing happens while
 * the view model is null.
 */
package com.brinera.wanre.order.activity

import android.view.View
import androidx.lifecycle.Observer

internal class ReceiveClickListener (private val activity:OrderDetailActivity):View.OnClickListener{
    override fun onClick(p0: View?) {
        activity.mViewModel?.let {
            it.updateOrderStatus(activity.orderInfo.orderSn, 3)?.observe(activity, Observer {
                if (it.status == 0) {
                    activity.needSendMessage = true
                    activity.bindData()
                }
            })
        }
    }
}
