/*
 * Six seat actions, each pairing a shown label with the command string sent to the server. Role
 * and Owner choose which of them a seat offers.
 */
package com.brinera.wanre.party.model;

/**
 * 麦位操作：name 显示在用户卡片上，cmd 作为 room/mic/control 的 cmd 参数
 */
public enum MicBehaviorType {

    PickUp("上麦", "pickUp"),
    Kick("下麦", "kick"),
    Lock("锁麦", "lock"),
    Unlock("解锁", "unlock"),
    Forbid("禁麦", "forbid"),
    UnForbid("解禁", "unForbid");

    private final String name;
    private final String cmd;

    MicBehaviorType(String name, String cmd) {
        this.name = name;
        this.cmd = cmd;
    }

    public String getName() {
        return name;
    }

    public String getCmd() {
        return cmd;
    }
}
