/*
 * Wraps one member's UserBean; RoomManager.getRoomUserList hands a list of these to its callback.
 */
package com.brinera.wanre.party.model;

import com.brinera.wanre.bean.UserBean;

/**
 * 房间成员
 */
public class UserInfo {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
