package com.brinera.wanre.bean;

/**
 * Huawei push "options": appData (a RouteBean) and rc (an RCBean) are JSON strings of their own.
 */
public class HWPushBean {

    /**
     * This holds JSON text that is parsed again into a RouteBean. rc likewise holds an RCBean.
     */
    private String appData;
    private String rc;

    public String getAppData() {
        return appData;
    }

    public String getRc() {
        return rc;
    }
}
