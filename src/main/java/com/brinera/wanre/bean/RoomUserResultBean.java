package com.brinera.wanre.bean;

import com.brinera.wanre.party.model.UserInfo;

import java.util.List;

/**
 * The members of a party room.
 */
public class RoomUserResultBean {

    /**
     * Members come as the party module's UserInfo, not as UserBean.
     */
    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }
}
