/*
 * Pairs an OrderInfo with a canModifyEvaluate flag, both exposed as plain public fields.
 */
package com.brinera.wanre.bean;

public class OrderDetail {

    public boolean canModifyEvaluate;
    public OrderInfo orderInfo;
}
