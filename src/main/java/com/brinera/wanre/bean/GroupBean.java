/*
 * Holds one group's data: id, icon, description, a named place with latitude and longitude, a
 * linked game, member count, a clickable flag, button text and name. It is a Parcelable.
 * writeToParcel and the Parcel constructor exchange the fields in one fixed sequence, with icon
 * and game nested as their own parcelables, so ImageBean and GameBean field order also shapes the
 * stream.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupBean implements Parcelable {
    private String groupId;
    private ImageBean icon;
    private String desc;
    private String poiName;
    private double poiLat;
    private double poiLng;
    private GameBean game;
    private int memberCnt;
    private boolean clickable;
    private String btnDisplayText;  //加入圈子、圈子详情、圈子待审核
    private String name;

    /**
     * Each read mirrors the write at the same position in writeToParcel. The nested icon and game
     * are read with their own class loaders and may come back null if null was written.
     */
    protected GroupBean(Parcel in) {
        this.groupId = in.readString();
        this.icon = in.readParcelable(ImageBean.class.getClassLoader());
        this.desc = in.readString();
        this.poiName = in.readString();
        // Latitude then longitude, both as doubles. Swapping only one side would exchange the
        // coordinates, so 31.2, 121.4 would arrive as 121.4, 31.2.
        this.poiLat = in.readDouble();
        this.poiLng = in.readDouble();
        this.game = in.readParcelable(GameBean.class.getClassLoader());
        this.memberCnt = in.readInt();
        // The clickable flag travels as one byte; any nonzero value reads back as true.
        this.clickable = in.readByte() != 0;
        this.btnDisplayText = in.readString();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.desc);
        dest.writeString(this.poiName);
        dest.writeDouble(this.poiLat);
        dest.writeDouble(this.poiLng);
        dest.writeParcelable(this.game, flags);
        dest.writeInt(this.memberCnt);
        dest.writeByte((byte) (this.clickable ? 1 : 0));
        dest.writeString(this.btnDisplayText);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public int getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(int memberCnt) {
        this.memberCnt = memberCnt;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getBtnDisplayText() {
        return btnDisplayText;
    }

    public void setBtnDisplayText(String btnDisplayText) {
        this.btnDisplayText = btnDisplayText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Android looks up this field by name to rebuild GroupBean objects; newArray only allocates an
     * empty array.
     */
    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel source) {
            return new GroupBean(source);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };
}
