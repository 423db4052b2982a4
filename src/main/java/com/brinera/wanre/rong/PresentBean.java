/*
 * Parcelable holder for a chosen present: its id, name, cover and SVGA URLs, price, selected count
 * and target user's id and name. All fields are public and written to the Parcel in declaration
 * order, so the object can travel between components.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

public class PresentBean implements Parcelable {

    public String presentId;

    public String presentName;

    public String presentCoverUrl;

    public String presentSvgaUrl;

    public int presentPrice;

    public int selectNumber;

    public String targetUserId;

    public String targetUsername;


    public PresentBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side without
     * the other would shift values into the wrong fields.
     */
    protected PresentBean(Parcel in) {
        presentId = in.readString();
        presentName = in.readString();
        presentCoverUrl = in.readString();
        presentSvgaUrl = in.readString();
        presentPrice = in.readInt();
        selectNumber = in.readInt();
        targetUserId = in.readString();
        targetUsername = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<PresentBean> CREATOR = new Creator<PresentBean>() {
        @Override
        public PresentBean createFromParcel(Parcel in) {
            return new PresentBean(in);
        }

        @Override
        public PresentBean[] newArray(int size) {
            return new PresentBean[size];
        }
    };

    /**
     * Returns 0 because no fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(presentId);
        dest.writeString(presentName);
        dest.writeString(presentCoverUrl);
        dest.writeString(presentSvgaUrl);
        dest.writeInt(presentPrice);
        dest.writeInt(selectNumber);
        dest.writeString(targetUserId);
        dest.writeString(targetUsername);
    }
}
