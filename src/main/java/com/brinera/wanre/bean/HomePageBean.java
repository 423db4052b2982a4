package com.brinera.wanre.bean;

import java.util.List;

/**
 * Home tab head: the banner and the recommended skills.
 */
public class HomePageBean {

    private List<BannerBean> banner;
    /**
     * These are the recommended user skills for the home tab.
     */
    private List<UserSkillBean> recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<UserSkillBean> getRecommend() {
        return recommend;
    }
}
