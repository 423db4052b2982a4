/*
 * Holds a user's name, id and avatar image. The avatar is described by a nested type, which in
 * turn nests a map of size-named URLs. Each of the three types implements Parcelable through the
 * same pattern: writeToParcel emits primitive and String fields in a fixed order, a protected
 * Parcel constructor reads them back in that order, and a static CREATOR calls that constructor.
 * The outer parcel form is two strings, username then userId.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GodInfoBean implements Parcelable {
    private String username;
    private String userId;
    private AvatarImageBean avatarImage;

    public GodInfoBean() {
    }

    /**
     * Reads username and then userId, the same order writeToParcel uses; swapping either side
     * alone would put the id into the name field and the name into the id field.
     */
    protected GodInfoBean(Parcel in) {
        this.username = in.readString();
        this.userId = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes username and then userId as length-prefixed strings. A null String is written as a
     * marker and reads back as null, so either field may safely be unset here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.userId);
    }

    /**
     * Android finds this field by name to rebuild GodInfoBean objects from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<GodInfoBean> CREATOR = new Parcelable.Creator<GodInfoBean>() {
        @Override
        public GodInfoBean createFromParcel(Parcel source) {
            return new GodInfoBean(source);
        }

        @Override
        public GodInfoBean[] newArray(int size) {
            return new GodInfoBean[size];
        }
    };

    /**
     * Avatar image record: a type and url, pixel height and width, an image id and a map of size
     * variants. Its parcel form runs type, url, height, width, imageId.
     */
    public static class AvatarImageBean implements Parcelable {
        private String type;
        private String url;
        private int height;
        private int width;
        private String imageId;
        private MultiSizeUrlMapBean multiSizeUrlMap;

        protected AvatarImageBean(Parcel in) {
            this.type = in.readString();
            this.url = in.readString();
            // Height is read before width, mirroring writeToParcel. Swapping only one side would
            // transpose the image's dimensions, so a 100x200 avatar would arrive as 200x100.
            this.height = in.readInt();
            this.width = in.readInt();
            this.imageId = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.url);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
            dest.writeString(this.imageId);
        }

        /**
         * Android rebuilds AvatarImageBean objects through this field; it calls the protected
         * Parcel constructor.
         */
        public static final Parcelable.Creator<AvatarImageBean> CREATOR = new Parcelable.Creator<AvatarImageBean>() {
            @Override
            public AvatarImageBean createFromParcel(Parcel source) {
                return new AvatarImageBean(source);
            }

            @Override
            public AvatarImageBean[] newArray(int size) {
                return new AvatarImageBean[size];
            }
        };

        /**
         * Three URL strings held in fields named Small, Medium and Tiny. The setters assign to
         * these capitalised fields directly, which works because the parameter names differ only
         * in case.
         */
        public static class MultiSizeUrlMapBean implements Parcelable {
            private String Small;
            private String Medium;
            private String Tiny;

            /**
             * Reads Small, Medium and Tiny in that order, matching writeToParcel; a null String
             * written there reads back as null.
             */
            protected MultiSizeUrlMapBean(Parcel in) {
                this.Small = in.readString();
                this.Medium = in.readString();
                this.Tiny = in.readString();
            }

            public String getSmall() {
                return Small;
            }

            public void setSmall(String small) {
                Small = small;
            }

            public String getMedium() {
                return Medium;
            }

            public void setMedium(String medium) {
                Medium = medium;
            }

            public String getTiny() {
                return Tiny;
            }

            public void setTiny(String tiny) {
                Tiny = tiny;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.Small);
                dest.writeString(this.Medium);
                dest.writeString(this.Tiny);
            }

            /**
             * Rebuilds MultiSizeUrlMapBean objects from a Parcel by calling the protected
             * constructor.
             */
            public static final Creator<MultiSizeUrlMapBean> CREATOR = new Creator<MultiSizeUrlMapBean>() {
                @Override
                public MultiSizeUrlMapBean createFromParcel(Parcel source) {
                    return new MultiSizeUrlMapBean(source);
                }

                @Override
                public MultiSizeUrlMapBean[] newArray(int size) {
                    return new MultiSizeUrlMapBean[size];
                }
            };
        }
    }
}
