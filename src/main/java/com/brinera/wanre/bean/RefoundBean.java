/*
 * Plain mutable holder for one refund request. It carries order fields such as state, serial,
 * prices, icon and the two party beans, plus refund fields such as type, amount, state and reason
 * text. Unlike OrderInfo it is not Parcelable, so it cannot be put into an Intent or Bundle as a
 * Parcelable. Every field has a setter with no checks.
 */
package com.brinera.wanre.bean;

public class RefoundBean {

    /**
     * Two separate status ints exist: orderState here and state further down. Each has its own
     * accessor pair, and nothing keeps them in step.
     */
    private int orderState;
    private String orderSn;
    /**
     * limitTime, createTime and currentSystemTime are longs whose units this class does not fix.
     * Compare them only with values from the same source.
     */
    private long limitTime;
    /**
     * icon, godInfo and bossInfo stay null unless set.
     */
    private ImageBean icon;
    private GodInfoBean godInfo;
    private BossInfoBean bossInfo;
    private int discount;
    private int price;
    private String title;
    private String priceUnit;
    private long createTime;
    private long currentSystemTime;
    /**
     * refundType, refundMoney and state are ints with no range checks in the setters. Any value,
     * including negatives, is stored as given.
     */
    private int refundType;
    private int refundMoney;
    private int state;
    private String remark;
    private String refundReasonDesc;
    private String stateDesc;//申请退款状态描述

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public GodInfoBean getGodInfo() {
        return godInfo;
    }

    public void setGodInfo(GodInfoBean godInfo) {
        this.godInfo = godInfo;
    }

    public BossInfoBean getBossInfo() {
        return bossInfo;
    }

    public void setBossInfo(BossInfoBean bossInfo) {
        this.bossInfo = bossInfo;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(int refundMoney) {
        this.refundMoney = refundMoney;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCurrentSystemTime() {
        return currentSystemTime;
    }

    public void setCurrentSystemTime(long currentSystemTime) {
        this.currentSystemTime = currentSystemTime;
    }

    public String getRefundReasonDesc() {
        return refundReasonDesc;
    }

    public void setRefundReasonDesc(String refundReasonDesc) {
        this.refundReasonDesc = refundReasonDesc;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }
}
