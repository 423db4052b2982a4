package com.brinera.wanre.bean;

/**
 * A circle's intro video.
 */
public class VideoBean {

    /**
     * The address of the intro video.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
