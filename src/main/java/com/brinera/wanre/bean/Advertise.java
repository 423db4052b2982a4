package com.brinera.wanre.bean;

/**
 * A popup ad: type 2 and the others are cached under separate keys; url is the page a click opens.
 */
public class Advertise {

    private String adId;
    /**
     * Only 2 is told apart. Every other value shares one cache key.
     */
    private int type;
    private String url;
    private ImageBean image;

    public String getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ImageBean getImage() {
        return image;
    }
}
