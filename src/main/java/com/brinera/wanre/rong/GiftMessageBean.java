/*
 * Parcelable holder for a gift's present and its sender. Both fields are written to and read from
 * a Parcel as nested parcelables. The public no-arg constructor lets Gson fill the fields when
 * GiftMessage decodes JSON.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftMessageBean implements Parcelable {
    public PresentBean present;
    public SendUserInfo senderUserInfo;

    public GiftMessageBean(PresentBean present, SendUserInfo senderUserInfo) {
        this.present = present;
        this.senderUserInfo = senderUserInfo;
    }

    public GiftMessageBean() {
    }

    /**
     * The read order, present then senderUserInfo, must match writeToParcel or the fields will not
     * be restored correctly.
     */
    protected GiftMessageBean(Parcel in) {
        present = in.readParcelable(PresentBean.class.getClassLoader());
        senderUserInfo = in.readParcelable(SendUserInfo.class.getClassLoader());
    }

    public static final Creator<GiftMessageBean> CREATOR = new Creator<GiftMessageBean>() {
        @Override
        public GiftMessageBean createFromParcel(Parcel in) {
            return new GiftMessageBean(in);
        }

        @Override
        public GiftMessageBean[] newArray(int size) {
            return new GiftMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(present, flags);
        dest.writeParcelable(senderUserInfo, flags);
    }
}
