/*
 * Adds owner commands on top of Role's list.
 */
package com.brinera.wanre.party.task.role;

import com.brinera.wanre.party.model.MicBehaviorType;
import com.brinera.wanre.party.model.RoomMicPositionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 房主：可解锁麦位，可对麦上的人下麦、锁麦、禁麦
 */
public class Owner extends Role {

    @Override
    public List<MicBehaviorType> getMicCmds(RoomMicPositionInfo seat, boolean self) {
        // A locked seat offers only Unlock, even to the seat's own occupant.
        if (seat.isLocked()) {
            List<MicBehaviorType> list = new ArrayList<>();
            list.add(MicBehaviorType.Unlock);
            return list;
        }
        List<MicBehaviorType> list = super.getMicCmds(seat, self);
        // Example: another user on an unlocked, forbidden seat gives Kick, Lock, UnForbid; an
        // empty seat gives an empty list.
        if (!self && seat.getUser() != null) {
            list.add(MicBehaviorType.Kick);
            list.add(MicBehaviorType.Lock);
            list.add(seat.isForbidden() ? MicBehaviorType.UnForbid : MicBehaviorType.Forbid);
        }
        return list;
    }
}
