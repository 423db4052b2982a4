package com.brinera.wanre.bean;

/**
 * A party room in a list: its subject, circle, creator and member count.
 */
public class PartyRoomBean {

    private String roomId;
    private String subject;
    /**
     * The circle the room belongs to.
     */
    private GameBean game;
    private UserBean creator;
    /**
     * The member count as the server sent it.
     */
    private int memCount;

    public String getRoomId() {
        return roomId;
    }

    public String getSubject() {
        return subject;
    }

    public GameBean getGame() {
        return game;
    }

    public UserBean getCreator() {
        return creator;
    }

    public int getMemCount() {
        return memCount;
    }
}
