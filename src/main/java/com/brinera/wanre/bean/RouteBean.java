/*
 * Holds a single routeURL string with a getter and a setter.
 */
package com.brinera.wanre.bean;

public class RouteBean {

    private String routeURL;

    public String getRouteURL() {
        return routeURL;
    }

    public void setRouteURL(String routeURL) {
        this.routeURL = routeURL;
    }
}
