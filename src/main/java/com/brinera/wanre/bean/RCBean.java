/*
 * Three read-only strings naming a push's conversation type, message type and chat target; the
 * class has no setters or constructor arguments.
 */
package com.brinera.wanre.bean;

/**
 * The RongCloud part of a Huawei push.
 */
public class RCBean {

    private String conversationType;
    private String objectName;
    private String targetId;

    public String getConversationType() {
        return conversationType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getTargetId() {
        return targetId;
    }
}
