/*
 * Carries a user's username, userId and avatar image, and lets the object cross Android Parcel
 * boundaries. The outer class writes username and userId in writeToParcel and reads them back, in
 * the same order, in the protected Parcel constructor that CREATOR calls. The nested
 * AvatarImageBean parcels its own type, url, height, width and imageId the same way. Its
 * MultiSizeUrlMapBean holds four strings and is not Parcelable.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BossInfoBean implements Parcelable {

    private String username;
    private String userId;
    private AvatarImageBean avatarImage;

    /**
     * No-argument constructor, so an instance can be built empty and then filled through the
     * setters.
     */
    public BossInfoBean() {
    }
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AvatarImageBean getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(AvatarImageBean avatarImage) {
        this.avatarImage = avatarImage;
    }

    /**
     * Image record with its own Parcelable support. The fields it writes and reads must keep the
     * same order and types: two strings, then two ints, then a string.
     */
    public static class AvatarImageBean implements Parcelable {

        private String type;
        private String url;
        private int height;
        private int width;
        private String imageId;
        private MultiSizeUrlMapBean multiSizeUrlMap;

        /**
         * Reads fields in exactly the order writeToParcel writes them: type, url, height, width,
         * imageId. multiSizeUrlMap is not read, so it is null in a copy rebuilt from a parcel.
         */
        protected AvatarImageBean(Parcel in) {
            type = in.readString();
            url = in.readString();
            height = in.readInt();
            width = in.readInt();
            imageId = in.readString();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public MultiSizeUrlMapBean getMultiSizeUrlMap() {
            return multiSizeUrlMap;
        }

        public void setMultiSizeUrlMap(MultiSizeUrlMapBean multiSizeUrlMap) {
            this.multiSizeUrlMap = multiSizeUrlMap;
        }

        /**
         * Plain holder for four strings named Small, Medium, Large and Tiny, with no parcel
         * support of its own.
         */
        public static class MultiSizeUrlMapBean {

            private String Small;
            private String Medium;
            private String Large;
            private String Tiny;

            public String getSmall() {
                return Small;
            }

            public void setSmall(String Small) {
                this.Small = Small;
            }

            public String getMedium() {
                return Medium;
            }

            public void setMedium(String Medium) {
                this.Medium = Medium;
            }

            public String getLarge() {
                return Large;
            }

            public void setLarge(String Large) {
                this.Large = Large;
            }

            public String getTiny() {
                return Tiny;
            }

            public void setTiny(String Tiny) {
                this.Tiny = Tiny;
            }
        }

        /**
         * Static factory Android looks up to rebuild an AvatarImageBean. createFromParcel
         * delegates to the Parcel constructor, and newArray allocates an empty typed array of the
         * requested size.
         */
        public static final Creator<AvatarImageBean> CREATOR = new Creator<AvatarImageBean>() {
            @Override
            public AvatarImageBean createFromParcel(Parcel in) {
                return new AvatarImageBean(in);
            }

            @Override
            public AvatarImageBean[] newArray(int size) {
                return new AvatarImageBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(url);
            dest.writeInt(height);
            dest.writeInt(width);
            dest.writeString(imageId);
        }
    }

    /**
     * Reads username and then userId, the same order writeToParcel uses. Reordering one side
     * without the other would swap the two strings.
     */
    protected BossInfoBean(Parcel in) {
        username = in.readString();
        userId = in.readString();
    }

    public static final Creator<BossInfoBean> CREATOR = new Creator<BossInfoBean>() {
        @Override
        public BossInfoBean createFromParcel(Parcel in) {
            return new BossInfoBean(in);
        }

        @Override
        public BossInfoBean[] newArray(int size) {
            return new BossInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the two strings and does not write avatarImage, so a copy made from this parcel
     * has a null avatar.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(userId);
    }
}
