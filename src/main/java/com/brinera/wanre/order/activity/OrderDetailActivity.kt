/*
 * Shows a single order loaded by its orderSn, seen from one of two sides picked by the intent's
 * "type" (1 uses godInfo as the other party, 2 uses bossInfo). initView reads the intent, wires
 * the click handlers and subscribes to "order_status" events, and each event calls bindData.
 * bindData fetches the order through the view model and fills every view. It then switches on
 * orderState to pick one action panel and, for states with a deadline, starts a one-second
 * countdown. A Timer thread posts ticks to a main-thread Handler that counts day, hour, minute and
 * second down and calls bindData again when they reach zero. All of these share orderInfo and the
 * countdown fields, so bindData must succeed once before orderInfo is read.
 */
package com.brinera.wanre.order.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.brinera.wanre.R
import com.brinera.wanre.base.BaseActivity
import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.OrderInfo
import com.brinera.wanre.event.OrderDetailStatusChangeEvent
import com.brinera.wanre.game.GameViewModel
import com.brinera.wanre.order.OrderViewModel
import com.brinera.wanre.party.utils.ToastUtils
import com.brinera.wanre.util.DateFormatUtil
import com.brinera.wanre.util.getPriceText
import com.brinera.wanre.util.sendOrderMessage
import com.brinera.wanre.util.setGV
import com.brinera.wanre.util.RouteUtils
import com.brinera.wanre.util.TimeTest
import com.jeremyliao.liveeventbus.LiveEventBus

import io.rong.imkit.RongIM

import java.util.Timer
import java.util.TimerTask

/**
 * The listener classes and RejectOrderTarget receive this activity, which is why orderInfo,
 * orderType, isRejectOrder and needSendMessage are internal rather than private.
 */
class OrderDetailActivity :
    BaseActivity<OrderViewModel>() {
    private val tvCopyOrderId by lazy { findViewById<TextView>(R.id.tvCopyOrderId) }
    private val tvName by lazy { findViewById<TextView>(R.id.tvName) }
    private val tvConstractSkiller by lazy { findViewById<TextView>(R.id.tvConstractSkiller) }
    private val tvCancelOrder by lazy { findViewById<TextView>(R.id.tvCancelOrder) }
    private val btnPayNow by lazy { findViewById<Button>(R.id.btnPayNow) }
    private val btnReceive by lazy { findViewById<Button>(R.id.btnReceive) }
    private val btnReject by lazy { findViewById<Button>(R.id.btnReject) }
    private val btnNoTifyGod by lazy { findViewById<Button>(R.id.btnNoTifyGod) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.tvStatus) }
    private val ivSKillLogo by lazy { findViewById<ImageView>(R.id.ivSKillLogo) }
    private val tvSkillName by lazy { findViewById<TextView>(R.id.tvSkillName) }
    private val tvSkillPrice by lazy { findViewById<TextView>(R.id.tvSkillPrice) }
    private val gFlavorRate by lazy { findViewById<View>(R.id.gFlavorRate) }
    private val tvTotalAmountLable by lazy { findViewById<TextView>(R.id.tvTotalAmountLable) }
    private val tvTotalAmount by lazy { findViewById<TextView>(R.id.tvTotalAmount) }
    private val tvTotalAmount2 by lazy { findViewById<TextView>(R.id.tvTotalAmount2) }
    private val tvFlavorRateAmount by lazy { findViewById<TextView>(R.id.tvFlavorRateAmount) }
    private val tvServer by lazy { findViewById<TextView>(R.id.tvServer) }
    private val tvOrderId by lazy { findViewById<TextView>(R.id.tvOrderId) }
    private val tvOrderTime by lazy { findViewById<TextView>(R.id.tvOrderTime) }
    private val tvNotice by lazy { findViewById<TextView>(R.id.tvNotice) }
    private val CLNotice by lazy { findViewById<View>(R.id.CLNotice) }
    private val CLStatus by lazy { findViewById<View>(R.id.CLStatus) }
    private val clWaitToPay by lazy { findViewById<ConstraintLayout>(R.id.clWaitToPay) }
    private val clNotifyGod by lazy { findViewById<ConstraintLayout>(R.id.clNotifyGod) }
    private val clReceiveOrder by lazy { findViewById<ConstraintLayout>(R.id.clReceiveOrder) }
    private val CLCancel by lazy { findViewById<ConstraintLayout>(R.id.CLCancel) }
    private val tvRemainTime by lazy { findViewById<TextView>(R.id.tvRemainTime) }
    private val tvReson by lazy { findViewById<TextView>(R.id.tvReson) }
    /**
     * Assigned only inside bindData's observer when the response status is 0; reading it earlier
     * throws, hence the isInitialized guards in the click handlers.
     */
    internal lateinit var orderInfo: OrderInfo
    /**
     * Comes from the intent extra "type", defaulting to 1. Every when on it handles only 1 and 2,
     * so any other value leaves the party name, labels and totals unset.
     */
    internal var orderType = 1
    /**
     * Read and cleared by sendMessage; while true, the next message is serialized with orderState
     * 17 instead of the real state.
     */
    internal var isRejectOrder = false
    /**
     * Taken from the intent and cleared after the first sendMessage, so at most one order message
     * goes out per true setting even though bindData runs many times.
     */
    internal var needSendMessage = false
    /**
     * Scoped to this activity through ViewModelProviders.of(this), so it lives as long as the
     * activity's view-model store.
     */
    internal val gameViewModel: GameViewModel by lazy {
        ViewModelProviders.of(this)
            .get(GameViewModel::class.java)
    }

    override fun findView() {
    }

    override fun initView() {
        orderType = intent.getIntExtra("type", 1)
        needSendMessage = intent.getBooleanExtra("needSendMessage", false)
        setListener()
        // No later branch calls setGV(true) on tvCancelOrder, so for type 2 it stays hidden across
        // every rebind.
        if (2 == orderType) {
            tvCancelOrder.setGV(false)
        }

        // Each "order_status" event triggers a full reload through bindData, which also restarts
        // any countdown.
        LiveEventBus
            .get(
                "order_status",
                OrderDetailStatusChangeEvent::class.java
            )
            .observe(this@OrderDetailActivity, {
                bindData()
            })
    }

    private fun setListener() {
        tvCopyOrderId.setOnClickListener {
            val myClipboard: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // orderInfo is lateinit and only assigned once the detail loads. A tap before that
            // is ignored.
            if (!::orderInfo.isInitialized) return@setOnClickListener
            val myClip: ClipData = ClipData.newPlainText("Label", orderInfo?.orderSn)
            myClipboard.setPrimaryClip(myClip)
            ToastUtils.showToast("复制成功")
        }
        // Opens the profile of the other party: godInfo for type 1, bossInfo for type 2. Taps
        // before the order loads do nothing.
        tvName.setOnClickListener {
            if (::orderInfo.isInitialized) {
                when (orderType) {
                    1 -> {
                        RouteUtils.routePersonal_main_homeActivity(
                            this,
                            orderInfo!!.godInfo.userId
                        )
                    }
                    2 -> {
                        RouteUtils.routePersonal_main_homeActivity(
                            this,
                            orderInfo!!.bossInfo.userId
                        )
                    }
                }
            }
        }
        // Starts a RongIM private chat with the same party that tvName shows, using its userId and
        // username.
        tvConstractSkiller.setOnClickListener {
            if (::orderInfo.isInitialized) {
                when (orderType) {
                    1 -> {
                        RongIM.getInstance().startPrivateChat(
                            this,
                            orderInfo.godInfo.userId,
                            orderInfo.godInfo.username
                        )
                    }
                    2 -> {
                        RongIM.getInstance().startPrivateChat(
                            this,
                            orderInfo.bossInfo.userId,
                            orderInfo.bossInfo.username
                        )
                    }
                }
            }
        }
        btnPayNow.setOnClickListener(PayNowClickListener(this@OrderDetailActivity))
        tvCancelOrder.setOnClickListener(
            CancelOrderClickListener(
                this@OrderDetailActivity
            )
        )
        btnReceive.setOnClickListener(ReceiveClickListener(this@OrderDetailActivity))
        btnReject.setOnClickListener(RejectClickListener(this))
        // Serializes the whole current orderInfo with Gson and sends it with false as the second
        // flag. sendMessage instead passes orderType != 1.
        btnNoTifyGod.setOnClickListener {
            val orderInfoJson = Gson().toJson(orderInfo)
            sendOrderMessage(orderInfoJson, false)
            ToastUtils.showToast("已通知大神，请耐心等待！")
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_order_detail
    }

    override fun getPlaceholderViewId(): Int {
        return 0
    }

    /**
     * Called from order-status events and from the countdown when it reaches zero. Each call stops
     * the running countdown before fetching, so an old Timer never keeps ticking the fields the
     * new data is about to set.
     */
    public override fun bindData() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (timerTask != null)
            timerTask = null
        // -1 marks the countdown as unset. States without a deadline leave these at -1, and
        // startTImer only runs in branches that first assign all four.
        minute = -1
        second = -1
        day = -1
        hour = -1
        // The orderSn extra is passed on as is. Only a response with status 0 updates the screen;
        // any other status leaves the previous content in place.
        mViewModel?.orderDetail(intent.getStringExtra("orderSn"))
            ?.observe(this@OrderDetailActivity, { it ->
                if (it.status == 0) {
                    orderInfo = it.data.orderInfo
                    tvStatus.text = orderInfo?.orderStateDesc
                    Glide.with(ivSKillLogo)
                        .load(orderInfo.icon.url)
                        .placeholder(R.drawable.bg_d8d8d8_20)
                        .apply(RequestOptions().transform(RoundedCorners(40)))
                        .into(ivSKillLogo)
                    tvSkillName.text = orderInfo?.title
                    // Unit price is price × discount × 0.001. For example, price 500 with discount
                    // 80 gives 40, shown before priceUnit and "x orderNum".
                    tvSkillPrice.text =
                        "${(orderInfo!!.price * orderInfo!!.discount * 0.001).getPriceText()} ${orderInfo!!.priceUnit} x ${orderInfo!!.orderNum}"
                    when (orderType) {
                        1 -> {
                            gFlavorRate.setGV(false)
                            tvName.text = orderInfo.godInfo.username
                            tvConstractSkiller.text = "联系大神"
                            tvTotalAmountLable.text = "总计: "
                            // Net amount is (allMoney − refundMoney) × 0.01. For example, 5000 −
                            // 1000 gives 40 coins. The second total repeats it because type 1 has
                            // no fee row.
                            tvTotalAmount.text = "${(((orderInfo!!.allMoney- orderInfo!!.refundMoney) * 0.01).getPriceText())} 币"
                            tvTotalAmount2.text = tvTotalAmount.text
                        }
                        2 -> {
                            // Type 2 shows the fee row: tvTotalAmount holds the net amount and
                            // tvTotalAmount2 holds the net amount minus rateAmount as the expected
                            // income.
                            gFlavorRate.setGV(true)
                            tvName.text = orderInfo.bossInfo.username
                            tvConstractSkiller.text = "联系老板"
                            tvTotalAmountLable.text = "预计收入: "

                            // The platform fee in coins: the net amount (allMoney minus
                            // refundMoney, in hundredths) times rate, a fraction. Example: net
                            // 5000, rate 0.1 gives a fee of 5; income shows 50 - 5 = 45.
                            val rateAmount =
                                ((orderInfo!!.allMoney - orderInfo!!.refundMoney)) * orderInfo!!.rate * 0.01
                            tvFlavorRateAmount.text =
                                "-" + rateAmount.getPriceText() + " 币"
                            tvTotalAmount.text = "${((orderInfo!!.allMoney- orderInfo!!.refundMoney) * 0.01).getPriceText()} 币"
                            tvTotalAmount2.text = "${(((orderInfo!!.allMoney - orderInfo!!.refundMoney) * 0.01) - rateAmount).getPriceText()} 币"
                        }
                    }
                    tvServer.text = DateFormatUtil.formatOrderDate(orderInfo.serveTime)
                    tvOrderId.text = orderInfo.orderSn
                    tvOrderTime.text = DateFormatUtil.formatOrderDate(orderInfo.createTime)
                    tvNotice.text = orderInfo?.orderRemark
                    // The remark block is turned on only when orderRemark is neither null nor
                    // empty.
                    CLNotice.setGV(!orderInfo?.orderRemark.isNullOrEmpty())
                    when (orderInfo.orderState) {
                        //待付款
                        1 -> {
                            // Every branch that calls setGv shows exactly one of the four panels.
                            // States 5, 8 and 9 and unknown states leave the panels as the
                            // previous bind set them.
                            setGv(clWaitToPay)
                            tvCancelOrder.text = "取消订单"
                            tvStatus.text = "待付款"
                            // The deadline is creation time plus limitTime. The remaining span is
                            // measured from the server-supplied currentSystemTime rather than the
                            // device clock, and TimeTest splits it into the four countdown fields.
                            val endTime: Long =
                                orderInfo!!.createTime + (orderInfo!!.limitTime)
                            val nowTime: Long = orderInfo!!.currentSystemTime
                            day = TimeTest.getDay(nowTime, endTime)
                            hour = TimeTest.getHour(nowTime, endTime)
                            second = TimeTest.getSecond(nowTime, endTime)
                            minute = TimeTest.getMins(nowTime, endTime)
                            if (orderType == 1) {
                                timerLeftStr = ""
                                timerRightStr = " 后，如果您未付款，订单将自动关闭"
                                btnPayNow.setGV(true)
                            } else {
                                timerLeftStr = ""
                                timerRightStr = "  后，如果老板未付款，订单将自动关闭，点击下方“联系他”与老板聊聊吧"
                                btnPayNow.setGV(false)
                            }
                            // The final text is timerLeftStr, the red countdown, then
                            // timerRightStr. Both strings must be set before the first tick, which
                            // fires immediately.
                            startTImer()
                        }
                        //	待接单
                        2 -> {
                            tvStatus.text = "待接单"
                            if (orderType == 1) {
                                setGv(clNotifyGod)
                            } else {
                                setGv(clReceiveOrder)
                            }
                        }
                        //	待服务
                        3 -> {
                            setGv(clWaitToPay)
                            tvStatus.text = "待服务"
                            val endTime =
                                orderInfo!!.startTime
                            val nowTime = orderInfo!!.currentSystemTime
                            if (orderType == 1) {
                                //1、使用时间已到或您想提前找大神，等待大神响应
                                btnPayNow.text = "立即服务"
                                tvCancelOrder.text = "退款"
                                // Once the start time has passed no countdown runs; a fixed
                                // message is shown and the pay button is hidden for type 1.
                                if (nowTime >= endTime) {
                                    tvRemainTime.text =
                                        "预约时间已到或您想提前向大神索要服务，等待大神响应"
                                    btnPayNow.setGV(false)
                                } else {
                                    //2、.后续服务时间还有xx天xx小时，是否提前要求服务？
                                    btnPayNow.setGV(true)
                                    day = TimeTest.getDay(nowTime, endTime)
                                    hour = TimeTest.getHour(nowTime, endTime)
                                    second = TimeTest.getSecond(nowTime, endTime)
                                    minute = TimeTest.getMins(nowTime, endTime)
                                    timerLeftStr = "距离预约的服务时间还有 "
                                    timerRightStr = "  ，是否提前要求服务？"
                                    startTImer()
                                }
                            } else {
                                //1、老板申请开始服务，或预约时间已到，现在开始服务吗？
                                if (nowTime >= endTime) {
                                    tvRemainTime.text = "老板申请开始服务，或预约时间已到，现在开始服务吗？"
                                    btnPayNow.text = "开始服务"
                                    btnPayNow.setGV(true)
                                } else {
                                    //2、后续服务时间还有xx天xx小时，也可以建议老板申请提前服务哦
                                    btnPayNow.setGV(false)
                                    day = TimeTest.getDay(nowTime, endTime)
                                    hour = TimeTest.getHour(nowTime, endTime)
                                    second = TimeTest.getSecond(nowTime, endTime)
                                    minute = TimeTest.getMins(nowTime, endTime)
                                    timerLeftStr = "距离预约的服务时间还有 "
                                    timerRightStr = "  ，也可以建议老板申请提前服务哦"
                                    startTImer()
                                }
                            }
                        }
                        //服务中
                        4 -> {
                            setGv(clWaitToPay)
                            tvStatus.text = "进行中"
                            if (orderType == 1) {
                                tvCancelOrder.text = "退款"
                                btnPayNow.text = "确定完成"
                                btnPayNow.setGV(true)
                                // For type 1 the countdown runs toward completeTime. Type 2 gets
                                // only a fixed hint and no button.
                                val endTime: Long =
                                    orderInfo!!.completeTime
                                val nowTime: Long = orderInfo!!.currentSystemTime
                                day = TimeTest.getDay(nowTime, endTime)
                                hour = TimeTest.getHour(nowTime, endTime)
                                second = TimeTest.getSecond(nowTime, endTime)
                                minute = TimeTest.getMins(nowTime, endTime)
                                timerLeftStr = ""
                                timerRightStr = " 后，如果您仍未确定完成，系统会自动确认，钱款将会打给大神"
                                startTImer()
                            } else {
                                //1、.服务中遇到问题不要着急，和客户积极沟通，记得保留游戏截图和连麦记录
                                tvRemainTime.text =
                                    "服务中遇到问题不要着急，和用户积极沟通，记得保留游戏截图和连麦记录"
                                btnPayNow.setGV(false)
                            }
                        }
                        //跳转退款详情
                        5,8,9 -> {
                            // These states have their own refund screen, so this one opens it with
                            // the same orderSn and type and closes. Code after the when, including
                            // sendMessage, still runs in this call.
                            RouteUtils.routeRefundDetail(this,intent.getStringExtra("orderSn"),orderType)
                            finish()
                        }
                        //已退款
                        6 -> {
                            setGv(clWaitToPay)
                            tvStatus.text = "退款成功"
                            // Shows the refunded amount as refundMoney × 0.01; for example,
                            // refundMoney 2500 reads 25 coins.
                            tvRemainTime.text =
                                "该订单（${(orderInfo!!.refundMoney * 0.01).getPriceText()} 币）退款，已原路返还"
                            tvRemainTime.setGV(true)
                            tvCancelOrder.setGV(false)
                            btnPayNow.setGV(false)
                        }
                        12 -> {
                            tvStatus.text = "订单已取消"
                            // The cancelled state shows cancelReason inside the CLCancel panel
                            // instead of the shared action panel.
                            tvReson.text = orderInfo!!.cancelReason
                            tvCancelOrder.setGV(false)
                            setGv(CLCancel)
                        }
                        //自动已确认
                        13 -> {

                            tvStatus.text = "已完成"
                            setGv(clWaitToPay)
                            // States 13, 14 and 15 hide the cancel view and vary only the hint and
                            // the pay button text by orderType. Type 2 hides tvRemainTime, and no
                            // later branch turns it back on.
                            tvCancelOrder.setGV(false)
                            if (orderType == 1) {
                                tvRemainTime.text = "订单已完成，给个好评吧！"
                                btnPayNow.text = "评价"
                            } else {
                                tvRemainTime.setGV(false)
                                btnPayNow.text = "查看余额"
                            }
                        }

                        //买家已确定
                        14->{
                            setGv(clWaitToPay)
                            tvStatus.text = "已完成"
                            tvCancelOrder.setGV(false)
                            if (orderType == 1) {
                                tvRemainTime.text = "感谢您的满意，体验不错可以再来一单"
                                btnPayNow.text = "再来一单"
                            } else {
                                tvRemainTime.setGV(false)
                                btnPayNow.text = "查看余额"
                            }
                        }

                        //已完成
                        15 -> {
                            setGv(clWaitToPay)
                            tvStatus.text = "已完成"
                            tvCancelOrder.setGV(false)
                            if (orderType == 1) {
                                // canModifyEvaluate comes from the response data, not orderInfo.
                                // When it is false, the whole CLStatus block is turned off.
                                if (it.data.canModifyEvaluate) {
                                    tvRemainTime.text =
                                        "很抱歉给您不满意的体验，大神接单不易，48小时内可修改评价"
                                    btnPayNow.text = "修改评价"
                                } else {
                                    CLStatus.setGV(false)
                                }
                            } else {
                                tvRemainTime.setGV(false)
                                btnPayNow.text = "查看余额"
                            }
                        }
                        //	待服务（预约的单子）
                        16 -> {
                            setGv(clWaitToPay)
                            tvStatus.text = "待服务"
                            tvCancelOrder.text = "退款"
                            if (orderType == 1) {
                                tvRemainTime.text =
                                    "预约时间已到或您想提前向大神索要服务，等待大神响应"
                                btnPayNow.setGV(false)
                            } else {
                                tvRemainTime.text = "老板申请开始服务，或预约时间已到，现在开始服务吗？"
                                btnPayNow.text = "开始服务"
                                btnPayNow.setGV(true)
                            }
                        }
                        else -> {

                        }
                    }
                    // Sending waits until bindData has succeeded, because sendMessage reads
                    // orderInfo.
                    if (needSendMessage) {
                        sendMessage()
                    }
                }
            })
    }

    /**
     * Locks on the activity instance, and the needSendMessage check inside means concurrent calls
     * send at most once.
     */
    @Synchronized
    fun sendMessage() {
        if (needSendMessage) {
            // The real state is saved so the reject marker 17 is used only for the serialized
            // copy. It is restored right after, together with clearing isRejectOrder.
            val tmpOrderState = orderInfo!!.orderState;
            if(isRejectOrder){
                orderInfo!!.orderState = 17;
            }
            val gson = Gson()
            val orderInfoJson = gson.toJson(orderInfo)
            // The second flag is true for type 2 and false for type 1.
            sendOrderMessage(orderInfoJson, orderType != 1)
            if(isRejectOrder){
                orderInfo!!.orderState = tmpOrderState;
                isRejectOrder = false;
            }
            needSendMessage = false
        }
    }

    /**
     * 设置GV
     */
    private fun setGv(cl: ConstraintLayout) {
        // All four panels get setGV(false) first, so that the final setGV(true) on cl leaves only
        // the chosen one on.
        clWaitToPay.setGV(false)
        CLCancel.setGV(false)
        clNotifyGod.setGV(false)
        clReceiveOrder.setGV(false)
        cl.setGV(true)
    }

    /**
     * Both are replaced on each startTImer and dropped by bindData, by the zero branch of the
     * handler and by onDestroy.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private fun startTImer() {
        // The task runs on the Timer's own thread, so it only posts a message and leaves all field
        // and view updates to the handler.
        timerTask = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 0
                handler.sendMessage(message)
            }
        }
        timer = Timer()
        // Zero delay means the first tick comes at once and subtracts one second from the value
        // bindData computed. For example, 0d 0h 1m 0s first shows "59秒".
        timer!!.schedule(timerTask, 0, 1000)
    }

    /**
     * Countdown state, written by bindData and decremented only by the handler on the main thread.
     */
    private var day = 0
    private var hour = 0
    private var minute = 1
    private var second = 0
    private var timerLeftStr = ""
    private var timerRightStr = ""
    private var endText = ""

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Borrows from the next larger unit when seconds are zero. For example, 0d 1h 0m 0s
            // becomes 0h 59m 59s. With all four at zero it reloads the order, shows the end text
            // and stops the timer.
            if (second == 0) {
                if (minute > 0) {
                    minute -= 1
                    second = 59
                } else {
                    if (hour > 0) {
                        hour -= 1
                        minute = 59
                        second = 59
                    } else {
                        if (day > 0) {
                            day -= 1
                            hour = 23
                            minute = 59
                            second = 59
                        } else {
                            // The reload already cancels the timer and resets the fields to -1.
                            // The lines after it clear the references again and return before any
                            // formatting.
                            bindData()
                            tvRemainTime.text = "结束"
                            timer?.cancel()
                            timer = null
                            timerTask = null
                            return
                        }
                    }
                }
            } else {
                second -= 1
            }
            val timeBuilder = StringBuilder()
            // Leading zero units are left out, but once a larger unit is shown every smaller one
            // is shown. For example, 1d 0h 5m 0s prints "01天00时05分00秒", while 0d 0h 0m 7s prints
            // "07秒".
            if (day > 0) {
                val timeTextHour = String.format(
                    "%02d",
                    day
                )
                timeBuilder.append("${timeTextHour}天")
            }
            if (hour > 0 || (hour == 0 && day > 0)) {
                val timeTextHour = String.format(
                    "%02d",
                    hour
                )
                timeBuilder.append("${timeTextHour}时")
            }
            if (minute > 0 || (minute == 0 && timeBuilder.isNotEmpty())) {
                val timeTextMin = String.format(
                    "%02d",
                    minute
                )
                timeBuilder.append("${timeTextMin}分")
            }
            if (second > 0 || (second == 0 && timeBuilder.isNotEmpty())) {
                val timeTextSecond =
                    String.format(
                        "%02d",
                        second
                    )
                timeBuilder.append("${timeTextSecond}秒")
            }
            // The countdown sits in a red font tag between the left and right strings.
            // Html.fromHtml turns this into styled text.
            tvRemainTime.text = Html.fromHtml("$timerLeftStr <font color='#FF3000'>${timeBuilder.toString()}</font> $timerRightStr")
        }
    }

    fun dismissProgressDialog() = hideLoadingDialog()

    /**
     * Hands the reject result to a RejectOrderObserver built around a RejectOrderTarget for this
     * activity.
     */
    fun onRejectOrderSuccess(result: BaseBean<Any>) =
        RejectOrderObserver(RejectOrderTarget(this)).onChanged(result)

    // DialogObserver has already shown the server's message.
    fun onRequestFailed(result: BaseBean<Any>) {}

    override fun onDestroy() {
        // Stops the Timer so no new ticks are posted to the handler once the activity is gone.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask = null
        }
        minute = -1
        second = -1
        super.onDestroy()
    }
}

/**
 * The same success test bindData applies inline: a response counts as successful only when status
 * is 0.
 */
internal fun BaseBean<*>.success() = status == 0
