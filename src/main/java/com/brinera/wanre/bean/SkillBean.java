package com.brinera.wanre.bean;

import java.util.List;

/**
 * A skill offered on the platform and what its certification form asks for. joinedVal is the
 * user's state for it: 0 or 3 may apply, 1 is certified, other values are under review.
 */
public class SkillBean {

    private String skillId;
    private String title;
    private ImageBean icon;
    /**
     * 0 or 3 means the user may apply, 1 means certified, and any other value means under review.
     */
    private int joinedVal;
    private ImageBean screenshot;
    private String skillScreenshotText;
    private String skillAudioText;
    /**
     * These three flags say whether the certification form asks for a level, a server and a
     * position.
     */
    private boolean skillLevel;
    private boolean skillServer;
    private boolean skillPosition;
    private List<String> skillLevelList;
    /**
     * The price tiers. Each is unlocked by its orderNum.
     */
    private List<PriceListBean> priceList;

    public String getSkillId() {
        return skillId;
    }

    public String getTitle() {
        return title;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public int getJoinedVal() {
        return joinedVal;
    }

    public ImageBean getScreenshot() {
        return screenshot;
    }

    public String getSkillScreenshotText() {
        return skillScreenshotText;
    }

    public String getSkillAudioText() {
        return skillAudioText;
    }

    public boolean isSkillLevel() {
        return skillLevel;
    }

    public boolean isSkillServer() {
        return skillServer;
    }

    public boolean isSkillPosition() {
        return skillPosition;
    }

    public List<String> getSkillLevelList() {
        return skillLevelList;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    /**
     * A price tier in hundredths of a coin, unlocked once the provider has orderNum orders.
     */
    public static class PriceListBean {

        /**
         * In hundredths of a coin: 1500 is 15 coins.
         */
        private int price;
        /**
         * The number of orders the provider needs before this tier can be picked. With orderNum
         * 20, a provider with 19 orders cannot pick it.
         */
        private int orderNum;
        /**
         * The user's local pick. Defaults to false.
         */
        private boolean selected;

        public int getPrice() {
            return price;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
