/*
 * Holds what a tapped push carries: a route, plus the chat message type, target id and
 * conversation type. Every value is filled one by one through its setter, and an unset field stays
 * null.
 */
package com.brinera.wanre.bean;

/**
 * A tapped push, kept on the application until MainActivity routes it.
 */
public class PushBean {

    private RouteBean route;
    private String objectName;
    private String targetId;
    private String conversationType;

    public RouteBean getRoute() {
        return route;
    }

    public void setRoute(RouteBean route) {
        this.route = route;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }
}
