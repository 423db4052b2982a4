/*
 * A choosable item that can travel in an Intent or Bundle as a Parcelable. Its id and name are
 * only set when it is read back from a Parcel, and only selected can change afterwards.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A choosable item (hobby, relationship state, looking-for, report reason) and whether it is chosen.
 */
public class SelectedItemBean implements Parcelable {

    private int itemId;
    private String name;
    private boolean selected;

    /**
     * Reads in exactly the order writeToParcel writes (int, string, byte); reordering either side
     * would shift every later field.
     */
    protected SelectedItemBean(Parcel in) {
        itemId = in.readInt();
        name = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(name);
        // Writes 1 for true and 0 for false, matching the != 0 test when reading back.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds the rebuilding factory through this public static final CREATOR field.
     */
    public static final Creator<SelectedItemBean> CREATOR = new Creator<SelectedItemBean>() {
        @Override
        public SelectedItemBean createFromParcel(Parcel in) {
            return new SelectedItemBean(in);
        }

        @Override
        public SelectedItemBean[] newArray(int size) {
            return new SelectedItemBean[size];
        }
    };

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
