/*
 * Parcelable holder for a sending user's name, portrait URI and id, written and read in that same
 * order.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

public class SendUserInfo implements Parcelable {
    public String name;
    public String portraitUri;
    public String userId;

    public SendUserInfo(){

    }
    /**
     * Reads fields in the order writeToParcel writes them; the two must change together or values
     * land in the wrong fields.
     */
    protected SendUserInfo(Parcel in) {
        name = in.readString();
        portraitUri = in.readString();
        userId = in.readString();
    }

    public static final Creator<SendUserInfo> CREATOR = new Creator<SendUserInfo>() {
        @Override
        public SendUserInfo createFromParcel(Parcel in) {
            return new SendUserInfo(in);
        }

        @Override
        public SendUserInfo[] newArray(int size) {
            return new SendUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(portraitUri);
        dest.writeString(userId);
    }
}
