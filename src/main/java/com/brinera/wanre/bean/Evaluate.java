package com.brinera.wanre.bean;

/**
 * A review of a skill order: evaluateType 0 is 不满意, otherwise 满意; createTime in milliseconds.
 */
public class Evaluate {

    /**
     * Only 0 is 不满意, and any other value counts as 满意.
     */
    private int evaluateType;
    private String remark;
    private boolean isAnonymous;
    private UserBean userInfo;
    /**
     * Epoch milliseconds as a number, unlike the text createTime of comments.
     */
    private long createTime;

    public int getEvaluateType() {
        return evaluateType;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public long getCreateTime() {
        return createTime;
    }
}
