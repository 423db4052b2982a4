package com.brinera.wanre.event;

/**
 * Posted on "followUser" after a follow or unfollow succeeded: follow is the user's new state.
 */
public class FollowUserEvent {

    /**
     * The user who was followed or unfollowed. Listeners match it against their items.
     */
    private String userId;
    private boolean follow;

    public FollowUserEvent(String userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * True after a follow, false after an unfollow.
     */
    public boolean isFollow() {
        return follow;
    }
}
