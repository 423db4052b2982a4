package com.brinera.wanre.bean;

/**
 * One push switch: label is its name (e.g. "isReplyPushOpen"), status whether it is on.
 */
public class NotifyItemBean {

    private String label;
    private boolean status;

    public String getLabel() {
        return label;
    }

    /**
     * Whether the switch named by label is on.
     */
    public boolean isStatus() {
        return status;
    }
}
