/*
 * Describes one image: its type, url, id, pixel size, an auditting flag and an optional map of
 * URLs for several sizes. All of it is parcelable, so it can travel inside other Parcelable types
 * such as GameBean and GroupBean. The two static helpers pick the highest-quality URL available.
 * They try the map's Max, then Large, then Medium, and fall back to the plain url when the map is
 * absent or all three are empty. getHQImageList applies that choice across a list and drops images
 * flagged as auditting; getHQImage applies it to one image without that filter.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageBean implements Parcelable {

    private String type;
    private String url;
    private String imageId;
    private int width;
    private int height;
    private boolean auditting;
    private MultiSizeUrlMapBean multiSizeUrlMap;

    public ImageBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. The size map is itself a Parcelable, so
     * it is read with its own class loader and may come back null.
     */
    protected ImageBean(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
        this.imageId = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // The auditting flag crossed as one byte; any nonzero value means true.
        this.auditting = in.readByte() != 0;
        this.multiSizeUrlMap = in.readParcelable(MultiSizeUrlMapBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.imageId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte((byte) (this.auditting ? 1 : 0));
        dest.writeParcelable(this.multiSizeUrlMap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isAuditting() {
        return auditting;
    }

    public void setAuditting(boolean auditting) {
        this.auditting = auditting;
    }

    public MultiSizeUrlMapBean getMultiSizeUrlMap() {
        return multiSizeUrlMap;
    }

    public void setMultiSizeUrlMap(MultiSizeUrlMapBean multiSizeUrlMap) {
        this.multiSizeUrlMap = multiSizeUrlMap;
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    /**
     * Five size-named URL strings. The parcel form writes Small, Max, Medium, Large, Tiny in that
     * order, which is not size order, and the constructor must keep exactly the same sequence.
     */
    public static class MultiSizeUrlMapBean implements Parcelable {
        private String Small;
        private String Max;
        private String Medium;
        private String Large;
        private String Tiny;

        protected MultiSizeUrlMapBean(Parcel in) {
            this.Small = in.readString();
            this.Max = in.readString();
            this.Medium = in.readString();
            this.Large = in.readString();
            this.Tiny = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Small);
            dest.writeString(this.Max);
            dest.writeString(this.Medium);
            dest.writeString(this.Large);
            dest.writeString(this.Tiny);
        }


        public String getSmall() {
            return Small;
        }

        public void setSmall(String small) {
            Small = small;
        }

        public String getMax() {
            return Max;
        }

        public void setMax(String max) {
            Max = max;
        }

        public String getMedium() {
            return Medium;
        }

        public void setMedium(String medium) {
            Medium = medium;
        }

        public String getLarge() {
            return Large;
        }

        public void setLarge(String large) {
            Large = large;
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

    /**
     * Returns a new list, never null. A null input gives an empty list, and each image not flagged
     * as auditting adds exactly one entry, so the output can be shorter than the input but never
     * longer.
     */
    public static List<String> getHQImageList(List<ImageBean> images) {
        List<String> hqImages = new ArrayList<>();
        if (images != null) {
            for (ImageBean imageBean : images) {
                //过滤审核中的图片
                if (imageBean.isAuditting()) {
                    continue;
                }

                // Choice order is Max, Large, Medium, then url, and TextUtils.isEmpty treats null
                // and "" alike. Example: with Max "", Large "L" and Medium "M", "L" is added; with
                // all three empty, url is added.
                if (imageBean.getMultiSizeUrlMap() != null) {
                    if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getMax())) {
                        hqImages.add(imageBean.getMultiSizeUrlMap().getMax());
                    } else if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getLarge())) {
                        hqImages.add(imageBean.getMultiSizeUrlMap().getLarge());
                    } else if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getMedium())) {
                        hqImages.add(imageBean.getMultiSizeUrlMap().getMedium());
                    } else {
                        // The url fallback is added as it is, so the list can hold a null or empty
                        // entry when the image has no usable url either.
                        hqImages.add(imageBean.getUrl());
                    }
                } else {
                    hqImages.add(imageBean.getUrl());
                }
            }
        }
        return hqImages;
    }

    /**
     * Uses the same preference order as getHQImageList but for a single image, and the auditting
     * flag is not checked here. A null image returns null, and a missing size map returns url
     * directly.
     */
    public static String getHQImage(ImageBean imageBean) {
        if (imageBean == null) {
            return null;
        }

        if (imageBean.getMultiSizeUrlMap() != null) {
            if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getMax())) {
                return imageBean.getMultiSizeUrlMap().getMax();
            } else if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getLarge())) {
                return imageBean.getMultiSizeUrlMap().getLarge();
            } else if (!TextUtils.isEmpty(imageBean.getMultiSizeUrlMap().getMedium())) {
                return imageBean.getMultiSizeUrlMap().getMedium();
            } else {
                return imageBean.getUrl();
            }
        } else {
            return imageBean.getUrl();
        }
    }
}
