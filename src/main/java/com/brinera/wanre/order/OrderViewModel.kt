/*
 * Exposes order and refund requests to screens as LiveData. Each method starts its network call at
 * once, runs it on the io scheduler, delivers the result on the main thread, and returns a new
 * LiveData for the call's observer to fill. All methods except the last pass the shared pageStatus
 * from BaseViewModel and that LiveData to a DialogObserver; getRefundBaseInfo uses a PageObserver
 * instead. Most calls go through the order service, and the last two methods use the game service.
 */
package com.brinera.wanre.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brinera.wanre.base.BaseViewModel
import com.brinera.wanre.base.DialogObserver
import com.brinera.wanre.base.PageObserver
import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.CreateOrder
import com.brinera.wanre.bean.OrderDetail
import com.brinera.wanre.bean.RefoundDetail
import com.brinera.wanre.bean.RefundBean
import com.brinera.wanre.service.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderViewModel : BaseViewModel() {

    /**
     * Passes all seven arguments to the service unchanged and in the same order, including the
     * money values as strings. Each call sends a new request and returns its own LiveData, so the
     * caller must observe the returned instance; calling twice makes two requests with two
     * separate results.
     */
    fun createOrder(
        skillId: String, targetId: String, money: String,
        startTime: String, remark: String, orderNum: String,
        allMoney: String
    ): MutableLiveData<BaseBean<CreateOrder>> {

        val res = MutableLiveData<BaseBean<CreateOrder>>()

        ServiceManager.getInstance().getOrderService()
            .createOrder(
                skillId, targetId, money,
                startTime, remark, orderNum,
                allMoney
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    /**
     * Fetches one order by its number; the OrderDetail comes back wrapped in BaseBean.
     */
    fun orderDetail(orderSn: String): MutableLiveData<BaseBean<OrderDetail>> {

        val res = MutableLiveData<BaseBean<OrderDetail>>()

        ServiceManager.getInstance().getOrderService()
            .orderDetail(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    /**
     * Takes only the order number, and its result carries no typed payload, hence BaseBean<Any>;
     * rejectOrder below has the same shape.
     */
    fun confirmOrder(orderSn: String): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .confirmOrder(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    fun rejectOrder(orderSn: String): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .rejectOrder(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    /**
     * updateOrderStatus and startOrderStatus both forward the order number and an integer state,
     * but each calls its own service endpoint; the meaning of state is set by the service.
     */
    fun updateOrderStatus(orderSn: String, state: Int): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .updateOrderStatus(orderSn, state)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    fun startOrderStatus(orderSn: String, state: Int): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .startOrderStatus(orderSn, state)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }


    /**
     * Forwards evaluateType, the order number, remark, isAnonymous and isModify to orderFeendBack
     * in exactly that order.
     */
    fun orderFeedBack(
        evaluateType: Int, orderSn: String, remark: String,
        isAnonymous: Boolean, isModify: Boolean
    ): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .orderFeendBack(evaluateType, orderSn, remark, isAnonymous, isModify)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    /**
     * The reason comes first and the order number second, matching the parameter order of the
     * service call.
     */
    fun cancelOrder(reson: String, orderSn: String): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .cancelOrder(reson, orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    /**
     * refoundDetail, rejectRefound and agreeRefound each act on the refund of the given order
     * through the order service.
     */
    fun refoundDetail(orderSn: String): MutableLiveData<BaseBean<RefoundDetail>> {

        val res = MutableLiveData<BaseBean<RefoundDetail>>()

        ServiceManager.getInstance().getOrderService()
            .refoundDetail(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    fun rejectRefound(orderSn: String): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .rejectRefound(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    fun agreeRefound(orderSn: String): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .agreeeRefound(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    /**
     * Sends only the order number; any appeal content must already be known to the service.
     */
    fun submitAppeal(orderSn: String): MutableLiveData<BaseBean<Any>> {

        val res = MutableLiveData<BaseBean<Any>>()

        ServiceManager.getInstance().getOrderService()
            .submitAppeal(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }

    /**
     * Unlike the methods above, this one goes through the game service and accepts a nullable
     * order number and remark. It builds a MutableLiveData internally but returns it as the
     * read-only LiveData type.
     */
    fun submitRefund(
        orderSn: String?,
        refundType: Int,
        refundMoney: Int,
        refundReasonCode: Int,
        refundRemark: String?
    ): LiveData<BaseBean<RefundBean>> {

        val res = MutableLiveData<BaseBean<RefundBean>>()

        ServiceManager.getInstance().getGameService()
            .submitRefund(orderSn, refundType, refundMoney, refundReasonCode, refundRemark)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogObserver(pageStatus, res))

        return res

    }


    /**
     * Also uses the game service, but it subscribes with PageObserver and exposes RefundBean
     * directly, without the BaseBean wrapper the other methods return.
     */
    fun getRefundBaseInfo(orderSn: String?): LiveData<RefundBean> {

        val res = MutableLiveData<RefundBean>()

        ServiceManager.getInstance().getGameService()
            .getRefundBaseInfo(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PageObserver(pageStatus, res))

        return res

    }

}
