/*
 * Represents one post with its text, author, game, location, counts, images, mentioned users,
 * labels and manager, and lets it cross Android Parcel boundaries. writeToParcel and the protected
 * Parcel constructor handle the same fields in one fixed order, with booleans carried as single
 * bytes. isTop and isExcellent are derived lazily from the label list and cached in boxed Boolean
 * fields, and resetLabel swaps the labels and clears both caches. The static updateAttention walks
 * a list of posts and sets the follow flag on each post by a given author.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;

public class DynamicBean implements Parcelable {

    private String desc;
    private PoiInfoBean poiInfo;
    private int likeCount;
    private String createTime;
    private long createTimeMillis;
    private int commentCount;
    private boolean liked;
    private UserBean author;
    private boolean follow;
    private GameBean game;
    private String postId;
    private List<AtUsersBean> atUsers;
    private String fromCircle;
    private String fromCircleId;
    private String type;
    private List<ImageBean> imageList;//图片
    private boolean silence;
    /**
     * Null here means not yet computed, and isExcellent() and isTop() fill these fields from label
     * on their first call. They are not parcelled, so a rebuilt copy computes them again.
     */
    private Boolean isExcellent;
    private Boolean isTop;
    private List<LabelBean> label;
    private ManagerBean manager;


    /**
     * Reads in the exact order writeToParcel writes, which differs from declaration order: postId
     * comes second, and fromCircleId comes before fromCircle.
     */
    protected DynamicBean(Parcel in) {
        desc = in.readString();
        postId = in.readString();
        likeCount = in.readInt();
        createTime = in.readString();
        createTimeMillis = in.readLong();
        commentCount = in.readInt();
        author = in.readParcelable(UserBean.class.getClassLoader());
        game = in.readParcelable(GameBean.class.getClassLoader());
        fromCircleId = in.readString();
        fromCircle = in.readString();
        poiInfo = in.readParcelable(PoiInfoBean.class.getClassLoader());
        // Each boolean is read as one byte, and any nonzero byte means true, matching the 1 or 0
        // that is written.
        follow = in.readByte() != 0;
        liked = in.readByte() != 0;
        atUsers = in.createTypedArrayList(AtUsersBean.CREATOR);
        type = in.readString();
        imageList = in.createTypedArrayList(ImageBean.CREATOR);
        silence = in.readByte() != 0;
        label = in.createTypedArrayList(LabelBean.CREATOR);
        manager = in.readParcelable(ManagerBean.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(postId);
        dest.writeInt(likeCount);
        dest.writeString(createTime);
        dest.writeLong(createTimeMillis);
        dest.writeInt(commentCount);
        dest.writeParcelable(author, flags);
        dest.writeParcelable(game, flags);
        dest.writeString(fromCircleId);
        dest.writeString(fromCircle);
        dest.writeParcelable(poiInfo, flags);
        dest.writeByte((byte) (follow ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeTypedList(atUsers);
        dest.writeString(type);
        dest.writeTypedList(imageList);
        dest.writeByte((byte) (silence ? 1 : 0));
        dest.writeTypedList(label);
        // manager is written last, and any new field must be added at the same position on both
        // sides.
        dest.writeParcelable(manager, flags);
    }


    /**
     * Returns an empty string instead of null, so callers can use the text directly; the other
     * string getters return null when unset.
     */
    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreateTimeMillis() {
        return createTimeMillis;
    }

    public void setCreateTimeMillis(long createTimeMillis) {
        this.createTimeMillis = createTimeMillis;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public UserBean getAuthor() {
        return author;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public String getFromCircleId() {
        return fromCircleId;
    }

    public void setFromCircleId(String fromCircleId) {
        this.fromCircleId = fromCircleId;
    }

    public String getFromCircle() {
        return fromCircle;
    }

    public void setFromCircle(String fromCircle) {
        this.fromCircle = fromCircle;
    }

    public PoiInfoBean getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfoBean poiInfo) {
        this.poiInfo = poiInfo;
    }


    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public List<AtUsersBean> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtUsersBean> atUsers) {
        this.atUsers = atUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    /**
     * Scans the labels once per label set and returns true if any label has labelId 2. A null or
     * empty list gives false. The result is cached in isTop, so later calls skip the scan until
     * resetLabel clears it. Example: labels with ids 1 and 2 give true at the second element.
     */
    public boolean isTop() {
        if (isTop != null) {
            return isTop;
        }
        isTop = false;
        if (label != null && label.size() > 0) {
            Iterator<LabelBean> iterator = label.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getLabelId() == 2) {
                    isTop = true;
                    return isTop;
                }
            }
        }
        return isTop;
    }


    /**
     * Uses the same lazy, cached scheme as isTop but looks for labelId 1. With labels [3, 1], the
     * loop returns true at the second element and caches that value.
     */
    public boolean isExcellent() {
        if (isExcellent != null) {
            return isExcellent;
        }
        isExcellent = false;
        if (label != null && label.size() > 0) {
            Iterator<LabelBean> iterator = label.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getLabelId() == 1) {
                    isExcellent = true;
                    return isExcellent;
                }
            }
        }
        return isExcellent;
    }

    /**
     * Sets follow to attention on each post whose author's userId equals userId and leaves the
     * others untouched. Example: for posts by u1, u2 and u1, a call with u1 and true marks the
     * first and third. data must be non-null, and each post needs a non-null author with a
     * non-null userId, because getUserId and equals are called on them directly. A null userId
     * argument matches nothing.
     */
    public static void updateAttention(List<DynamicBean> data, String userId, boolean attention) {
        for (DynamicBean dynamicBean : data) {
            UserBean author = dynamicBean.getAuthor();
            String id = author.getUserId();
            if (id.equals(userId)) {
                dynamicBean.setFollow(attention);
            }
        }
    }

    /**
     * Factory Android uses to rebuild posts; CirclePlazaBean also passes it to
     * createTypedArrayList for its top-post list.
     */
    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel in) {
            return new DynamicBean(in);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };

    public List<LabelBean> getLabel() {
        return label;
    }

    /**
     * Replaces the labels but keeps any cached isTop and isExcellent values; resetLabel is the
     * variant that clears them.
     */
    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public ManagerBean getManager() {
        return manager;
    }

    public void setManager(ManagerBean manager) {
        this.manager = manager;
    }

    /**
     * Nulling both caches makes the next isTop or isExcellent call scan the new labels.
     */
    public void resetLabel(List<LabelBean> label) {
        this.label = label;
        isTop = null;
        isExcellent = null;
    }
}
