/*
 * Holds recent visitors as a list of UserBean, and the getter returns the stored list itself.
 */
package com.brinera.wanre.personal.bean;

import com.brinera.wanre.bean.UserBean;

import java.util.List;

/**
 * 最近访客
 */
public class VisitorBean {

    private List<UserBean> list;

    public List<UserBean> getList() {
        return list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }
}
