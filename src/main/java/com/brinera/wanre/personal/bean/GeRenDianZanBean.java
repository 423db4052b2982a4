/*
 * Holds one page of liked posts. Each list entry pairs a DynamicBean with the time it was liked,
 * and nextCursorId is kept as given for requesting the page after this one. Unset fields are null.
 */
package com.brinera.wanre.personal.bean;

import com.brinera.wanre.bean.DynamicBean;

import java.util.List;

/**
 * 我点赞过的动态，一页及下一页游标
 */
public class GeRenDianZanBean {

    private String nextCursorId;
    private List<ListBean> list;

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One list entry. The like time is a string, so any parsing or formatting is left to the
     * reader.
     */
    public static class ListBean {

        private DynamicBean post;
        /**
         * 点赞时间
         */
        private String createTime;

        public DynamicBean getPost() {
            return post;
        }

        public void setPost(DynamicBean post) {
            this.post = post;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
