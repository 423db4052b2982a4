/*
 * Holds one list of LikeBean entries together with a nextCursorId string, with plain getters and
 * setters and no paging logic of its own.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class LikeListBean {
    private String nextCursorId;
    private List<LikeBean> list;

    public List<LikeBean> getList() {
        return list;
    }

    public void setList(List<LikeBean> list) {
        this.list = list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }
}
