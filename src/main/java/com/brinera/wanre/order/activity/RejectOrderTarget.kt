package com.brinera.wanre.order.activity

/**
 * Hands the order screen to RejectOrderObserver, which applies a rejected order.
 */
internal class RejectOrderTarget(val activity: OrderDetailActivity)
