/*
 * Wraps the list of recommended circles. Each GroupsBean exposes its server fields through getters
 * only. The one writable field is selected, which the client toggles while the user picks circles.
 */
package com.brinera.wanre.bean;

import java.util.List;

/**
 * Circles recommended to a new user.
 */
public class RecommendCircleBean {

    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    /**
     * A recommended circle; selected is the user's local pick.
     */
    public static class GroupsBean {

        private String gameId;
        private String title;
        private ImageBean icon;
        /**
         * Java's default makes this false for a new instance; setSelected is the only method that
         * changes it.
         */
        private boolean selected;

        public String getGameId() {
            return gameId;
        }

        public String getTitle() {
            return title;
        }

        public ImageBean getIcon() {
            return icon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
