/*
 * Shows one order's refund request, lets the user reject, agree to, appeal or confirm it, and
 * counts down to the processing deadline. initView reads the order type and order number from the
 * intent and wires the buttons. bindData fetches the refund detail through the view model, fills
 * the views, shows one of three status layouts chosen by refund state and order type, and may
 * start the countdown. A Timer posts one message per second to a Handler, which steps the
 * day/hour/minute/second fields down and redraws timerTextView. Actions that change the refund set
 * needSendMessage, so the next successful fetch sends the refund bean once as an order message.
 */
package com.brinera.wanre.order.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.brinera.wanre.R
import com.brinera.wanre.base.BaseActivity
import com.brinera.wanre.bean.RefoundBean
import com.brinera.wanre.order.OrderViewModel
import com.brinera.wanre.order.SubmitAppealDialogFragment
import com.brinera.wanre.util.getPriceText
import com.brinera.wanre.util.sendOrderMessage
import com.brinera.wanre.util.setGV
import com.brinera.wanre.util.RouteUtils
import com.brinera.wanre.util.TimeTest
import io.rong.imkit.RongIM
import java.util.Timer
import java.util.TimerTask

class RefundDetailActivity : BaseActivity<OrderViewModel>() {

    lateinit var orderSn: String

    /**
     * Type 1 picks the first layout and text set in each state branch; any other value picks the
     * alternate set and is sent as the second argument of sendOrderMessage (orderType != 1).
     */
    private var orderType: Int = 0
    //倒计时
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private lateinit var timerTextView: TextView

    /**
     * Countdown fields. bindData resets them to -1, the branches for states 5 and 8 load them from
     * TimeTest, and the handler decrements them once per tick.
     */
    private var day: Int = 0
    private var hour: Int = 0
    private var minute: Int = 1
    private var second: Int = 0

    /**
     * Set after a successful reject or agree; the next completed refund fetch sends the bean and
     * clears the flag.
     */
    var needSendMessage: Boolean = false

    /**
     * Text placed before and after the coloured countdown. textColor is hex without '#', because
     * the handler adds it.
     */
    private var timerLeftStr = ""
    private var timerRightStr = ""
    private var endText: String = ""
    private var textColor = "FF3000"
    /**
     * Assigned only inside the refund-detail observer, and sendMessage is called only from there
     * after the assignment, so it is never read before it is set.
     */
    private lateinit var refoundBean: RefoundBean

    override fun initView() {
        // Defaults to 1 when the extra is absent.
        orderType = intent.getIntExtra("type", 1)
        orderSn = intent.getStringExtra("orderSn")
        setListener()
    }

    private fun setListener() {
        findViewById<Button>(R.id.btnReject).setOnClickListener {
            // After a successful reject, bindData refetches the detail; because needSendMessage is
            // already true, the refreshed bean is sent once rendering finishes.
            val value = mViewModel?.rejectRefound(orderSn)
            value?.observe(this, { data ->

                if (data.status == 0) {
                    needSendMessage = true
                    bindData()
                }
            })

        }

        findViewById<Button>(R.id.btnReceive).setOnClickListener {
            // A successful agree opens order detail with type 2 and isConfirm instead of
            // re-rendering. The message flag is set, but no fetch runs here before finish.
            val value = mViewModel?.agreeRefound(orderSn)
            value?.observe(this, { data ->
                if (data.status == 0) {
                    needSendMessage = true
                    RouteUtils.routeOrderDetail(this, orderSn, 2,isConfirm = true)
                    finish()
                }


            })
        }

        findViewById<Button>(R.id.btnAppeal).setOnClickListener {

            // The appeal is submitted only from the dialog's confirm button. On success the detail
            // is refetched, a private chat opens with the given support target id, and the screen
            // closes.
            SubmitAppealDialogFragment(object : SubmitAppealDialogFragment.OnClickLstener {
                override fun onConfirmClick() {
                    val value = mViewModel?.submitAppeal(orderSn)
                    value?.observe(this@RefundDetailActivity, { data ->
                        if (data.status == 0) {
                            bindData()
                            RongIM.getInstance()
                                .startPrivateChat(this@RefundDetailActivity, "RQs9-wNbfjlASkQCUKqwgg", "官方客服")
                            finish()
                        }
                    })
                }

                override fun onCancelClick() {
                }
            }).show(supportFragmentManager, "")
        }

        //更新订单状态后发送订单消息并跳转订单详情
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Moves the order to status 13, then fetches the full order detail so its orderInfo
            // can be serialised with Gson and sent as an order message before opening the order
            // detail page.
            val value = mViewModel?.updateOrderStatus(orderSn, 13)
            value?.observe(this, Observer { data ->
                if (data.status == 0) {
                    val observe = mViewModel?.orderDetail(orderSn)
                    observe?.observe(this, { data ->
                        if (data.status == 0) {
                            val json = Gson().toJson(data.data.orderInfo)
                            sendOrderMessage(json, false)
                            RouteUtils.routeOrderDetail(this, orderSn, orderType)
                            finish()
                        }
                    })
                }
            })
        }
    }

    override fun bindData() {
        // Cancels any running timer and resets the counters before each fetch. Otherwise a refresh
        // could leave two timers ticking the same fields.
        timer?.cancel()
        timer = null
        timerTask = null
        minute = -1
        second = -1
        day = -1
        hour = -1
        // Reread on every fetch. orderType is only ever assigned from this intent extra.
        orderType = intent.getIntExtra("type", 1)
        val value = mViewModel?.refoundDetail(orderSn)
        value?.observe(this, Observer {
            if (it.status != 0) {
                return@Observer
            }
            refoundBean = it.data.refundDetail
            // Copies state into orderState and stamps orderSn, so the JSON sent by sendMessage
            // carries both.
            refoundBean.orderState = refoundBean.state
            refoundBean.orderSn = orderSn
            val data = it.data.refundDetail

            Glide.with(findViewById<ImageView>(R.id.ivSKillLogo))
                .load(data.icon.url)
                .placeholder(R.drawable.bg_d8d8d8_20)
                .apply(RequestOptions().transform(RoundedCorners(40)))
                .into(findViewById<ImageView>(R.id.ivSKillLogo))
            findViewById<TextView>(R.id.tvSkillName).text = data.title
            // The displayed price is price × discount × 0.001. For example, price 100 with
            // discount 80 gives 8.0.
            findViewById<TextView>(R.id.tvSkillPrice).text =
                getPriceText(data.price * data.discount * 0.001) + " " + data.priceUnit
            //退款类型
            findViewById<TextView>(R.id.tvRefoundType).text =
                if (data.refundType == 1) "全额退款" else "部分退款"
            //退款原因
            findViewById<TextView>(R.id.tvRefoundReason).text = data.refundReasonDesc
            //退款金额
            findViewById<TextView>(R.id.tvRefoundAmount).text =
                getPriceText(data.refundMoney * 0.01) + " 币"
            findViewById<TextView>(R.id.tvMark).text = data.remark
            findViewById<TextView>(R.id.tvStatus).text = data.stateDesc

            // tv_time starts hidden on each render; only the branches that need it show it again.
            findViewById<TextView>(R.id.tv_time).setGV(false)

            // Only states 5, 6, 8 and 9 change layouts. Any other state keeps the common fields
            // filled above and the layout visibility already in place.
            when (data.state) {

                //退款处理倒计时
                5 -> {

                    // The deadline is createTime + limitTime. The remaining parts are measured
                    // from currentSystemTime in the payload, not from the device clock.
                    val endTime = data.createTime + data.limitTime
                    val currentTime = data.currentSystemTime
                    day = TimeTest.getDay(currentTime, endTime)
                    hour = TimeTest.getHour(currentTime, endTime)
                    second = TimeTest.getSecond(currentTime, endTime)
                    minute = TimeTest.getMins(currentTime, endTime)

                    if (orderType == 1) {

                        val clBossPending = findViewById<ConstraintLayout>(R.id.clBossPending)

                        setGv(clBossPending)
                        timerTextView = findViewById(R.id.tvWaitDes)
                        findViewById<TextView>(R.id.tvStatus).text = "待处理退款申请"
                        timerLeftStr = "如"
                        timerRightStr = "后未处理，未处理钱款将退还；请及时联系大神协商退款事宜"
                        textColor = "FF3000"
                    } else {
                        val clBossPending = findViewById<ConstraintLayout>(R.id.clGodPending)

                        setGv(clBossPending)
                        findViewById<TextView>(R.id.tv_time).setGV(true)
                        timerTextView = findViewById(R.id.tv_time)
                        findViewById<TextView>(R.id.tvStatus).text = "请处理退款申请"
                        timerLeftStr = "如"
                        timerRightStr = "后未处理，未处理钱款将退还给用户"
                        textColor = "FFffff"
                    }
                    // Starts the ticking only after timerTextView and the surrounding strings are
                    // set, because the first tick fires immediately.
                    startTImer()

                }

                // State 6 shows nothing here: it opens order detail and closes this screen.
                6 -> {
                    //此状态只跳页面
                    RouteUtils.routeOrderDetail(this, orderSn, orderType)
                    finish()

                }
                //申诉中
                9 -> {
                    if (orderType == 1) {

                        val clGodPending = findViewById<ConstraintLayout>(R.id.clGodPending)
                        setGv(clGodPending)
                        findViewById<TextView>(R.id.tv_time).setGV(true)
                        findViewById<TextView>(R.id.tvStatus).text = "申诉中"
                        findViewById<TextView>(R.id.tv_time).text = "申诉将3个工作日内处理完毕"
                        findViewById<TextView>(R.id.tvTitle).text = "申诉已成功发起，请等待客服处理"
                        findViewById<TextView>(R.id.tvDes).text = "申诉成功之后钱款将原路返还"
                        findViewById<Button>(R.id.btnReject).setGV(false)
                        findViewById<Button>(R.id.btnReceive).setGV(false)

                    } else {
                        //用户已申诉
                        val clGodPending = findViewById<ConstraintLayout>(R.id.clGodPending)
                        setGv(clGodPending)
                        findViewById<TextView>(R.id.tvStatus).text = "用户已申诉"
                        findViewById<TextView>(R.id.tvTitle).text = "官方客服将联系你以了解申诉事宜"
                        findViewById<TextView>(R.id.tvDes).text =
                            "-请准备好相关的服务凭证；\n" +
                                    "-官方工作人员ID后有金色的「官方」标识，请注意识别，谨防诈骗；\n" +
                                    "-官方人员不会索要账号与密码等信息；" +
                                    "-如果官方人员与您联系24小时未获得答复，将自动退款给用户；"
                        findViewById<Button>(R.id.btnReject).setGV(false)
                        findViewById<Button>(R.id.btnReceive).setGV(false)
                    }
                }
                //退款未通过

                8 -> {
                    // State 8 always shows clBossRejectedByGod. Only order type 1 gets a
                    // countdown, loaded from the same deadline as state 5.
                    val clBossRejectedByGod =
                        findViewById<ConstraintLayout>(R.id.clBossRejectedByGod)
                    setGv(clBossRejectedByGod)


                    findViewById<TextView>(R.id.tvStatus).text = "退款未通过"
                    if (orderType == 1) {
                        findViewById<TextView>(R.id.tv_time).setGV(true)

                        val endTime = data.createTime + data.limitTime
                        val currentTime = data.currentSystemTime
                        day = TimeTest.getDay(currentTime, endTime)
                        hour = TimeTest.getHour(currentTime, endTime)
                        second = TimeTest.getSecond(currentTime, endTime)
                        minute = TimeTest.getMins(currentTime, endTime)
                        findViewById<TextView>(R.id.tvRemainTime).text = "你可以向客服提交申诉"
                        timerTextView = findViewById(R.id.tv_time)

                        timerLeftStr = ""
                        timerRightStr = "后，若超时未处理钱款将打给大神"
                        textColor = "FFffff"
                        startTImer()
                    } else {


                        // This sets visibility again after the clBossRejectedByGod call just
                        // above, so clBossPending is the one left visible.
                        val clBossPending = findViewById<ConstraintLayout>(R.id.clBossPending)
                        setGv(clBossPending)
                        findViewById<TextView>(R.id.tvWaitDes).text = "\n您已拒绝退款,待老板确认\n"
                    }
                }

            }
            // Runs after the views are filled, so the sent bean reflects the fresh fetch.
            if (needSendMessage) {
                sendMessage()
            }
        })
    }

    /**
     * The flag check and reset run under the activity lock, so one reject or agree produces at
     * most one message even if called repeatedly.
     */
    @Synchronized
    fun sendMessage() {
        if (needSendMessage) {
            val json= Gson().toJson(refoundBean)
            sendOrderMessage(json, orderType != 1)
            needSendMessage = false
        }
    }

    /**
     * 只显示指定的状态布局，隐藏其余的退款状态布局
     */
    private fun setGv(constraintLayout: ConstraintLayout) {
        findViewById<ConstraintLayout>(R.id.clBossPending).setGV(false)
        findViewById<ConstraintLayout>(R.id.clGodPending).setGV(false)
        findViewById<ConstraintLayout>(R.id.clBossRejectedByGod).setGV(false)

        constraintLayout.setGV(true)
    }

    private fun startTImer() {
        // TimerTask.run executes on the Timer's background thread. It only posts a message, and
        // the view changes happen in the handler.
        timerTask = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 0
                handler.sendMessage(message)
            }
        }
        timer = Timer()
        // Zero initial delay and a 1000 ms period, so the first decrement happens at once.
        timer?.schedule(timerTask, 0, 1000)
    }

    private val handler = @SuppressLint("HandlerLeak")
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Seconds borrow from the next larger unit. For example, 0 days, 1 hour, 0 minutes, 0
            // seconds becomes 0 hours, 59 minutes, 59 seconds.
            if (second == 0) {
                if (minute > 0) {
                    minute -= 1
                    second = 59
                } else if (hour > 0) {
                    hour -= 1
                    minute = 59
                    second = 59
                } else if (day > 0) {
                    day -= 1
                    hour = 23
                    minute = 59
                    second = 59
                } else {
                    // When every unit is zero, the detail is refetched, which cancels this timer
                    // through bindData. Then "结束" is shown and the timer references are cleared.
                    bindData()
                    timerTextView.text = "结束"
                    timer?.cancel()
                    timer = null
                    timerTask?.let {
                        timerTask = null
                    }
                    return
                }

            } else {
                second -= 1
            }
            val s = StringBuilder()
            // Leading zero units are dropped; once a unit is printed, all smaller ones print with
            // two digits. For example, day 0, hour 0, minute 5, second 0 gives "05分00秒".
            if (day > 0)
                s.append(String.format("%02d", day) + "天")
            if (hour > 0 || (hour == 0 && day > 0))
                s.append(String.format("%02d", hour) + "时")
            if (minute > 0 || (minute == 0 && s.isNotEmpty()))
                s.append(String.format("%02d", minute) + "分")

            if (second > 0 || (second == 0 && s.isNotEmpty()))
                s.append(String.format("%02d", second) + "秒")

            // Html.fromHtml renders the font tag, so only the countdown part takes textColor.
            timerTextView.text = Html.fromHtml(
                "$timerLeftStr <font color='#$textColor'>${s}</font> $timerRightStr"
            )
        }
    }

    override fun findView() {
    }

    override fun getContentView(): Int {
        return R.layout.activity_refund_detail
    }

    override fun getPlaceholderViewId(): Int {
        // Zero is returned as the placeholder view id.
        return 0
    }

    override fun onDestroy() {
        // Cancelling here stops the Timer from posting new ticks after the activity is destroyed.
        timer?.cancel()
        timer = null
        timerTask?.let {
            timerTask = null
        }
        minute = -1
        second = -1
        super.onDestroy()
    }
}
