/*
 * Holds shared helpers for view visibility, price text, and Rong IM order messages with their
 * notification text. sendOrderMessage parses an order JSON, tags and wraps it, sends it to the
 * boss or the god user, and attaches push text from godPushNoti keyed by order state. godPush and
 * godPushNoti map the same status codes to texts, and godPush also branches on whether the
 * signed-in user is the order's boss.
 */
package com.brinera.wanre.util

import android.view.View

import com.google.gson.Gson
import com.brinera.wanre.config.UserModel
import com.brinera.wanre.rong.OrderBean
import com.brinera.wanre.rong.OrderMessage
import com.brinera.wanre.rong.OrderMessageBean

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * A null view is ignored. False hides the view with GONE, so it also gives up its layout space.
 */
fun View?.setGV(flag: Boolean) {
    if (flag) this?.visibility = View.VISIBLE else this?.visibility = View.GONE
}

/**
 * The receiver form and this parameter form compile to the same static JVM signature, so this one
 * needs a distinct JVM name.
 */
@JvmName("setGVOf") fun setGV(view: View?, flag: Boolean) = view.setGV(flag)

/**
 * Whole values drop their decimals: 12.0 gives "12", while 12.5 gives "12.50". Whole values beyond
 * Int range are clamped by toInt, and the two-decimal form uses the default locale's separator.
 */
fun getPriceText(price: Double): String {
    if (price % 10 == 0.0 || price % 1 == 0.0) {
        return price.toInt().toString()
    }
    return String.format("%.2f", price)
}

/**
 * This has the same JVM-name clash as setGV, because the receiver form would also compile to
 * getPriceText(double).
 */
@JvmName("priceText") fun Double.getPriceText() = getPriceText(this)

//发送订单消息，参数：订单json,是否发给老板
fun sendOrderMessage(json: String, toBoss: Boolean) {
    // Any failure, such as bad JSON or a missing bossInfo or godInfo, is printed and swallowed. No
    // message goes out, and the caller gets no signal.
    try {
        val orderMessage = OrderMessage()
        val gson = Gson()
        val order = gson.fromJson<OrderBean>(json, OrderBean::class.java)
        // 1 marks an order sent to the boss, and 2 marks one sent to the god.
        order.orderType = if (toBoss) 1 else 2

        val orderMessageBean = OrderMessageBean()
        orderMessageBean.order = order
        orderMessage.order = orderMessageBean

        val message = if (toBoss) {
            Message.obtain(
                order.bossInfo.userId,
                Conversation.ConversationType.PRIVATE,
                orderMessage
            )
        } else {
            Message.obtain(
                order.godInfo.userId,
                Conversation.ConversationType.PRIVATE,
                orderMessage
            )
        }
        // The push text comes from godPushNoti, so it does not depend on who is signed in. An
        // unmatched state gives an empty string.
        val pushNoti = godPushNoti(order.orderState, order)
        // No push data and no callback are passed, so the send result is not reported back.
        RongIM.getInstance().sendMessage(message, pushNoti, null, null as RongIMClient.SendMessageCallback?)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun godPush(statusType: Int, orderBean: OrderBean): String? {
    // True when the order's boss id equals the signed-in user's id.
    val areEqual = orderBean.bossInfo?.userId == UserModel.getInstance().user.userId
    // Amounts are in cents and rate is the platform's share as a fraction: allMoney 1000,
    // refundMoney 0, rate 0.2 gives 2.0 coins here.
    val income = (orderBean.allMoney - orderBean.refundMoney) * orderBean.rate * 0.01
    // Branches are tested in order, and several codes produce text only for one side. Any other
    // combination falls through to an empty string, not null.
    val str = if (statusType == 1 && !areEqual) {
        "有人给你下单了: 对方给你下了订单,但还没有支付,找他聊聊吧"
    } else if (statusType == 2 && !areEqual) {
        "对方已下单: 对方已支付订单，是否接单？"
    } else if (statusType == 12 && !areEqual) {
        "订单已取消: 对方已取消了订单，找他聊聊吧"
    } else if (statusType == 16 && !areEqual) {
        "订单待服务: 老板申请开始服务，或预约时间已到，开始服务吗？"
    } else if (statusType == 4) {
        if (areEqual) {
            "订单进行中: 大神接单不易，如对服务过程不满，请联系客服进行处理，愿体验愉快"
        } else {
            "订单进行中: 服务正在进行中，接单不易，记得主动询问老板的游戏信息并保存相关服务凭证（游戏记录或连麦记录）如果提前完成订单，可以暗示老板完成订单或再下一单"
        }
    } else if (statusType == 13) {
        // This checks the order's own income field, but the amount shown is recomputed. For
        // example, allMoney 1000, refundMoney 0 and rate 0.2 give 10.0 - 2.0, shown as "8".
        if (orderBean.income > 0 && !areEqual) {
            "订单已完成: 金额：${getPriceText((orderBean.allMoney - orderBean.refundMoney) * 0.01 - income)}饭团已到账。接单辛苦了，保持愉快心情，再接再厉，迎接更多的订单吧！"
        } else {
            "订单已完成: 喜欢他就给个评价吧！"
        }
    } else if (statusType == 14 && areEqual) {
        "感谢您的评价: 体验不错可以再来一单"
    } else if (statusType == 6) {
        "退款成功: 该订单${orderBean.refundMoney * 0.01}饭团退款，已原路返还"
    } else if (statusType == 5) {
        // For state 5 the boss is told their refund awaits the god, and anyone else sees the
        // refund request with its 12-hour auto-refund notice.
        if (areEqual) {
            "你已发起退款，等待大神同意"
        } else {
            "申请退款: 老板申请退款，12小时内未处理将自动退款，请及时处理"
        }
    } else if (statusType == 8) {
        if (areEqual) {
            "退款被拒绝: 大神已拒绝您的退款申请，等待您处理"
        } else {
            "你已拒绝老板的申请退款，等待老板处理"
        }
    } else if (statusType == 3 && areEqual) {
        "大神已接单: 如需立即开始此订单，请点击进入"
    } else if (statusType == 17 && areEqual) {
        "大神已拒绝此订单服务"
    } else ""
    return str
}

fun godPushNoti(statusType: Int, orderBean: OrderBean): String? {
    // This is used only in state 13. The state 6 text prints refundMoney * 0.01 directly, without
    // getPriceText.
    val income = (orderBean.allMoney - orderBean.refundMoney) * orderBean.rate * 0.01
    // Unlike godPush, there are no ownership checks here, so states 4, 5 and 8 always get one
    // fixed text each.
    return if (statusType == 1) {
        "有人给你下单了: 对方给你下了订单,但还没有支付,找他聊聊吧"
    } else if (statusType == 2) {
        "对方已下单: 对方已支付订单，是否接单？"
    } else if (statusType == 12) {
        "订单已取消: 对方已取消了订单，找他聊聊吧"
    } else if (statusType == 16) {
        "订单待服务: 老板申请开始服务，或预约时间已到，开始服务吗？"
    } else if (statusType == 4) {
        "订单已开始: 大神接单不易，如对服务过程不满，请联系客服进行处理，愿体验愉快"
    } else if (statusType == 13) {
        // Uses the same payout arithmetic as godPush's state 13 branch.
        if (orderBean.income > 0) {
            "订单已完成: 金额：${getPriceText((orderBean.allMoney - orderBean.refundMoney) * 0.01 - income)}饭团已到账。接单辛苦了，保持愉快心情，再接再厉，迎接更多的订单吧！"
        } else {
            "订单已完成: 喜欢他就给个评价吧！"
        }
    } else if (statusType == 14) {
        "感谢您的评价: 体验不错可以再来一单"
    } else if (statusType == 6) {
        "退款成功: 该订单${orderBean.refundMoney * 0.01}饭团退款，已原路返还"
    } else if (statusType == 5) {
        "申请退款: 老板申请退款，12小时内未处理将自动退款，请及时处理"
    } else if (statusType == 8) {
        "退款被拒绝: 大神已拒绝您的退款申请，等待您处理"
    } else if (statusType == 3) {
        "大神已接单: 如需立即开始此订单，请点击进入"
    } else if (statusType == 17) {
        "大神已拒绝此订单服务"
    } else ""
}
