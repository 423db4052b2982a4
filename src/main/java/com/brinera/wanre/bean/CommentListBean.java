package com.brinera.wanre.bean;

import java.util.List;

/**
 * One page of a post's comments with the cursor for the next page.
 */
public class CommentListBean {

    private List<CommentBean> list;
    /**
     * This is the cursor to send when asking for the next page.
     */
    private String nextCursorId;

    public List<CommentBean> getList() {
        return list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    /**
     * This is writable so the caller can store or reset the cursor between pages.
     */
    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }
}
