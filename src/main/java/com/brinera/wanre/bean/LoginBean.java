/*
 * Holds the fields of a login result: a string t, a profileComplete flag, a UserBean and a
 * passwordSet flag, with plain accessors and no logic.
 */
package com.brinera.wanre.bean;

public class LoginBean {
    /**
     * Kept under the single-letter name t; getT and setT read and write it unchanged, with no
     * checks or defaults.
     */
    private String t;
    private boolean profileComplete;
    private UserBean user;
    private boolean passwordSet;   //是否设置过密码

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public boolean isProfileComplete() {
        return profileComplete;
    }

    public void setProfileComplete(boolean profileComplete) {
        this.profileComplete = profileComplete;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }
}
