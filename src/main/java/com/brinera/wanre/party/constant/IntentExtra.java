/*
 * Intent extra keys kept in one place so sending and receiving screens use the same strings.
 */
package com.brinera.wanre.party.constant;

public class IntentExtra {
    public static final String ROOM_ID = "roomId";
    public static final String CHANGE_NAME = "changeName";
}
