/*
 * Holds one page of CommentAndAtBean entries and the nextCursorId string that comes with it. Both
 * fields are package-private and can also be reached through plain accessors.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class CommentAndAtListBean {

    List<CommentAndAtBean> list;

    String nextCursorId;

    public List<CommentAndAtBean> getList() {
        return list;
    }

    public void setList(List<CommentAndAtBean> list) {
        this.list = list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }

}
