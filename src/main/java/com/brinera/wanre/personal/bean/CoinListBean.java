/*
 * Holds one page of income and expense details: the income and expense totals, the list of detail
 * entries, and a cursor id for asking for the page after this one.
 */
package com.brinera.wanre.personal.bean;

import java.util.List;

/**
 * 收支明细最外层实体bean
 */
public class CoinListBean {
    /**
     * 总收入
     */
    private long inCome;
    /**
     * 总支出
     */
    private long outCome;
    /**
     * 收支明细列表
     */
    private List<CoinDetailBean> list;

    /**
     * Cursor sent with this page, to be passed back when requesting the next page of details.
     */
    private String nextCursorId;

    public long getIncome() {
        return inCome;
    }

    /**
     * Takes an int, which is widened into the long field.
     */
    public void setIncome(int income) {
        this.inCome = income;
    }

    public long getOutCome() {
        return outCome;
    }

    public void setOutCome(int outCome) {
        this.outCome = outCome;
    }

    public List<CoinDetailBean> getList() {
        return list;
    }

    public void setList(List<CoinDetailBean> list) {
        this.list = list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }

}
