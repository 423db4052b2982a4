/*
 * Holds one page of UserBean entries together with nextCursorId, a string cursor kept alongside
 * the list. Both are stored and returned unchanged.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class BlackUserListBean {


    private List<UserBean> list;

    String nextCursorId;

    public List<UserBean> getList() {
        return list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }
}
