package com.brinera.wanre.bean;

import java.util.List;

/**
 * The app's own launch ads, cached in UserModel and rotated one per launch.
 */
public class LaunchBean {

    private List<AdBean> ad;

    public List<AdBean> getAd() {
        return ad;
    }

    /**
     * One launch ad: shown for duration seconds until endTime (ms), at most frequency times a day;
     * curFrequency is the local count left.
     */
    public static class AdBean {

        private ImageBean image;
        private String webUrl;
        /**
         * The number of seconds the ad stays on screen.
         */
        private int duration;
        /**
         * Epoch milliseconds. After this time the ad is no longer shown.
         */
        private long endTime;
        private int frequency;
        /**
         * A local count of shows left for the day, written back through setCurFrequency.
         */
        private int curFrequency;

        public ImageBean getImage() {
            return image;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public int getDuration() {
            return duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getFrequency() {
            return frequency;
        }

        public int getCurFrequency() {
            return curFrequency;
        }

        public void setCurFrequency(int curFrequency) {
            this.curFrequency = curFrequency;
        }
    }
}
