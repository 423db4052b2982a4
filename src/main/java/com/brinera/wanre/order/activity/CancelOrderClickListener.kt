/*
 * Handles clicks on the order detail's cancel/refund button by branching on the button's current
 * text. "退款" opens the refund screen with the order number from the launching intent and the
 * loaded order. "取消订单" opens a dialog, and the chosen item's des text is sent to cancelOrder with
 * the order's number. A status-0 reply sets needSendMessage and reloads the page through bindData.
 * Any other text does nothing.
 */
package com.brinera.wanre.order.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.brinera.wanre.R
import com.brinera.wanre.order.CancelOrderDialogFragment
import com.brinera.wanre.util.RouteUtils
import com.solrelin.datepicker.date.MyDate

internal class CancelOrderClickListener(private val activity:OrderDetailActivity):View.OnClickListener{
    override fun onClick(p0: View?) {
        val tvCancelOrder = activity.findViewById<TextView>(R.id.tvCancelOrder)
        when (tvCancelOrder.text) {
            "退款" -> {
                RouteUtils.routeRefundActivity(activity, activity.intent.getStringExtra("orderSn"), activity.orderInfo)
            }
            "取消订单" -> {
                val cancelOrderDialogFragment = CancelOrderDialogFragment()
                cancelOrderDialogFragment.setOnDateChooseListener(object : CancelOrderDialogFragment.OnDateChooseListener {
                    override fun onDateChoose(myDate: MyDate) {
                        activity.mViewModel?.cancelOrder(myDate.des, activity.orderInfo.orderSn)?.observe(activity, Observer {
                            if (it.status == 0) {
                                activity.needSendMessage = true
                                activity.bindData()
                            }
                        })
                    }
                })
                cancelOrderDialogFragment.show(activity.supportFragmentManager, "")

            }
        }
    }
}
