/*
 * Parcels one userId and nothing else. writeToParcel writes it as a single string, and CREATOR
 * rebuilds the object through the protected constructor, which reads that string back. A null
 * value survives the round trip as null.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单消息里的大神；只用到 userId（消息接收方、身份判断）
 */
public class GodInfoBean implements Parcelable {

    private String userId;

    public GodInfoBean() {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order, or later values in a shared
     * Parcel are read at the wrong positions.
     */
    protected GodInfoBean(Parcel in) {
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GodInfoBean> CREATOR = new Creator<GodInfoBean>() {
        @Override
        public GodInfoBean createFromParcel(Parcel in) {
            return new GodInfoBean(in);
        }

        @Override
        public GodInfoBean[] newArray(int size) {
            return new GodInfoBean[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
