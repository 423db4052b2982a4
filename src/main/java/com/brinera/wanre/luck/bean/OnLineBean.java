/*
 * Both fields are writable, so a caller can swap the list or the cursor after parsing. Nothing
 * here checks either one for null.
 */
package com.brinera.wanre.luck.bean;

import com.brinera.wanre.bean.UserBean;

import java.util.List;

/**
 * 在线/附近的人，一页及下一页游标
 */
public class OnLineBean {

    private String nextCursorId;
    private List<UserBean> list;

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }

    public List<UserBean> getList() {
        return list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }
}
