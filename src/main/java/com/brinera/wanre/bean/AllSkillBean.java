/*
 * Wraps one list of ItemSkillBean, returned as stored, so it stays null until set.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class AllSkillBean {

   private List<ItemSkillBean> list;


    public List<ItemSkillBean> getList() {
        return list;
    }

    public void setList(List<ItemSkillBean> list) {
        this.list = list;
    }
}
