package com.brinera.wanre.order.activity

import androidx.lifecycle.Observer
import com.brinera.wanre.bean.BaseBean

/**
 * Result observer for RejectOrderTarget; a null result or nonzero status leaves the
 * activity untouched.
 */
internal class RejectOrderObserver(private val outer:RejectOrderTarget):Observer<BaseBean<Any>>{
    override fun onChanged(t: BaseBean<Any>?) {
        if (t?.status == 0){
            // Both flags are set before bindData runs, so the refresh starts with them already
            // true.
            outer.activity.needSendMessage = true
            // isRejectOrder is set before bindData so the refresh can read it.
            outer.activity.isRejectOrder = true
            outer.activity.bindData()
        }

    }

}
