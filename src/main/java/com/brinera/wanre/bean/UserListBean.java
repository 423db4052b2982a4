package com.brinera.wanre.bean;

import java.util.List;

/**
 * One page of users with the cursor for the next page.
 */
public class UserListBean {

    private List<UserBean> list;
    /**
     * Cursor for fetching the next page.
     */
    private String nextCursorId;

    public List<UserBean> getList() {
        return list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    /**
     * Lets the holder replace the cursor with the one from the newest page.
     */
    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }
}
