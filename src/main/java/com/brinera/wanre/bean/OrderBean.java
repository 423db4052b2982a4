/*
 * Holds one order: product icon and title, price, totals, a state code and its text, timestamps,
 * counts, a share rate, income and the two parties' info. It is Parcelable. writeToParcel and the
 * Parcel constructor exchange a fixed sequence of eleven primitive and String fields, from
 * createTime through orderRemark, and must be edited together. serveTime is boxed, and its getter
 * turns an unset value into zero.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBean implements Parcelable {
    /**
     * Declared before the fields but works the same; Android finds it by name and rebuilds each
     * order through the Parcel constructor.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
    private ImageBean icon;  //商品图标
    private long createTime;  //订单时间
    private Integer price;
    private String orderSn;   //订单id
    private String title;
    private BossInfoBean bossInfo;  //大佬信息
    private GodInfoBean godInfo;
    private int orderState;  //1待付款 2匹配服务者 3待服务  9待下班 4服务中 5服务结束
    //8待评价 6已完成（评价完成) 7已退款 999已关闭
    private Long serveTime;
    private int orderNum;  //订单总数量
    private double rate;   //分成比例
    private int income;
    private String orderStateDesc; //订单状态描述
    private String allMoney;//订单总额
    private String orderRemark;//订单备注

    /**
     * Reads in the same order writeToParcel writes; the int read for price is autoboxed into the
     * Integer field.
     */
    protected OrderBean(Parcel in) {
        this.createTime = in.readLong();
        this.price = in.readInt();
        this.orderSn = in.readString();
        this.title = in.readString();
        this.orderState = in.readInt();
        this.orderNum = in.readInt();
        // The rate crosses as a full double, so a value such as 0.35 keeps its fraction.
        this.rate = in.readDouble();
        this.income = in.readInt();
        this.orderStateDesc = in.readString();
        this.allMoney = in.readString();
        this.orderRemark = in.readString();
    }

    public OrderBean() {
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BossInfoBean getBossInfo() {
        return bossInfo;
    }

    public void setBossInfo(BossInfoBean bossInfo) {
        this.bossInfo = bossInfo;
    }

    public GodInfoBean getGodInfo() {
        return godInfo;
    }

    public void setGodInfo(GodInfoBean godInfo) {
        this.godInfo = godInfo;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    /**
     * Unboxes serveTime and returns 0L when it was never set. A fresh OrderBean reports 0, and
     * after setServeTime(1500) it reports 1500.
     */
    public long getServeTime() {
        return serveTime == null ? 0L : serveTime;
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

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    /**
     * Writes the eleven fields in the exact order the Parcel constructor reads them. Ints and the
     * long come first, rate goes as a double, and the three descriptive strings come last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeInt(this.price);
        dest.writeString(this.orderSn);
        dest.writeString(this.title);
        dest.writeInt(this.orderState);
        dest.writeInt(this.orderNum);
        dest.writeDouble(this.rate);
        dest.writeInt(this.income);
        dest.writeString(this.orderStateDesc);
        dest.writeString(this.allMoney);
        dest.writeString(this.orderRemark);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
