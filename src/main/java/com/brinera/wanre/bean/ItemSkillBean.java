package com.brinera.wanre.bean;

import java.util.List;

/**
 * A group of skills under one label.
 */
public class ItemSkillBean {

    private String label;
    /**
     * These are the skills grouped under label.
     */
    private List<SkillBean> list;

    public String getLabel() {
        return label;
    }

    public List<SkillBean> getList() {
        return list;
    }
}
