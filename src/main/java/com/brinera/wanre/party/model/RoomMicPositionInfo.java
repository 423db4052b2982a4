/*
 * One seat of a room. RoomManager.takeMic finds the user's current seat by testing user with isMe
 * and sends its position as the seat being left. Owner reads locked and forbidden to choose
 * commands, and only user and selected can be set here.
 */
package com.brinera.wanre.party.model;

import com.brinera.wanre.bean.UserBean;

/**
 * 麦位；user 为空表示空麦。selected 只是送礼面板里的本地选中状态
 */
public class RoomMicPositionInfo {

    /**
     * 麦位序号，room/mic/* 的 position 参数
     */
    private String position;
    private UserBean user;
    private boolean locked;
    private boolean forbidden;
    private boolean selected;

    public String getPosition() {
        return position;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
