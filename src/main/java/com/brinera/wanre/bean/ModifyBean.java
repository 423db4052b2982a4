package com.brinera.wanre.bean;

/**
 * Reply to a profile change: the updated user.
 */
public class ModifyBean {

    /**
     * The user as it stands after the change.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
