/*
 * Holds the album as a list of ImageBean, and the getter returns the stored list itself.
 */
package com.brinera.wanre.personal.bean;

import com.brinera.wanre.bean.ImageBean;

import java.util.List;

/**
 * 个人相册
 */
public class PhotoBean {

    private List<ImageBean> album;

    public List<ImageBean> getAlbum() {
        return album;
    }

    public void setAlbum(List<ImageBean> album) {
        this.album = album;
    }
}
