/*
 * Read-only fields of a prepay order made on the server. Apart from orderSn, the fields match the
 * parameters of WeChat Pay's in-app payment request, which sign covers.
 */
package com.brinera.wanre.bean;

/**
 * What WeChat Pay needs to start paying a recharge order, plus the order number.
 */
public class WeChatResultBean {

    /**
     * The app server's own order number, separate from WeChat's prepay id.
     */
    private String orderSn;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packagevalue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderSn() {
        return orderSn;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
