package com.brinera.wanre.bean;

/**
 * A like notification: source 2 is a like of a post, otherwise of a comment; unread is 1 while unread.
 */
public class LikeBean {

    private UserBean fromUser;
    private DynamicBean post;
    private ImageBean firtImageInPost;
    private String createTime;
    /**
     * 2 is a like of a post, and any other value is a like of a comment.
     */
    private int source;
    /**
     * 1 means unread, and any other value means read.
     */
    private int unread;

    public UserBean getFromUser() {
        return fromUser;
    }

    public DynamicBean getPost() {
        return post;
    }

    public ImageBean getFirtImageInPost() {
        return firtImageInPost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSource() {
        return source;
    }

    public int getUnread() {
        return unread;
    }
}
