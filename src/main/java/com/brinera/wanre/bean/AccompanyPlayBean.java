/*
 * Holds a comment, two integer amounts named money and money2, an integer status and a UserBean.
 * Each field has a plain getter and setter that does no checks or conversion.
 */
package com.brinera.wanre.bean;

public class AccompanyPlayBean {
    private String comment;
    private int money;

    private int money2;

    /**
     * Status is a bare int, and the class gives its values no meaning or range.
     */
    private int status;
    private UserBean user;
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getComment() {
        return comment;
    }

    public void setMoney(int money) {
        this.money = money;
    }
    public int getMoney() {
        return money;
    }

    public void setMoney2(int money2) {
        this.money2 = money2;
    }
    public int getMoney2() {
        return money2;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
    public UserBean getUser() {
        return user;
    }

}
