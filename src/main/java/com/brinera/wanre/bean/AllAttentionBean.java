/*
 * Holds two lists of GameBean, all and joined, each stored and returned as given. A list that was
 * never set is null, not empty.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class AllAttentionBean {

    private List<GameBean> all;

    private List<GameBean> joined;

    public List<GameBean> getJoined() {
        return joined;
    }

    public void setJoined(List<GameBean> joined) {
        this.joined = joined;
    }

    public List<GameBean> getAll() {
        return all;
    }

    public void setAll(List<GameBean> all) {
        this.all = all;
    }
}
