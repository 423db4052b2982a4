/*
 * Holds a list of NewAttentionBean entries together with a nextCursorId string; the getters and
 * setters only store and return them, with no paging logic.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class NewAttentionListBean {
    private String nextCursorId;
    private List<NewAttentionBean> list;

    public List<NewAttentionBean> getList() {
        return list;
    }

    public void setList(List<NewAttentionBean> list) {
        this.list = list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }
}
