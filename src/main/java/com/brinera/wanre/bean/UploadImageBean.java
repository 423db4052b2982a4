/*
 * Wraps a single ImageBean in one mutable field with a getter and a setter.
 */
package com.brinera.wanre.bean;

public class UploadImageBean {

    private ImageBean image;

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

}
