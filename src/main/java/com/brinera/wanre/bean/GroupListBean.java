package com.brinera.wanre.bean;

import java.util.List;

/**
 * A list of groups.
 */
public class GroupListBean {

    /**
     * The whole list comes in one reply, with no paging cursor.
     */
    private List<GroupBean> list;

    public List<GroupBean> getList() {
        return list;
    }
}
