/*
 * Holds one balance-history entry as plain fields with getters and setters. Nothing is checked or
 * converted on the way in or out, so money keeps the unit it was stored in and createTime keeps
 * whatever unit the caller set.
 */
package com.brinera.wanre.personal.bean;

/**
 * 收支明细的一条记录；金额以分为单位
 */
public class CoinDetailBean {

    /**
     * 1 收入，其他为支出
     */
    private int detailType;
    private long money;
    private String moneyTypeDesc;
    private long createTime;

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getMoneyTypeDesc() {
        return moneyTypeDesc;
    }

    public void setMoneyTypeDesc(String moneyTypeDesc) {
        this.moneyTypeDesc = moneyTypeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
