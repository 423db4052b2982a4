/*
 * Carries one game's data (ids, titles, flags, a hot count, images and a video object) so Android
 * can pass it between components as a Parcelable. writeToParcel and the Parcel constructor work as
 * a pair. The first writes fields in a fixed order, and the second reads them back in that same
 * order, so the two must be changed together. CREATOR is how Android rebuilds instances, and it
 * calls the Parcel constructor. Nested images travel as ImageBean parcelables, so ImageBean's own
 * field order also shapes this byte stream.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameBean implements Parcelable {
    private ImageBean icon;
    private String gameId;
    private String title;
    private boolean selected;
    private boolean joined;
    private String type;
    private String secondTitle;
    private String description;
    private Object downloadUrl;
    private int hot;
    private VideoBean video;
    private List<ImageBean> imageList;
    private ImageBean gameBackGround;

    /**
     * Rebuilds a game from a Parcel. Each read must line up with the matching write in
     * writeToParcel, because a Parcel has no field names and a shifted read would hand one field
     * another field's bytes.
     */
    protected GameBean(Parcel in) {
        icon = in.readParcelable(ImageBean.class.getClassLoader());
        gameId = in.readString();
        title = in.readString();
        // Each boolean was written as one byte (1 for true, 0 for false), so any nonzero byte
        // reads back as true.
        selected = in.readByte() != 0;
        joined = in.readByte() != 0;
        type = in.readString();
        secondTitle = in.readString();
        description = in.readString();
        hot = in.readInt();
        // Uses ImageBean.CREATOR to rebuild the list written by writeTypedList. Android's
        // typed-list format records the size, so a null list written there comes back as null, not
        // as an empty list.
        imageList = in.createTypedArrayList(ImageBean.CREATOR);
        gameBackGround = in.readParcelable(ImageBean.class.getClassLoader());
    }

    public GameBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flat form that the Parcel constructor reads back; keep this order identical
        // to the reads there.
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.gameId);
        dest.writeString(this.title);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.joined ? 1 : 0));
        dest.writeString(this.type);
        dest.writeString(this.secondTitle);
        dest.writeString(this.description);
        dest.writeInt(this.hot);
        dest.writeTypedList(this.imageList);
        dest.writeParcelable(gameBackGround, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(Object downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public ImageBean getGameBackGround() {
        return gameBackGround;
    }

    public void setGameBackGround(ImageBean gameBackGround) {
        this.gameBackGround = gameBackGround;
    }

    /**
     * Android looks up this static field by name to recreate GameBean objects; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<GameBean> CREATOR = new Parcelable.Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
}
