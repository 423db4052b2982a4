/*
 * Holds a moderator's editable settings for one post and passes them across Parcels. It has no
 * public constructor, so instances come only from CREATOR. The Parcel order is postId, gameId,
 * gameName, type, excellent, topping, and the setters change every field except postId.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A moderator's settings for a post: its circle, status type (0, 1100 = silenced, 1), 精华 and 置顶.
 */
public class ManagerBean implements Parcelable {

    private String postId;
    private String gameId;
    private String gameName;
    private int type;
    private boolean excellent;
    private boolean topping;

    /**
     * Reads fields in exactly writeToParcel's order; any mismatch would shift every later value.
     */
    protected ManagerBean(Parcel in) {
        postId = in.readString();
        gameId = in.readString();
        gameName = in.readString();
        type = in.readInt();
        // Booleans travel as bytes: writeToParcel writes 1 or 0, and any nonzero byte reads back
        // as true.
        excellent = in.readByte() != 0;
        topping = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeInt(type);
        dest.writeByte((byte) (excellent ? 1 : 0));
        dest.writeByte((byte) (topping ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ManagerBean> CREATOR = new Creator<ManagerBean>() {
        @Override
        public ManagerBean createFromParcel(Parcel in) {
            return new ManagerBean(in);
        }

        @Override
        public ManagerBean[] newArray(int size) {
            return new ManagerBean[size];
        }
    };

    public String getPostId() {
        return postId;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * postId has no setter, so the post stays fixed while its circle, type and flags change.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExcellent() {
        return excellent;
    }

    public void setExcellent(boolean excellent) {
        this.excellent = excellent;
    }

    public boolean isTopping() {
        return topping;
    }

    public void setTopping(boolean topping) {
        this.topping = topping;
    }
}
