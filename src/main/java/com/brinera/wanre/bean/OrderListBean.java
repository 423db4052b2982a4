/*
 * Holds one page of OrderBean items together with a nextCursorId string. The list field is exposed
 * through accessors named getOrderList and setOrderList rather than getList.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class OrderListBean {

    private String nextCursorId;
    private List<OrderBean> list;

    public List<OrderBean> getOrderList() {
        return list;
    }

    public void setOrderList(List<OrderBean> orderList) {
        this.list = orderList;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }

}
