/*
 * Holds one comment as received. likeCnt and liked are the only fields with setters, so a like
 * toggle can be applied to the item in place.
 */
package com.brinera.wanre.bean;

import java.util.List;

/**
 * A comment on a post; replyUser is set when it answers another user's comment.
 */
public class CommentBean {

    private String commentId;
    private String comment;
    private UserBean user;
    private UserBean replyUser;
    private List<AtUsersBean> atUsers;
    private String createTime;
    private int likeCnt;
    private boolean liked;

    public String getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public UserBean getUser() {
        return user;
    }

    public UserBean getReplyUser() {
        return replyUser;
    }

    public List<AtUsersBean> getAtUsers() {
        return atUsers;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    /**
     * The count and the flag are set separately; nothing here keeps likeCnt in step with liked or
     * stops it going below zero.
     */
    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
