/*
 * Server error codes grouped by the feature area that returns them, so response handling can
 * compare against named constants instead of bare numbers.
 */
package com.brinera.wanre.party.constant;

public class ServerErrorCode {

    //pop
    /**
     * 麦位被占用
     */
    public static final int MIC_POSITION_HAS_BEEN_HOLD = 24;


    //room group
    /**
     * 创建房间数量超过限制
     */
    public static final int ROOM_CREATE_ROOM_OVER_LIMIT = 26;
    /**
     * 房间成员已超限
     */
    public static final int ROOM_JOIN_MEMBER_OVER_LIMIT = 27;


    //team_audio_group
    /**
     * 用户已在麦位上
     */
    public static final int USER_ALREADY_ON_MIC_POSITION = 28;
}
