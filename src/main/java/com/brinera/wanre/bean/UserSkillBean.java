/*
 * Describes one skill entry of a user, with its icon, title, price, unit, discount, state, audio,
 * grade and three descriptive strings. It moves between components as a Parcelable. UserBean holds
 * these in its skills list and also as mainSkill and skillInfo, and all three are rebuilt through
 * this class's CREATOR or class loader. The Parcel constructor and writeToParcel share one field
 * order. Unlike UserBean, this class also parcels its audio-playing flag.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSkillBean implements Parcelable {

    private ImageBean icon;
    private int orderNum;
    private String title;
    private String priceUnit;
    /**
     * Price and discount are stored as plain ints. No price is computed from the discount in this
     * class.
     */
    private int discount;
    private int price;
    private int skillState;
    private String skillId;
    private boolean mainSkill;
    private String skillIntroduce;
    private AudioBean audio;
    private boolean openReceiveOrder;
    /**
     * Unlike UserBean's flag of the same name, this one is written to the parcel, so a rebuilt
     * copy keeps its value.
     */
    private boolean isPlayAudio;
    private int grade;
    private String skillLevel;//擅长段位
    private String skillServer;//擅长区服
    private String skillPosition;//擅长位置


    /**
     * Leaves references null, numbers 0 and flags false, for setters to fill.
     */
    public UserSkillBean() {
    }

    /**
     * Reads in writeToParcel's order, which differs from declaration order: skillId comes before
     * price, and grade before isPlayAudio. Any change must be made on both sides, or later fields
     * are read from the wrong bytes. The nested icon and audio are read with their own classes'
     * loaders so that their CREATORs can be found. Each comes back null if it was written as null.
     */
    protected UserSkillBean(Parcel in) {
        icon = in.readParcelable(ImageBean.class.getClassLoader());
        orderNum = in.readInt();
        title = in.readString();
        priceUnit = in.readString();
        discount = in.readInt();
        skillId = in.readString();
        price = in.readInt();
        skillState = in.readInt();
        mainSkill = in.readByte() != 0;
        skillIntroduce = in.readString();
        audio = in.readParcelable(AudioBean.class.getClassLoader());
        openReceiveOrder = in.readByte() != 0;
        grade = in.readInt();
        isPlayAudio = in.readByte() != 0;
        skillLevel = in.readString();
        skillServer = in.readString();
        skillPosition = in.readString();
    }

    /**
     * Writes each field once in the order the Parcel constructor expects, with booleans as one
     * byte each, 1 or 0. flags are passed down to the nested icon and audio.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(icon, flags);
        dest.writeInt(orderNum);
        dest.writeString(title);
        dest.writeString(priceUnit);
        dest.writeInt(discount);
        dest.writeString(skillId);
        dest.writeInt(price);
        dest.writeInt(skillState);
        dest.writeByte((byte) (mainSkill ? 1 : 0));
        dest.writeString(skillIntroduce);
        dest.writeParcelable(audio, flags);
        dest.writeByte((byte) (openReceiveOrder ? 1 : 0));
        dest.writeInt(grade);
        dest.writeByte((byte) (isPlayAudio ? 1 : 0));
        dest.writeString(skillLevel);
        dest.writeString(skillServer);
        dest.writeString(skillPosition);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds skills for UserBean's typed list and its readParcelable calls. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the given
     * size.
     */
    public static final Creator<UserSkillBean> CREATOR = new Creator<UserSkillBean>() {
        @Override
        public UserSkillBean createFromParcel(Parcel in) {
            return new UserSkillBean(in);
        }

        @Override
        public UserSkillBean[] newArray(int size) {
            return new UserSkillBean[size];
        }
    };

    public int getSkillState() {
        return skillState;
    }

    public void setSkillState(int skillState) {
        this.skillState = skillState;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public boolean isMainSkill() {
        return mainSkill;
    }

    public void setMainSkill(boolean mainSkill) {
        this.mainSkill = mainSkill;
    }

    public boolean isOpenReceiveOrder() {
        return openReceiveOrder;
    }

    public void setOpenReceiveOrder(boolean openReceiveOrder) {
        this.openReceiveOrder = openReceiveOrder;
    }

    public String getSkillIntroduce() {
        return skillIntroduce;
    }

    public void setSkillIntroduce(String skillIntroduce) {
        this.skillIntroduce = skillIntroduce;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public String getSkillServer() {
        return skillServer;
    }

    public void setSkillServer(String skillServer) {
        this.skillServer = skillServer;
    }

    public String getSkillPosition() {
        return skillPosition;
    }

    public void setSkillPosition(String skillPosition) {
        this.skillPosition = skillPosition;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }
}
