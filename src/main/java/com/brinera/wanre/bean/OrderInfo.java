/*
 * Carries one order's details between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel move the same 24 fields in one fixed order: the three nested Parcelable beans
 * first, then numbers and strings. CREATOR is the hook the platform uses to rebuild an instance,
 * and it only delegates to the protected Parcel constructor. Outside of parceling, the object is a
 * mutable holder read and filled through plain getters and setters, with no checks or derived
 * values.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There is no public constructor. Instances come from CREATOR, or from code that can reach the
 * protected Parcel constructor, such as subclasses or classes in this package.
 */
public class OrderInfo implements Parcelable{

    /**
     * The three nested beans are written with writeParcelable, which records their class, and read
     * back with their own class loaders. A null bean is written as a null marker and reads back as
     * null.
     */
    private ImageBean icon;
    private GodInfoBean godInfo;
    private BossInfoBean  bossInfo;
    /**
     * Parcel stores values untagged. Changing any field's type means changing both the matching
     * read call in the constructor and the matching write call in writeToParcel.
     */
    private int discount;
    private int price;
    private long createTime;
    private long currentSystemTime;
    private long startTime;
    private String orderSn;
    private String priceUnit;
    private double rate;
    private int orderState;
    private long serveTime;
    private long limitTime;
    private long completeTime;
    private int orderNum;
    private int income;
    private int refundMoney;

    private String title;
    private int allMoney;
    private String orderStateDesc;
    private String cancelReason;
    private String orderRemark;

    private String skillId;

    /**
     * Reads fields strictly in the order writeToParcel wrote them. Because Parcel values carry no
     * names, a reordered, added or removed read shifts every later field. For example, swapping
     * the discount and price reads would put the written price into discount and the written
     * discount into price, with no error raised.
     */
    protected OrderInfo(Parcel in) {
        icon = in.readParcelable(ImageBean.class.getClassLoader());
        godInfo = in.readParcelable(GodInfoBean.class.getClassLoader());
        bossInfo = in.readParcelable(BossInfoBean.class.getClassLoader());
        discount = in.readInt();
        price = in.readInt();
        createTime = in.readLong();
        currentSystemTime = in.readLong();
        startTime = in.readLong();
        orderSn = in.readString();
        priceUnit = in.readString();
        rate = in.readDouble();
        orderState = in.readInt();
        serveTime = in.readLong();
        limitTime = in.readLong();
        completeTime = in.readLong();
        orderNum = in.readInt();
        income = in.readInt();
        refundMoney = in.readInt();
        title = in.readString();
        allMoney = in.readInt();
        orderStateDesc = in.readString();
        cancelReason = in.readString();
        orderRemark = in.readString();
        skillId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel an OrderInfo. createFromParcel
     * only forwards to the constructor, and newArray returns an array of nulls of the requested
     * size for typed array reads.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public int getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(int refundMoney) {
        this.refundMoney = refundMoney;
    }

    public long getCurrentSystemTime() {
        return currentSystemTime;
    }

    public void setCurrentSystemTime(long currentSystemTime) {
        this.currentSystemTime = currentSystemTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public long getServeTime() {
        return serveTime;
    }

    public void setServeTime(long serveTime) {
        this.serveTime = serveTime;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(int allMoney) {
        this.allMoney = allMoney;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public GodInfoBean getGodInfo() {
        return godInfo;
    }

    public void setGodInfo(GodInfoBean godInfo) {
        this.godInfo = godInfo;
    }

    public BossInfoBean getBossInfo() {
        return bossInfo;
    }

    public void setBossInfo(BossInfoBean bossInfo) {
        this.bossInfo = bossInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads. The flags are passed on to
        // each nested bean's own writeToParcel. Null strings are allowed, since writeString and
        // readString round-trip null.
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(godInfo, flags);
        dest.writeParcelable(bossInfo, flags);
        dest.writeInt(discount);
        dest.writeInt(price);
        dest.writeLong(createTime);
        dest.writeLong(currentSystemTime);
        dest.writeLong(startTime);
        dest.writeString(orderSn);
        dest.writeString(priceUnit);
        dest.writeDouble(rate);
        dest.writeInt(orderState);
        dest.writeLong(serveTime);
        dest.writeLong(limitTime);
        dest.writeLong(completeTime);
        dest.writeInt(orderNum);
        dest.writeInt(income);
        dest.writeInt(refundMoney);
        dest.writeString(title);
        dest.writeInt(allMoney);
        dest.writeString(orderStateDesc);
        dest.writeString(cancelReason);
        dest.writeString(orderRemark);
        dest.writeString(skillId);
    }
}
