/*
 * Maps each payment option to a fixed integer, 1 or 5, returned by getValue.
 */
package com.brinera.wanre.bean;

public enum PayType {
    WeChatPay(1),
    AliPAy(5);

    private int payType;

    PayType(int payType) {
        this.payType = payType;
    }

    public int getValue() {
        return payType;
    }
}
