package com.brinera.wanre.bean;

import java.util.List;

/**
 * Community tab head: the circles the user joined, the category tabs and the party game list.
 */
public class GameTopBean {

    /**
     * These are the circles the user has already joined.
     */
    private List<GameBean> join_group;
    private List<CategoryBean> categories;
    private List<PartyClassifyBean> party_game_list;

    public List<GameBean> getJoin_group() {
        return join_group;
    }

    public List<CategoryBean> getCategories() {
        return categories;
    }

    public List<PartyClassifyBean> getParty_game_list() {
        return party_game_list;
    }

    /**
     * A tab: type 0 is a post feed, any other type a party room list; selected marks the first tab.
     */
    public static class CategoryBean {

        private int categoryId;
        private String name;
        /**
         * 0 means a post feed, and any other value means a party room list.
         */
        private int type;
        /**
         * This marks the tab that opens first.
         */
        private boolean selected;

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * An entry of the party game list; no field of it is read.
     */
    public static class PartyClassifyBean {
    }
}
