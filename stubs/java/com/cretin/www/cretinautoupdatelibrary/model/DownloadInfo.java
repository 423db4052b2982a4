// Stand-in for CretinAutoUpdate (com.cretin.www.cretinautoupdatelibrary): the offered update.
package com.cretin.www.cretinautoupdatelibrary.model;

public class DownloadInfo {
    private String apkUrl;
    private double fileSize;
    private long prodVersionCode;
    private String prodVersionName;
    private String md5Check;
    private int forceUpdateFlag;
    private String updateLog;

    public DownloadInfo setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadInfo setFileSize(double fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public DownloadInfo setProdVersionCode(long prodVersionCode) {
        this.prodVersionCode = prodVersionCode;
        return this;
    }

    public DownloadInfo setProdVersionName(String prodVersionName) {
        this.prodVersionName = prodVersionName;
        return this;
    }

    public DownloadInfo setMd5Check(String md5Check) {
        this.md5Check = md5Check;
        return this;
    }

    public DownloadInfo setForceUpdateFlag(int forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
        return this;
    }

    public DownloadInfo setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public long getProdVersionCode() {
        return prodVersionCode;
    }

    public String getProdVersionName() {
        return prodVersionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
