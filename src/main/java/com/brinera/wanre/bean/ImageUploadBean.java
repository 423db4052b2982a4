package com.brinera.wanre.bean;

/**
 * A picture picked for a post: its local file, and the server's image id once uploaded.
 */
public class ImageUploadBean {

    private String localPath;
    /**
     * This holds the server's image id, not a path. It stays empty until the upload is done.
     */
    private String webPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }
}
