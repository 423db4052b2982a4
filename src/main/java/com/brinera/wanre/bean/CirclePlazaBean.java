/*
 * Gathers the data for one game circle: a GameBean; counts of groups, joined users and dynamics; a
 * download URL; and lists of users, groups, banners, managers, top posts and categories. It
 * implements Parcelable so it can be passed between Android components. writeToParcel and the
 * protected Parcel constructor must handle the same fields in the same order, and CREATOR links
 * the two.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CirclePlazaBean implements Parcelable {

    private GameBean game;
    private String joinedUsersDesc;
    private int groupCnt;
    private String downloadUrl;
    private int joinedUserCnt;
    private int gameDynamicCnt;
    private List<UserBean> joinedUsers;
    private List<GroupBean> groups;
    private List<BannerBean> banners;
    private List<UserBean> gameManagers;
    private List<DynamicBean> gameTopPost;
    private List<GameTopBean.CategoryBean> categories;

    /**
     * The read order mirrors writeToParcel: game, joinedUsersDesc, groupCnt, downloadUrl,
     * joinedUserCnt and gameDynamicCnt, then the lists joinedUsers, gameManagers, groups and
     * gameTopPost. The lists do not follow declaration order, since gameManagers precedes groups
     * on both sides.
     */
    protected CirclePlazaBean(Parcel in) {
        // The GameBean class loader is passed so that readParcelable can find and instantiate the
        // nested class.
        game = in.readParcelable(GameBean.class.getClassLoader());
        joinedUsersDesc = in.readString();
        groupCnt = in.readInt();
        downloadUrl = in.readString();
        joinedUserCnt = in.readInt();
        gameDynamicCnt = in.readInt();
        // createTypedArrayList builds each element with that type's CREATOR, and a list written as
        // null comes back as null rather than empty.
        joinedUsers = in.createTypedArrayList(UserBean.CREATOR);
        gameManagers = in.createTypedArrayList(UserBean.CREATOR);
        groups = in.createTypedArrayList(GroupBean.CREATOR);
        gameTopPost = in.createTypedArrayList(DynamicBean.CREATOR);
    }

    /**
     * Static factory Android uses to rebuild the object; it only calls the Parcel constructor.
     */
    public static final Creator<CirclePlazaBean> CREATOR = new Creator<CirclePlazaBean>() {
        @Override
        public CirclePlazaBean createFromParcel(Parcel in) {
            return new CirclePlazaBean(in);
        }

        @Override
        public CirclePlazaBean[] newArray(int size) {
            return new CirclePlazaBean[size];
        }
    };

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public String getJoinedUsersDesc() {
        return joinedUsersDesc;
    }

    public void setJoinedUsersDesc(String joinedUsersDesc) {
        this.joinedUsersDesc = joinedUsersDesc;
    }

    public int getGroupCnt() {
        return groupCnt;
    }

    public void setGroupCnt(int groupCnt) {
        this.groupCnt = groupCnt;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getJoinedUserCnt() {
        return joinedUserCnt;
    }

    public void setJoinedUserCnt(int joinedUserCnt) {
        this.joinedUserCnt = joinedUserCnt;
    }

    public List<UserBean> getJoinedUsers() {
        return joinedUsers;
    }

    public void setJoinedUsers(List<UserBean> joinedUsers) {
        this.joinedUsers = joinedUsers;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public int getGameDynamicCnt() {
        return gameDynamicCnt;
    }

    public void setGameDynamicCnt(int gameDynamicCnt) {
        this.gameDynamicCnt = gameDynamicCnt;
    }

    public List<UserBean> getGameManagers() {
        return gameManagers;
    }

    public void setGameManagers(List<UserBean> gameManagers) {
        this.gameManagers = gameManagers;
    }

    public List<DynamicBean> getGameTopPost() {
        return gameTopPost;
    }

    public void setGameTopPost(List<DynamicBean> gameTopPost) {
        this.gameTopPost = gameTopPost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Exactly ten fields are written. banners and categories are not included, so they are null in
     * any copy rebuilt from this parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed through so the nested GameBean sees the same write context.
        dest.writeParcelable(game, flags);
        dest.writeString(joinedUsersDesc);
        dest.writeInt(groupCnt);
        dest.writeString(downloadUrl);
        dest.writeInt(joinedUserCnt);
        dest.writeInt(gameDynamicCnt);
        dest.writeTypedList(joinedUsers);
        dest.writeTypedList(gameManagers);
        dest.writeTypedList(groups);
        dest.writeTypedList(gameTopPost);
    }

    public List<GameTopBean.CategoryBean> getCategories() {
        return categories;
    }

    public void setCategories(List<GameTopBean.CategoryBean> categories) {
        this.categories = categories;
    }

}
