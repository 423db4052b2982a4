/*
 * Read-only holder for one comment-or-mention notification, with no setters or constructor. It
 * holds the sender, the post and its first image, the comment text with its mentioned users, the
 * time, the source and the unread flag.
 */
package com.brinera.wanre.bean;

import java.util.List;

/**
 * A "comment or @" notification. source tells what happened (0, 1, 4 ...); unread is 1 while unread.
 */
public class CommentAndAtBean {

    private UserBean fromUser;
    private DynamicBean post;
    private ImageBean firtImageInPost;
    private String postCommentText;
    private List<AtUsersBean> atUsers;
    private String createTime;
    private int source;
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

    public String getPostCommentText() {
        return postCommentText;
    }

    /**
     * No default is set, so this is null unless filled; callers check before iterating.
     */
    public List<AtUsersBean> getAtUsers() {
        return atUsers;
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
