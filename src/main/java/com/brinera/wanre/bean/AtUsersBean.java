/*
 * Carries one mentioned user's name and id across Parcels. writeToParcel and the Parcel
 * constructor use the same order, username then userId, and CREATOR rebuilds the bean from that.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user @-mentioned in a post or comment; the text holds the userId, shown as "@username".
 */
public class AtUsersBean implements Parcelable {

    private String username;
    private String userId;

    public AtUsersBean(String username, String userId) {
        this.username = username;
        this.userId = userId;
    }

    /**
     * The read order must match writeToParcel exactly; a new field has to be added at the same
     * position in both methods.
     */
    protected AtUsersBean(Parcel in) {
        username = in.readString();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AtUsersBean> CREATOR = new Creator<AtUsersBean>() {
        @Override
        public AtUsersBean createFromParcel(Parcel in) {
            return new AtUsersBean(in);
        }

        @Override
        public AtUsersBean[] newArray(int size) {
            return new AtUsersBean[size];
        }
    };

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }
}
