/*
 * Carries a single userId through a Parcel. writeToParcel writes it as the only string, and the
 * protected constructor, reached through CREATOR, reads it back from the same position. A null
 * userId comes back as null.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单消息里的老板；只用到 userId（消息接收方、身份判断）
 */
public class BossInfoBean implements Parcelable {

    private String userId;

    public BossInfoBean() {
    }

    /**
     * Reads must match writeToParcel in order and type, so a new field goes into both.
     */
    protected BossInfoBean(Parcel in) {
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
