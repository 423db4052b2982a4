package com.brinera.wanre.order.activity

/**
 * Hands the order screen to OrderDetailActivitySetListener7Observer, which applies a rejected order.
 */
internal class OrderDetailActivitySetListener7(val activity: OrderDetailActivity)
