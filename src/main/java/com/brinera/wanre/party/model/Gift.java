/*
 * Plain data holder for one gift: name, price, cover and effect images, state and a selection
 * flag.
 */
package com.brinera.wanre.party.model;

import com.brinera.wanre.bean.ImageBean;

/**
 * 礼物
 */
public class Gift {

    public String id;
    public String name;
    public int price;

    public ImageBean giftCoverImage;//礼物封面
    public ImageBean giftSvga;//礼物效果
    public String  createTime;
    public int state;
    public boolean isSelected;


}
