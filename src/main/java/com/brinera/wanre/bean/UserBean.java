/*
 * Holds one user's profile and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel read and write the same fields in one fixed order, and CREATOR
 * connects that constructor to the platform. Nested ImageBean, AudioBean, SelectedItemBean,
 * GameBean, UserSkillBean and UserManagerBean values travel inside the same parcel through their
 * own CREATORs or class loaders. Most accessors simply pass values through. Four string getters
 * turn null into an empty string. The static helpers updateAttention and isKeFu work on ids
 * without touching the parcel.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserBean implements Parcelable {

    private String userId;
    private boolean profileComplete;
    private int age;
    private boolean userPasswordSet;
    private boolean block;
    private boolean blockGet;
    /**
     * The parcel writes this right after age, not in declaration order. Only the parcel order
     * matters, and writeToParcel and the Parcel constructor must agree on it.
     */
    private int blockCount;
    private boolean fans;
    private boolean privacyType;
    private boolean openChatRoom;
    private ImageBean avatarImage;
    private boolean me;
    private String activeAndDistanceInfo;
    private String profileInfo;
    private String description;
    /**
     * Counts such as fans, posts, follows, groups and agrees are kept as strings. They are passed
     * through as given and never parsed or range-checked here.
     */
    private String fansCount;
    private String postCount;
    private String followCount;
    private String groupCount;
    private String agreeCount;
    private String height;
    private String weight;
    private String recentVisitorUserCount;
    private String residence;
    private String birthday;
    /**
     * Setters store these list references and getters return them without copying. A caller that
     * changes a returned list therefore changes this bean.
     */
    private List<ImageBean> avatarBanners;
    private List<SelectedItemBean> hobbyList;
    private List<SelectedItemBean> lookFor;
    private List<SelectedItemBean> relationState;
    private List<UserSkillBean> skills;
    private String joinCircleCount;
    private AudioBean audio;
    private String zodiac;
    private String username;
    private String distance;
    private String visitTime;
    private String phoneNumber;
    private String chatRoomId;
    private String blockTime;
    private boolean follow;
    private List<GameBean> joinedCircle;
    private boolean friend;//是否为好友
    private UserSkillBean mainSkill;
    private UserSkillBean skillInfo;
    /**
     * This flag is neither written to nor read from the parcel. A copy rebuilt from a Parcel
     * always starts with it false, whatever the sender held.
     */
    private boolean isPlayAudio;//判断音频是否正在播放
    /**
     * Starts at -1 for objects made with the no-argument constructor. A copy rebuilt from a Parcel
     * takes whatever int was written instead.
     */
    private int role = -1;
    private UserManagerBean userManager;
    private boolean certify;
    private int wanReUnit;
    private String onlineInfo;

    /**
     * Leaves every reference field null, booleans false, ints 0 and role -1, so callers fill the
     * bean through setters.
     */
    public UserBean() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object.
     * Booleans come back from single bytes, and any non-zero byte means true. Nested objects are
     * read with readParcelable and the owning class's loader so that their CREATOR can be found;
     * one written as null comes back null.
     */
    protected UserBean(Parcel in) {
        userId = in.readString();
        profileComplete = in.readByte() != 0;
        age = in.readInt();
        blockCount = in.readInt();
        userPasswordSet = in.readByte() != 0;
        block = in.readByte() != 0;
        blockGet = in.readByte() != 0;
        fans = in.readByte() != 0;
        privacyType = in.readByte() != 0;
        openChatRoom = in.readByte() != 0;
        avatarImage = in.readParcelable(ImageBean.class.getClassLoader());
        me = in.readByte() != 0;
        activeAndDistanceInfo = in.readString();
        profileInfo = in.readString();
        description = in.readString();
        fansCount = in.readString();
        postCount = in.readString();
        followCount = in.readString();
        groupCount = in.readString();
        agreeCount = in.readString();
        height = in.readString();
        weight = in.readString();
        recentVisitorUserCount = in.readString();
        residence = in.readString();
        birthday = in.readString();
        blockTime = in.readString();
        phoneNumber = in.readString();
        chatRoomId = in.readString();
        friend = in.readByte() != 0;
        certify = in.readByte() != 0;
        // Each list is rebuilt as a new ArrayList through its element type's CREATOR. A list
        // written as null comes back null, and an empty list comes back empty.
        avatarBanners = in.createTypedArrayList(ImageBean.CREATOR);
        hobbyList = in.createTypedArrayList(SelectedItemBean.CREATOR);
        lookFor = in.createTypedArrayList(SelectedItemBean.CREATOR);
        relationState = in.createTypedArrayList(SelectedItemBean.CREATOR);
        skills = in.createTypedArrayList(UserSkillBean.CREATOR);
        joinCircleCount = in.readString();
        audio = in.readParcelable(AudioBean.class.getClassLoader());
        zodiac = in.readString();
        username = in.readString();
        distance = in.readString();
        visitTime = in.readString();
        follow = in.readByte() != 0;
        joinedCircle = in.createTypedArrayList(GameBean.CREATOR);
        // Reading role here replaces the -1 field default with the parceled value.
        role = in.readInt();
        wanReUnit = in.readInt();
        userManager = in.readParcelable(UserManagerBean.class.getClassLoader());
        mainSkill = in.readParcelable(UserSkillBean.class.getClassLoader());
        skillInfo = in.readParcelable(UserSkillBean.class.getClassLoader());
        onlineInfo = in.readString();
    }

    /**
     * Sets the follow flag on every bean in data whose id equals userId. Duplicates of the same
     * user are all updated, and no match leaves the list unchanged. data must be non-null and each
     * bean's id non-null, because equals is called on getUserId(). A null userId simply matches
     * nothing. Example: for ids [a, b, a], userId a and isFollow true, entries 0 and 2 become
     * followed and entry 1 keeps its old flag.
     */
    public static void updateAttention(List<UserBean> data, String userId, boolean isFollow) {
        for (UserBean bean : data) {
            if (bean.getUserId().equals(userId)) {
                bean.setFollow(isFollow);
            }
        }
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads back, with each boolean as
     * one byte, 1 or 0. isPlayAudio is left out. Null strings, parcelables and lists are written
     * as null markers that read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeByte((byte) (profileComplete ? 1 : 0));
        dest.writeInt(age);
        dest.writeInt(blockCount);
        dest.writeByte((byte) (userPasswordSet ? 1 : 0));
        dest.writeByte((byte) (block ? 1 : 0));
        dest.writeByte((byte) (blockGet ? 1 : 0));
        dest.writeByte((byte) (fans ? 1 : 0));
        dest.writeByte((byte) (privacyType ? 1 : 0));
        dest.writeByte((byte) (openChatRoom ? 1 : 0));
        // flags are passed down so that each nested parcelable is written with the same context as
        // this bean.
        dest.writeParcelable(avatarImage, flags);
        dest.writeByte((byte) (me ? 1 : 0));
        dest.writeString(activeAndDistanceInfo);
        dest.writeString(profileInfo);
        dest.writeString(description);
        dest.writeString(fansCount);
        dest.writeString(postCount);
        dest.writeString(followCount);
        dest.writeString(groupCount);
        dest.writeString(agreeCount);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(recentVisitorUserCount);
        dest.writeString(residence);
        dest.writeString(birthday);
        dest.writeString(blockTime);
        dest.writeString(phoneNumber);
        dest.writeString(chatRoomId);
        dest.writeByte((byte) (friend ? 1 : 0));
        dest.writeByte((byte) (certify ? 1 : 0));
        // Each typed list is written as its size followed by its elements. It must pair with a
        // createTypedArrayList of the same element type at the same position on the read side.
        dest.writeTypedList(avatarBanners);
        dest.writeTypedList(hobbyList);
        dest.writeTypedList(lookFor);
        dest.writeTypedList(relationState);
        dest.writeTypedList(skills);
        dest.writeString(joinCircleCount);
        dest.writeParcelable(audio, flags);
        dest.writeString(zodiac);
        dest.writeString(username);
        dest.writeString(distance);
        dest.writeString(visitTime);
        dest.writeByte((byte) (follow ? 1 : 0));
        dest.writeTypedList(joinedCircle);
        dest.writeInt(role);
        dest.writeInt(wanReUnit);
        dest.writeParcelable(userManager, flags);
        dest.writeParcelable(mainSkill, flags);
        dest.writeParcelable(skillInfo, flags);
        dest.writeString(onlineInfo);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public boolean isBlockGet() {
        return blockGet;
    }

    public void setBlockGet(boolean blockGet) {
        this.blockGet = blockGet;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isProfileComplete() {
        return profileComplete;
    }

    public void setProfileComplete(boolean profileComplete) {
        this.profileComplete = profileComplete;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isUserPasswordSet() {
        return userPasswordSet;
    }

    public void setUserPasswordSet(boolean userPasswordSet) {
        this.userPasswordSet = userPasswordSet;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isFans() {
        return fans;
    }

    public void setFans(boolean fans) {
        this.fans = fans;
    }

    public ImageBean getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(ImageBean avatarImage) {
        this.avatarImage = avatarImage;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public String getActiveAndDistanceInfo() {
        return activeAndDistanceInfo;
    }

    public String getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(String profileInfo) {
        this.profileInfo = profileInfo;
    }

    /**
     * Returns an empty string instead of null, so callers can display or concatenate it without a
     * null check. The residence, distance and phoneNumber getters do the same; the other string
     * getters can return null.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getRecentVisitorUserCount() {
        return recentVisitorUserCount;
    }

    public void setRecentVisitorUserCount(String recentVisitorUserCount) {
        this.recentVisitorUserCount = recentVisitorUserCount;
    }

    public String getResidence() {
        return residence == null ? "" : residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<ImageBean> getAvatarBanners() {
        return avatarBanners;
    }

    public void setAvatarBanners(List<ImageBean> avatarBanners) {
        this.avatarBanners = avatarBanners;
    }

    public List<SelectedItemBean> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(List<SelectedItemBean> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public List<SelectedItemBean> getLookFor() {
        return lookFor;
    }

    public void setLookFor(List<SelectedItemBean> lookFor) {
        this.lookFor = lookFor;
    }

    public List<SelectedItemBean> getRelationState() {
        return relationState;
    }

    public void setRelationState(List<SelectedItemBean> relationState) {
        this.relationState = relationState;
    }

    /**
     * Returns -1 for a bean made with the no-argument constructor whose role was never set.
     */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getJoinCircleCount() {
        return joinCircleCount;
    }

    public void setJoinCircleCount(String joinCircleCount) {
        this.joinCircleCount = joinCircleCount;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public List<GameBean> getJoinedCircle() {
        return joinedCircle;
    }

    public void setJoinedCircle(List<GameBean> joinedCircle) {
        this.joinedCircle = joinedCircle;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setActiveAndDistanceInfo(String activeAndDistanceInfo) {
        this.activeAndDistanceInfo = activeAndDistanceInfo;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(String blockTime) {
        this.blockTime = blockTime;
    }

    /**
     * True only when userId exactly equals one of the two fixed id strings, compared
     * case-sensitively. A null id returns false because equals is called on the constants.
     */
    public static boolean isKeFu(String userId) {
        return "pTNXcVQrnyio2NbpeQ6wvA".equals(userId)
                || "RQs9-wNbfjlASkQCUKqwgg".equals(userId);
    }

    /**
     * Applies the same check to this bean's own userId, so a bean with no id returns false.
     */
    public boolean isKeFu() {
        return isKeFu(userId);
    }

    public UserManagerBean getUserManager() {
        return userManager;
    }

    public void setUserManager(UserManagerBean userManager) {
        this.userManager = userManager;
    }

    public boolean isPrivacyType() {
        return privacyType;
    }

    public void setPrivacyType(boolean privacyType) {
        this.privacyType = privacyType;
    }

    public boolean isOpenChatRoom() {

        return openChatRoom;
    }

    public void setOpenChatRoom(boolean openChatRoom) {
        this.openChatRoom = openChatRoom;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    /**
     * The value lives only in memory and is lost when the bean is parceled.
     */
    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public UserSkillBean getMainSkill() {
        return mainSkill;
    }

    public void setMainSkill(UserSkillBean mainSkill) {
        this.mainSkill = mainSkill;
    }

    public UserSkillBean getSkillInfo() {
        return skillInfo;
    }

    public void setSkillInfo(UserSkillBean skillInfo) {
        this.skillInfo = skillInfo;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getWanReUnit() {
        return wanReUnit;
    }

    public void setWanReUnit(int wanReUnit) {
        this.wanReUnit = wanReUnit;
    }

    public List<UserSkillBean> getSkills() {
        return skills;
    }

    public void setSkills(List<UserSkillBean> skills) {
        this.skills = skills;
    }

    public String getOnlineInfo() {
        return onlineInfo;
    }

    public void setOnlineInfo(String onlineInfo) {
        this.onlineInfo = onlineInfo;
    }

    public boolean isCertify() {
        return certify;
    }

    public void setCertify(boolean certify) {
        this.certify = certify;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }
}
