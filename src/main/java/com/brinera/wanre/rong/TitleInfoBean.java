/*
 * Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so every unparcelled copy is a new empty instance made through CREATOR.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单消息的标题信息；OrderBean 只把它原样带过 Parcel，不读任何字段
 */
public class TitleInfoBean implements Parcelable {

    public TitleInfoBean() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel. Any field added here must be written and
     * read in the same order.
     */
    protected TitleInfoBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TitleInfoBean> CREATOR = new Creator<TitleInfoBean>() {
        @Override
        public TitleInfoBean createFromParcel(Parcel in) {
            return new TitleInfoBean(in);
        }

        @Override
        public TitleInfoBean[] newArray(int size) {
            return new TitleInfoBean[size];
        }
    };
}
