/*
 * A post label with an id and a name, parcelled as an int then a string. Only the id has a getter,
 * so the name travels through Parcels but is not read through this class.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A post label: id 1 is 精华, id 2 is 置顶.
 */
public class LabelBean implements Parcelable {

    private int labelId;
    private String name;

    public LabelBean(int labelId, String name) {
        this.labelId = labelId;
        this.name = name;
    }

    /**
     * Reads labelId then name, the same order writeToParcel writes them.
     */
    protected LabelBean(Parcel in) {
        labelId = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(labelId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel in) {
            return new LabelBean(in);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };

    public int getLabelId() {
        return labelId;
    }
}
