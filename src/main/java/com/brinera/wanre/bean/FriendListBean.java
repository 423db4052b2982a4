package com.brinera.wanre.bean;

import java.util.List;

/**
 * The user's friends (mutual follows).
 */
public class FriendListBean {

    /**
     * Mutual follows only. The list comes whole, with no cursor.
     */
    private List<UserBean> list;

    public List<UserBean> getList() {
        return list;
    }
}
