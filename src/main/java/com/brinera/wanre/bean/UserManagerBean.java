/*
 * Holds a manager flag together with a game id and a game name, and carries them as a Parcelable
 * nested inside UserBean. Its only constructor takes a Parcel, so new instances come through
 * CREATOR or a subclass.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserManagerBean implements Parcelable {
    private String managerGameId;
    private boolean isManager;
    private String managerGame;


    /**
     * Reads the three fields in the order writeToParcel writes them: the id string, the flag byte
     * (non-zero means true), then the name string.
     */
    protected UserManagerBean(Parcel in) {
        managerGameId = in.readString();
        isManager = in.readByte() != 0;
        managerGame = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(managerGameId);
        dest.writeByte((byte) (isManager ? 1 : 0));
        dest.writeString(managerGame);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets a Parcel rebuild this type through the Parcel constructor, including when UserBean
     * calls readParcelable.
     */
    public static final Creator<UserManagerBean> CREATOR = new Creator<UserManagerBean>() {
        @Override
        public UserManagerBean createFromParcel(Parcel in) {
            return new UserManagerBean(in);
        }

        @Override
        public UserManagerBean[] newArray(int size) {
            return new UserManagerBean[size];
        }
    };

    public String getManagerGameId() {
        return managerGameId;
    }

    public void setManagerGameId(String managerGameId) {
        this.managerGameId = managerGameId;
    }

    public boolean isIsManager() {
        return isManager;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public String getManagerGame() {
        return managerGame;
    }

    public void setManagerGame(String managerGame) {
        this.managerGame = managerGame;
    }
}
