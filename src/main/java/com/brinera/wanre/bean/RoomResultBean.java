/*
 * Gson reads the room from either the chatRoom or the chatRoomDetail key into one DetailRoomInfo
 * field, and writes it back as chatRoom.
 */
package com.brinera.wanre.bean;

import com.google.gson.annotations.SerializedName;
import com.brinera.wanre.party.model.DetailRoomInfo;

public class RoomResultBean {

    @SerializedName(value = "chatRoom",alternate = {"chatRoomDetail"})
    private DetailRoomInfo chatRoom;

    public DetailRoomInfo getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(DetailRoomInfo chatRoom) {
        this.chatRoom = chatRoom;
    }
}
