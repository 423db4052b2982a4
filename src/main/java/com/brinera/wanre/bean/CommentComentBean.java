/*
 * Wraps a single CommentBean under the name comment, with a plain getter and setter.
 */
package com.brinera.wanre.bean;

public class CommentComentBean {
    private CommentBean comment;

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }
}
