/*
 * Holds the joined groups as a list whose entries carry only a name. Both the list and each name
 * stay null until set.
 */
package com.brinera.wanre.personal.bean;

import java.util.List;

/**
 * 我加入的群组
 */
public class PersonalQuZuBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
