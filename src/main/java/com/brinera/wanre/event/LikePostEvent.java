package com.brinera.wanre.event;

/**
 * Posted on "likePost" after a like or unlike of a post succeeded: like is the post's new state.
 */
public class LikePostEvent {

    private String postId;
    /**
     * True after a like, false after an unlike.
     */
    private boolean like;

    public LikePostEvent(String postId, boolean like) {
        this.postId = postId;
        this.like = like;
    }

    public String getPostId() {
        return postId;
    }

    public boolean isLike() {
        return like;
    }
}
