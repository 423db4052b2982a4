/*
 * Holds an orderSn string plus aLiResult, a string, and weChatResult, a WeChatResultBean. The
 * getter for aLiResult keeps the spelling getaLiResult, and every getter returns its field
 * unchanged.
 */
package com.brinera.wanre.bean;

public class CreateOrderBean {

    private String aLiResult;
    private String orderSn;
    private WeChatResultBean weChatResult;

    public String getaLiResult() {
        return aLiResult;
    }

    public void setaLiResult(String aLiResult) {
        this.aLiResult = aLiResult;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public WeChatResultBean getWeChatResult() {
        return weChatResult;
    }

    public void setWeChatResult(WeChatResultBean weChatResult) {
        this.weChatResult = weChatResult;
    }
}
