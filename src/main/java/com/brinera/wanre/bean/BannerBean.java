/*
 * Describes one banner as an ImageBean plus the string fields openType, openUrl and bannerId. The
 * class stores these values without interpreting openType or checking openUrl, so the code that
 * reads them does any such handling.
 */
package com.brinera.wanre.bean;

public class BannerBean {

    private String openType;
    private ImageBean image;
    private String bannerId;
    private String openUrl;

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
