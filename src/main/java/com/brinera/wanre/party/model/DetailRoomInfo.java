/*
 * Holds the room data that RoomManager treats as current. roomId goes into every refresh, seat,
 * rename and leave request and tells rooms apart on join. creator decides the Owner role, and
 * subject is changed in place after a rename.
 */
package com.brinera.wanre.party.model;

import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.bean.UserBean;

import java.util.List;

/**
 * 派对房间详情；当前房间以 JSON 存入 UserModel
 */
public class DetailRoomInfo {

    private String roomId;
    /**
     * 房间名
     */
    private String subject;
    /**
     * 所属圈子
     */
    private GameBean game;
    /**
     * 房主
     */
    private UserBean creator;
    /**
     * 麦位
     */
    private List<RoomMicPositionInfo> micPositions;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public UserBean getCreator() {
        return creator;
    }

    public void setCreator(UserBean creator) {
        this.creator = creator;
    }

    /**
     * Returns the stored list itself, possibly null; RoomManager.getOnMicPositionUserList turns
     * null into an empty list.
     */
    public List<RoomMicPositionInfo> getMicPositions() {
        return micPositions;
    }
}
