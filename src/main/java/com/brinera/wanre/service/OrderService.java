/*
 * Declares form POST endpoints that move an order through submission, confirmation, service start,
 * state updates, cancellation or refusal, evaluation and detail lookup, plus the refund steps of
 * appeal, agreement, cancellation and detail. Every call except createOrder is keyed by the
 * orderSn string. Most calls declare Object as the payload, so no specific bean is bound to their
 * data; only createOrder, refoundDetail and orderDetail name beans.
 */
package com.brinera.wanre.service;

import com.brinera.wanre.bean.BaseBean;
import com.brinera.wanre.bean.CreateOrder;
import com.brinera.wanre.bean.OrderDetail;
import com.brinera.wanre.bean.RefoundDetail;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 创建订单相关接口
 */
public interface OrderService {

    /**
     * 提交订单
     *
     * @param skillId   技能id
     * @param targetId  商家用户id
     * @param money     价格
     * @param startTime 开始时间
     * @param remark    描述
     * @param orderNum  下单数量
     * @param allMoney  总金额
     */
    @FormUrlEncoded
    @POST("/order/submitOrder")
    Observable<BaseBean<CreateOrder>> createOrder(@Field("skillId") String skillId,
                                                  @Field("targetId") String targetId,
                                                  @Field("money") String money,
                                                  @Field("startTime") String startTime,
                                                  @Field("remark") String remark,
                                                  @Field("orderNum") String orderNum,
                                                  @Field("allMoney") String allMoney);

    /**
     * 取消订单
     *
     * @param cancelReason 取消原因
     */
    @FormUrlEncoded
    @POST("/order/cancelOrder")
    Observable<BaseBean<Object>> cancelOrder(@Field("cancelReason") String cancelReason,
                                             @Field("orderSn") String orderSn);


    /**
     * 拒绝订单
     */
    @FormUrlEncoded
    @POST("/order/refuseOrder")
    Observable<BaseBean<Object>> rejectOrder(@Field("orderSn") String orderSn);


    /**
     * startOrderStatus and updateOrderStatus both post orderSn with an int state, but to different
     * paths. The state is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("/order/startServiceOrder")
    Observable<BaseBean<Object>> startOrderStatus(@Field("orderSn") String orderSn, @Field("state") int state);


    /**
     * submitAppeal, agreeeRefound and rejectRefound each post only the orderSn.
     */
    @FormUrlEncoded
    @POST("/refund/submitAppeal")
    Observable<BaseBean<Object>> submitAppeal(@Field("orderSn") String orderSn);

    @FormUrlEncoded
    @POST("/refund/agreeRefund")
    Observable<BaseBean<Object>> agreeeRefound(@Field("orderSn") String orderSn);


    @FormUrlEncoded
    @POST("/refund/cancelRefund")
    Observable<BaseBean<Object>> rejectRefound(@Field("orderSn") String orderSn);

    /**
     * Although this only reads data, it is a form POST, as is orderDetail below.
     */
    @FormUrlEncoded
    @POST("/refund/getRefundDetail")
    Observable<BaseBean<RefoundDetail>> refoundDetail(@Field("orderSn") String orderSn);


    @FormUrlEncoded
    @POST("/order/updateOrderState")
    Observable<BaseBean<Object>> updateOrderStatus(@Field("orderSn") String orderSn, @Field("state") int state);


    /**
     * The booleans are posted as the text true or false, for example isAnonymous=true and
     * isModify=false. evaluateType comes first in the argument order, ahead of the orderSn key.
     */
    @FormUrlEncoded
    @POST("/order/submitEvaluate")
    Observable<BaseBean<Object>> orderFeendBack(@Field("evaluateType") int evaluateType, @Field("orderSn") String orderSn, @Field("remark") String remark, @Field("isAnonymous") boolean isAnonymous, @Field("isModify") boolean isModify);

    @FormUrlEncoded
    @POST("/order/confirmOrder")
    Observable<BaseBean<Object>> confirmOrder(@Field("orderSn") String orderSn);


    @FormUrlEncoded
    @POST("/order/queryOrderDetail")
    Observable<BaseBean<OrderDetail>> orderDetail(@Field("orderSn") String orderSn);

}
