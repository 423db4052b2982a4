/*
 * Confirmation screen for booking another user's skill. It reads the user and skill from the
 * launching intent, shows the unit price after any discount, and lets the user set a quantity of 1
 * to 99 (with the buttons or by typing), a time and a note of up to 50 characters. Every quantity
 * change goes through totalNum and then changeTotalMoney or changeTotalMoney2, which redraw the
 * totals. Submitting needs a chosen time and calls OrderViewModel.createOrder. On status 0 a pay
 * dialog opens, and its choices lead to the order detail, to confirmOrder, or to ChargeActivity;
 * sendMessage forwards the order's info as an order message.
 */
package com.brinera.wanre.order.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.brinera.wanre.R
import com.brinera.wanre.base.BaseActivity
import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.OrderDetail
import com.brinera.wanre.bean.OrderInfo
import com.brinera.wanre.bean.UserBean
import com.brinera.wanre.bean.UserSkillBean
import com.brinera.wanre.order.ConfirmPayDialogFragment
import com.brinera.wanre.order.OrderViewModel
import com.brinera.wanre.order.TimePickerDialogFragment
import com.brinera.wanre.party.utils.ToastUtils
import com.brinera.wanre.personal.ChargeActivity
import com.brinera.wanre.util.DateFormatUtil
import com.brinera.wanre.util.RouteUtils
import com.brinera.wanre.util.getPriceText
import com.brinera.wanre.util.sendOrderMessage
import com.solrelin.datepicker.date.MyDate

class CreateOrderActivity : BaseActivity<OrderViewModel?>() {

    //需要提供的数据
    lateinit var userBean: UserBean
    lateinit var skillBean: UserSkillBean

    /**
     * Time picked in the TimePickerDialogFragment; it stays null until the user picks one, and
     * creating the order is refused while it is null.
     */
    var chooseTime: Long? = null

    /**
     * Quantity ordered. The buttons and changeMoneyListener keep it within 1..99, but the value
     * read from the intent in initView is not clamped.
     */
    private var totalNum = 1

    private lateinit var orderInfo: OrderInfo

    /**
     * Unit price after discount, in the same units shown on screen; see initUser for how it is
     * derived.
     */
    private var price: Double = 0.0

    override fun getContentView(): Int= R.layout.activity_order_confirm

    override fun getPlaceholderViewId(): Int = 0

    override fun findView() {}

    override fun initView() {
        // Both parcelables must be present: the !! throws if the "user" or "skill" extra is
        // missing. "skill_num" falls back to 1.
        userBean = intent.getParcelableExtra("user")!!
        skillBean = intent.getParcelableExtra("skill")!!
        totalNum = intent.getIntExtra("skill_num",1)
        // initUser runs before setListener, so its first setText on edNum happens before the
        // watcher is attached and does not go through changeMoneyListener.
        initUser()
        setListener()
    }

    private fun initUser() {
        //首先判断是否有折扣
        price = skillBean.price.toDouble() * 0.01
        if (skillBean.discount != 0){
            price *= skillBean.discount.toDouble() * 0.1
        }

        findViewById<TextView>(R.id.tvName).text = userBean.username
        findViewById<TextView>(R.id.tvPrice).text = "${price.getPriceText()} ${skillBean.priceUnit}"
        Glide.with(this)
            .load(userBean.avatarImage.url)
            .placeholder(R.drawable.bg_f9f9f9_40)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.ivAvator))
        findViewById<TextView>(R.id.tvSkillName).text = skillBean.title
        changeTotalMoney()
    }

    private fun changeTotalMoney(){
        // Writing edNum fires its TextWatcher once it is attached, which calls changeMoneyListener
        // and then changeTotalMoney2. That is why the button handlers use this method, while the
        // watcher path uses the variant that does not write the field back.
        findViewById<EditText>(R.id.edNum).setText("$totalNum")
        findViewById<TextView>(R.id.tvNum2).text = "$totalNum"
        findViewById<TextView>(R.id.tvTotalMoney1).text = "${(price * totalNum).getPriceText()} 币"
        findViewById<TextView>(R.id.tvTotalMoney2).text = findViewById<TextView>(R.id.tvTotalMoney1).text
        // Button states change only at the bounds 99 and 1. For values in between they keep
        // whatever the click handlers last set.
        if (totalNum >= 99){
            findViewById<TextView>(R.id.ivIncrease).isEnabled = false
            findViewById<TextView>(R.id.ivDecrease).isEnabled = true
        }else if (totalNum <= 1){
            findViewById<TextView>(R.id.ivIncrease).isEnabled = true
            findViewById<TextView>(R.id.ivDecrease).isEnabled = false
        }
    }

    /**
     * Same as changeTotalMoney but it leaves edNum alone, because it is called from inside edNum's
     * own watcher.
     */
    private fun changeTotalMoney2() {
        findViewById<TextView>(R.id.tvNum2).text = "$totalNum"
        findViewById<TextView>(R.id.tvTotalMoney1).text = "${(price * totalNum).getPriceText()} 币"
        findViewById<TextView>(R.id.tvTotalMoney2).text = findViewById<TextView>(R.id.tvTotalMoney1).text
        if (totalNum >= 99){
            findViewById<TextView>(R.id.ivIncrease).isEnabled = false
            findViewById<TextView>(R.id.ivDecrease).isEnabled = true
        } else if (totalNum <= 1){
            findViewById<TextView>(R.id.ivIncrease).isEnabled = true
            findViewById<TextView>(R.id.ivDecrease).isEnabled = false
        }
    }

    private fun setListener() {
        findViewById<TextView>(R.id.ivIncrease).setOnClickListener {
            if (totalNum < 99) {
                ++totalNum
                changeTotalMoney()
            }
            // After any increase, decrease is enabled again, since the quantity can no longer be
            // at the lower bound of 1.
            findViewById<TextView>(R.id.ivDecrease).isEnabled = true
        }
        findViewById<TextView>(R.id.ivDecrease).setOnClickListener {
            if (totalNum > 1){
                --totalNum
                changeTotalMoney()
            }
            findViewById<TextView>(R.id.ivIncrease).isEnabled = true
        }

        //输入监听
        findViewById<EditText>(R.id.edNum).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //Nothing to do here
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The text is read from the field itself rather than from s. Both hold the same
                // content here.
                val numStr = findViewById<EditText>(R.id.edNum).text.toString()
                changeMoneyListener(numStr)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.edMark).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cutting the text to 50 characters fires this watcher again on the shortened
                // text, which passes the length check. The counter then shows the final length,
                // for example 50/50.
                if (s.toString().isNotEmpty()){
                    if (s.toString().length > 50){
                        findViewById<EditText>(R.id.edMark).setText(s.toString().substring(0,50))
                        findViewById<EditText>(R.id.edMark).setSelection(50)
                    }
                }
                findViewById<TextView>(R.id.tvMarkNum).text = "${findViewById<EditText>(R.id.edMark).text.length}/50"
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<ConstraintLayout>(R.id.ctTime).setOnClickListener {
            val dialog = TimePickerDialogFragment()
            dialog.setOnDateChooseListener(object :TimePickerDialogFragment.OnDateChooseListener{
                override fun onDateChoose(time: Long, myDate: MyDate) {
                    // Stored as the value later passed to createOrder; tvTime shows the picker's
                    // description and the hour and minute of that time.
                    chooseTime = time
                    findViewById<TextView>(R.id.tvTime).text = "${myDate.des} ${DateFormatUtil.formatDateHour(time,"HH:mm")}"
                }
            })
            dialog.show(supportFragmentManager,"DatePickerDialogFragment")
        }

        findViewById<Button>(R.id.btnCreateOrder).setOnClickListener {
            // An order cannot be placed without a time, so the user is told to pick one and
            // nothing is sent.
            if (chooseTime == null) {
                ToastUtils.showToast("请选择时间")
                return@setOnClickListener
            }
            if (mViewModel != null) {
                // Arguments in order: skill id, target user id, the raw skillBean.price, the
                // chosen time, the note, the quantity and the total. The total is rounded to
                // hundredths of the displayed amount; for example, price 8.0 × 3 gives 2400.
                mViewModel!!.createOrder(
                    skillBean.skillId,
                    userBean.userId,
                    (skillBean.price.toString()),
                    chooseTime.toString(),
                    findViewById<EditText>(R.id.edMark).text.toString(),
                    totalNum.toString(),
                    Math.round(price * totalNum * 100).toString()
                )
                    .observe(this) {
                        // Only status 0 opens the pay dialog; any other status produces no
                        // reaction here.
                        if (it.status == 0) {
                            ConfirmPayDialogFragment(
                                (price * totalNum).getPriceText(),
                                object : ConfirmPayDialogFragment.OnClickLstener {

                                    // Cancelling leaves the order unpaid and opens its detail page
                                    // with the argument 1 before closing this screen.
                                    override fun onCancelClick() {
                                        RouteUtils.routeOrderDetail(
                                            this@CreateOrderActivity,
                                            it.data.orderSn,
                                            1
                                        )
                                        finish()
                                    }

                                    override fun onConfirmClick() {
                                        mViewModel?.apply {
                                            // The payment result is observed with this screen's
                                            // lifecycle. Status 0 sends the order message, opens
                                            // the detail page and finishes.
                                            confirmOrder(it.data.orderSn)?.observe(this@CreateOrderActivity){ sub ->
                                                if (sub.status == 0){
                                                    ToastUtils.showToast("支付成功")
                                                    sendMessage(it.data.orderSn)
                                                    RouteUtils.routeOrderDetail(
                                                        this@CreateOrderActivity,
                                                        it.data.orderSn,
                                                        1
                                                    )
                                                    finish()
                                                }else if (sub.status == 418){
                                                    RouteUtils.routeOrderDetail(
                                                        this@CreateOrderActivity,
                                                        it.data.orderSn,
                                                        1
                                                    )
                                                    startActivity(
                                                        Intent(
                                                            this@CreateOrderActivity,
                                                            ChargeActivity::class.java
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            ).show(this@CreateOrderActivity.supportFragmentManager,"")
                            // Runs as soon as the dialog is shown, so the order message goes out
                            // when the order is created. It is sent again by the status 0 branch
                            // after a successful payment.
                            sendMessage(it.data.orderSn)
                        }
                    }
            }
        }
    }

    /**
     * Keeps totalNum within 1..99 as the user types. An empty field or a value below 1 is reset to "1", and the
     * watcher then runs again on that text. Values above 99 are clamped to "99" with an error
     * hint. The cursor is placed after the rewritten digits.
     */
    private fun changeMoneyListener(s: String) {
        // Setting "1" fires the watcher again with "1", which then takes the else branch; typing
        // 150, for example, is rewritten to "99" with the error hint.
        if (s.isEmpty() || s.toInt() < 1){
            findViewById<EditText>(R.id.edNum).setText("1")
            findViewById<EditText>(R.id.edNum).setSelection(1)
            totalNum = 1
            changeTotalMoney2()
        }else if ((s.isNotEmpty()) && (s.toInt() > 99)) {
            findViewById<EditText>(R.id.edNum).setText("99")
            findViewById<EditText>(R.id.edNum).let {
                it.error = "最大数量为99"
            }
            findViewById<EditText>(R.id.edNum).setSelection(2)
            totalNum = 99
            changeTotalMoney2()
        }else {
            totalNum = s.toInt()
            changeTotalMoney2()
        }
    }

    /**
     * Does nothing when there is no view model or orderDetail returns null.
     */
    fun sendMessage(orderSn: String){
        if (mViewModel != null) {
            mViewModel!!.orderDetail(orderSn)?.apply {
                // Observed without this screen's lifecycle, as a paid order finishes it right
                // after the call.
                observeForever(object : Observer<BaseBean<OrderDetail>> {
                    override fun onChanged(it: BaseBean<OrderDetail>) {
                        // Removes itself on the first value, so each call handles one result.
                        removeObserver(this)
                        if (it.status == 0) {
                            // Only the orderInfo part of the detail is serialized with Gson and
                            // handed to sendOrderMessage, together with false.
                            val orderJson = Gson().toJson(it.data.orderInfo)
                            sendOrderMessage(orderJson, false)
                        }
                    }
                })
            }
        }
    }

    override fun bindData() {}
}
