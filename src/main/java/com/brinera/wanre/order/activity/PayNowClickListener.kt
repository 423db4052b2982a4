/*
 * Handles the order detail's main action by branching on orderInfo.orderState and, in most states,
 * on activity.orderType. Branches that change the order call a view-model method that returns
 * LiveData and observe it with the activity as owner. On status 0 they set needSendMessage and
 * reload the page with bindData; the feedback branches reload without setting it. Other order
 * types open the wallet screen in states 13, 14 and 15. States not listed here, and state 4 for
 * other types, do nothing.
 */
package com.brinera.wanre.order.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.brinera.wanre.order.FeedBackDialogFragment
import com.brinera.wanre.party.utils.ToastUtils
import com.brinera.wanre.personal.activity.Personal_my_wallet
import com.brinera.wanre.util.RouteUtils

internal class PayNowClickListener(private val activity:OrderDetailActivity):View.OnClickListener{
    override fun onClick(p0: View?) {
        // Does nothing until the order has loaded.
        val orderInfo = activity.orderInfo ?:return
        when (orderInfo.orderState) {
            1 -> {
                // State 1 calls confirmOrder; the toast and the reload follow only a status-0
                // reply.
                activity.mViewModel?.confirmOrder(orderInfo.orderSn)?.observe(activity, Observer {
                    if (it.status == 0){
                       ToastUtils.showToast("支付成功")
                        activity.needSendMessage = true
                        activity.bindData()
                    }
                })
            }
            // States 3 and 16 run the same pair of calls: orderType 1 moves the order to 16
            // through updateOrderStatus, and other types move it to 4 through startOrderStatus.
            3 -> {
                if (activity.orderType == 1) {
                    activity.mViewModel?.updateOrderStatus(orderInfo.orderSn, 16)?.observe(activity, Observer {
                        if (it.status == 0) {
                            activity.needSendMessage = true
                            activity.bindData()
                        }
                    })
                } else {
                    activity.mViewModel?.startOrderStatus(orderInfo.orderSn, 4)?.observe(activity, Observer {
                        if (it.status == 0) {
                            activity.needSendMessage = true
                            activity.bindData()
                        }
                    })
                }

            }
            // State 4 with orderType 1 moves the order to 13.
            4 -> {
                if (activity.orderType == 1) {
                    activity.mViewModel?.let {
                        it.updateOrderStatus(orderInfo.orderSn, 13)?.observe(activity, Observer {
                            if (it.status == 0) {
                                activity.needSendMessage = true
                                activity.bindData()
                            }
                        })
                    }
                }
            }

            // States 13 and 15 differ only in the last orderFeedBack argument: false for 13, true
            // for 15.
            13 -> {
                if (activity.orderType == 1) {
                    //评价订单
                    val feedBackDialogFragment = FeedBackDialogFragment()
                    feedBackDialogFragment.name = orderInfo.godInfo.username
                    feedBackDialogFragment.url = orderInfo.icon.url
                    feedBackDialogFragment.setOnDateChooseListener(object : FeedBackDialogFragment.OnDateChooseListener {
                        override fun onDateChoose(flag: Int, remark: String, isNiming: Boolean) {
                            // let runs even when mViewModel is null, so the inner it?.observe is
                            // what skips the call in that case.
                            activity.mViewModel?.orderFeedBack(flag, activity.orderInfo.orderSn, remark, isNiming, false).let {
                                it?.observe(activity, Observer {
                                    if (it.status == 0) {
                                        // Feedback reloads the page but leaves needSendMessage as
                                        // it was.
                                        activity.bindData()
                                    }
                                })
                            }
                        }
                    })
                    feedBackDialogFragment.show(activity.supportFragmentManager, "评价")
                } else {
                    activity.startActivity(Intent(activity, Personal_my_wallet::class.java))
                }

            }
            15 -> {
                if (activity.orderType == 1) {
                    //评价订单
                    val feedBackDialogFragment = FeedBackDialogFragment()
                    feedBackDialogFragment.name = orderInfo.godInfo.username
                    feedBackDialogFragment.url = orderInfo.icon.url
                    feedBackDialogFragment.setOnDateChooseListener(object : FeedBackDialogFragment.OnDateChooseListener {
                        override fun onDateChoose(flag: Int, remark: String, isNiming: Boolean) {
                            activity.mViewModel?.orderFeedBack(flag, activity.orderInfo.orderSn, remark, isNiming, true).let {
                                it?.observe(activity, Observer {
                                    if (it.status == 0) {
                                        activity.bindData()
                                    }
                                })
                            }
                        }
                    })
                    feedBackDialogFragment.show(activity.supportFragmentManager, "评价")
                } else {
                    activity.startActivity(Intent(activity, Personal_my_wallet::class.java))
                }
            }
            14 -> {
                if (activity.orderType == 1) {
                    // The observer is attached before getSkillInfo is called so the result is not
                    // missed; it is attached only once and reused by later clicks.
                    if (!activity.gameViewModel.skillInfoData.hasObservers()) {
                        activity.gameViewModel.skillInfoData.observe(activity, Observer {
                            // Ordering continues only if the provider has order taking open and
                            // skillState is 1; otherwise a toast says so.
                            if (it.skillUser.isOpenReceiveOrder && it.skillUser.skillState == 1) {
                                // Reads activity.orderInfo when the result arrives rather than the
                                // value captured on the first click, because later clicks reuse
                                // this observer.
                                RouteUtils.routeCofirmOrder(activity, it.userInfo, it.skillUser, activity.orderInfo.orderNum)
                            } else
                                ToastUtils.showToast("大神暂未开启接单")
                        })
                    }
                    // Every click fetches again, and the shared observer above receives each
                    // result.
                    activity.gameViewModel.getSkillInfo(orderInfo.skillId, orderInfo.godInfo.userId)
                } else {
                    activity.startActivity(Intent(activity, Personal_my_wallet::class.java))
                }
            }
            16 -> {
                if (activity.orderType == 1) {
                    activity.mViewModel?.updateOrderStatus(orderInfo.orderSn, 16)?.observe(activity, Observer {
                        if (it.status == 0) {
                            activity.needSendMessage = true
                            activity.bindData()
                        }
                    })
                } else {
                    activity.mViewModel?.startOrderStatus(orderInfo.orderSn, 4)?.observe(activity, Observer {
                        if (it.status == 0) {
                            activity.needSendMessage = true
                            activity.bindData()
                        }
                    })
                }
            }
        }
    }
}
