/*
 * Shared by Audience unchanged and extended by Owner. Each call builds a new list, which holds
 * Kick only when the seat is the caller's own.
 */
package com.brinera.wanre.party.task.role;

import com.brinera.wanre.party.model.MicBehaviorType;
import com.brinera.wanre.party.model.RoomMicPositionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间里的身份，决定能对麦位下哪些指令
 */
public abstract class Role {

    /**
     * self 表示麦位上是自己：自己只能下麦
     */
    public List<MicBehaviorType> getMicCmds(RoomMicPositionInfo seat, boolean self) {
        List<MicBehaviorType> list = new ArrayList<>();
        if (self) {
            list.add(MicBehaviorType.Kick);
        }
        return list;
    }
}
