/*
 * Bundles several unrelated values into one object. These are counters for new notifications,
 * comments or mentions, likes and follows; four configuration lists of SelectedItemBean; and the
 * rongCloudUserToken string. Every accessor stores or returns its field as is, so a list that was
 * never set is null and an unset counter is 0.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class CommonBean {

    /**
     * The counters are separate ints, and nothing here computes newNotifyCnt from the other three,
     * so each one must be set on its own.
     */
    private int notifyNewLikeCnt;
    /**
     * The four config lists share the SelectedItemBean element type and differ only in the field
     * that stores them.
     */
    private List<SelectedItemBean> lookingForConfig;
    private List<SelectedItemBean> relationStateConfig;
    private List<SelectedItemBean> reportConfig;
    private List<SelectedItemBean> hobbyConfig;
    private int newNotifyCnt;
    private int notifyCommentOrAtCnt;
    private int notifyNewFollowCnt;
    /**
     * Kept as a plain string, which the class does not check or transform.
     */
    private String rongCloudUserToken;

    public String getRongCloudUserToken() {
        return rongCloudUserToken;
    }

    public void setRongCloudUserToken(String rongCloudUserToken) {
        this.rongCloudUserToken = rongCloudUserToken;
    }

    public int getNotifyNewFollowCnt() {
        return notifyNewFollowCnt;
    }

    public void setNotifyNewFollowCnt(int notifyNewFollowCnt) {
        this.notifyNewFollowCnt = notifyNewFollowCnt;
    }

    public int getNewNotifyCnt() {
        return newNotifyCnt;
    }

    public void setNewNotifyCnt(int newNotifyCnt) {
        this.newNotifyCnt = newNotifyCnt;
    }

    public int getNotifyCommentOrAtCnt() {
        return notifyCommentOrAtCnt;
    }

    public void setNotifyCommentOrAtCnt(int notifyCommentOrAtCnt) {
        this.notifyCommentOrAtCnt = notifyCommentOrAtCnt;
    }

    public int getNotifyNewLikeCnt() {
        return notifyNewLikeCnt;
    }

    public void setNotifyNewLikeCnt(int notifyNewLikeCnt) {
        this.notifyNewLikeCnt = notifyNewLikeCnt;
    }

    public List<SelectedItemBean> getLookingForConfig() {
        return lookingForConfig;
    }

    public void setLookingForConfig(List<SelectedItemBean> lookingForConfig) {
        this.lookingForConfig = lookingForConfig;
    }

    public List<SelectedItemBean> getRelationStateConfig() {
        return relationStateConfig;
    }

    public void setRelationStateConfig(List<SelectedItemBean> relationStateConfig) {
        this.relationStateConfig = relationStateConfig;
    }

    public List<SelectedItemBean> getReportConfig() {
        return reportConfig;
    }

    public void setReportConfig(List<SelectedItemBean> reportConfig) {
        this.reportConfig = reportConfig;
    }

    public List<SelectedItemBean> getHobbyConfig() {
        return hobbyConfig;
    }

    public void setHobbyConfig(List<SelectedItemBean> hobbyConfig) {
        this.hobbyConfig = hobbyConfig;
    }
}
