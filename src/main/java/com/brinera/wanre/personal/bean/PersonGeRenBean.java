/*
 * Wraps the profile's UserBean in a single field, which is null until setUser is called.
 */
package com.brinera.wanre.personal.bean;

import com.brinera.wanre.bean.UserBean;

/**
 * 个人主页资料
 */
public class PersonGeRenBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
