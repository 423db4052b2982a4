package com.brinera.wanre.bean;

/**
 * A new-follower notification; unread is 1 while unread.
 */
public class NewAttentionBean {

    /**
     * The user who started following.
     */
    private UserBean fromUser;
    private int unread;

    public UserBean getFromUser() {
        return fromUser;
    }

    public int getUnread() {
        return unread;
    }
}
