/*
 * Describes the offered build: its number and name, its download location, its size and MD5,
 * whether the update is forced, and its change notes. Every field is read-only.
 */
package com.brinera.wanre.bean;

/**
 * The latest app version offered by the update check.
 */
public class UpdateBean {

    private int versionCode;
    private String versionName;
    private String downUrl;
    private long size;
    private String md5;
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number.
     */
    private int isForceUpdate;
    private String updateLog;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
