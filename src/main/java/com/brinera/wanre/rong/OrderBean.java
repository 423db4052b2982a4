/*
 * Holds one order's data as a flat set of fields with getters and setters, and moves it across
 * Android Parcels by writing and reading every field in one fixed sequence. writeToParcel and the
 * Parcel constructor form a pair: each field, including the three nested beans handled with
 * writeParcelable, must sit at the same position with the same primitive type in both, or every
 * later field is read from the wrong bytes. The same fields are also bound by name from JSON when
 * Gson decodes an OrderMessageBean, so each field's name doubles as its JSON key.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinera.wanre.bean.ImageBean;

/**
 * The only constructor takes a Parcel, so instances come from CREATOR or from Gson. Finding no
 * no-argument constructor, Gson allocates the object without running any constructor, so fields
 * absent from the JSON stay zero or null.
 */
public class OrderBean implements Parcelable {

    /**
     * Each nested bean is written with writeParcelable, which records the class name before the
     * contents, so a null here travels as a null marker and reads back as null.
     */
    private TitleInfoBean titleInfo;
    /**
     * skillId and priceUnit are declared here but parcelled near the end, after createTime and
     * serviceChargeStr respectively; only the sequence inside the read and write methods fixes the
     * layout, not where a field is declared.
     */
    private String skillId;
    private String priceUnit;

    private GodInfoBean godInfo;
    private ImageBean imageModel;
    private BossInfoBean bossInfo;

    private String titleStatus;
    private int orderState;
    private int orderType;
    private long startTime;
    private String orderStateDesc;
    private int orderNum;
    private int state;
    private String priceStr;
    private long serveTime;
    private String bottomStr;
    private long limitTime;
    /**
     * Amounts are whole ints, with parallel String fields carrying text forms; because Gson reads
     * these as int, a JSON value such as 12.5 makes the whole decode in OrderMessage fail and
     * leaves its order null.
     */
    private int income;
    private int allMoney;
    private String pushDetail;
    private String cancelReason;
    private int statusType;
    private String serveTimeStr;
    private int price;
    private String orderSn;
    private long completeTime;
    private String allMoneyStr;
    private String orderRemark;
    private String startTimeStr;
    private String dicountStr;
    /**
     * Times are longs and keep their full width through the parcel; their String companions are
     * stored separately and never derived from them here, so setting one does not update the
     * other.
     */
    private long createTime;
    private String serviceChargeStr;
    private int refundMoney;
    private String createTimeStr;
    private int refundType;
    private String title;
    private String refundMoneyStr;
    private int discount;
    private float rate;
    private String pushTitle;
    private long currentSystemTime;
    private String currentSystemTimeStr;

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a Parcel keeps no field
     * names, so a swapped or missing line shifts every following value and can make a later
     * readParcelable fail on bytes that are not a class name.
     */
    protected OrderBean(Parcel in) {
        // Each nested bean is read with its own class's loader so the framework can find the
        // stored class when it rebuilds the object.
        titleInfo = in.readParcelable(TitleInfoBean.class.getClassLoader());
        titleStatus = in.readString();
        orderState = in.readInt();
        orderType = in.readInt();
        startTime = in.readLong();
        orderStateDesc = in.readString();
        orderNum = in.readInt();
        state = in.readInt();
        priceStr = in.readString();
        serveTime = in.readLong();
        // ImageBean comes from com.brinera.wanre.bean. It must keep implementing Parcelable for
        // this read and the matching write to work.
        imageModel = in.readParcelable(ImageBean.class.getClassLoader());
        bottomStr = in.readString();
        limitTime = in.readLong();
        // godInfo is parcelled after limitTime even though it is declared beside imageModel; the
        // matching write sits at the same point in writeToParcel.
        godInfo = in.readParcelable(GodInfoBean.class.getClassLoader());
        income = in.readInt();
        allMoney = in.readInt();
        pushDetail = in.readString();
        cancelReason = in.readString();
        statusType = in.readInt();
        serveTimeStr = in.readString();
        price = in.readInt();
        orderSn = in.readString();
        completeTime = in.readLong();
        allMoneyStr = in.readString();
        orderRemark = in.readString();
        startTimeStr = in.readString();
        dicountStr = in.readString();
        createTime = in.readLong();
        skillId = in.readString();
        serviceChargeStr = in.readString();
        priceUnit = in.readString();
        refundMoney = in.readInt();
        createTimeStr = in.readString();
        bossInfo = in.readParcelable(BossInfoBean.class.getClassLoader());
        refundType = in.readInt();
        title = in.readString();
        refundMoneyStr = in.readString();
        discount = in.readInt();
        rate = in.readFloat();
        pushTitle = in.readString();
        // The String form of the current system time is read before its long value, matching the
        // write; these two are the last entries, so a new field is simplest to add after them in
        // both methods at once.
        currentSystemTimeStr = in.readString();
        currentSystemTime = in.readLong();
    }

    /**
     * Framework entry point for rebuilding instances; readParcelable in OrderMessageBean finds
     * this static field by reflection, so it must stay public, static and named CREATOR.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Returns an array of nulls sized for the framework to fill; it creates no beans
            // itself.
            return new OrderBean[size];
        }
    };

    public TitleInfoBean getTitleInfo() {
        return titleInfo;
    }

    /**
     * Setters store the reference as given with no copy, so the caller and this bean share the
     * same nested object afterwards.
     */
    public void setTitleInfo(TitleInfoBean mTitleInfoBean) {
        this.titleInfo = mTitleInfoBean;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(String mTitleStatus) {
        this.titleStatus = mTitleStatus;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int mOrderState) {
        this.orderState = mOrderState;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int mOrderType) {
        this.orderType = mOrderType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long mStartTime) {
        this.startTime = mStartTime;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String mOrderStateDesc) {
        this.orderStateDesc = mOrderStateDesc;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int mOrderNum) {
        this.orderNum = mOrderNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int mState) {
        this.state = mState;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String mPriceStr) {
        this.priceStr = mPriceStr;
    }

    public long getServeTime() {
        return serveTime;
    }

    public void setServeTime(long mServeTime) {
        this.serveTime = mServeTime;
    }

    public ImageBean getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageBean mImageModelBean) {
        this.imageModel = mImageModelBean;
    }

    public String getBottomStr() {
        return bottomStr;
    }

    public void setBottomStr(String mBottomStr) {
        this.bottomStr = mBottomStr;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long mLimitTime) {
        this.limitTime = mLimitTime;
    }

    public GodInfoBean getGodInfo() {
        return godInfo;
    }

    public void setGodInfo(GodInfoBean mGodInfoBean) {
        this.godInfo = mGodInfoBean;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int mIncome) {
        this.income = mIncome;
    }

    public int getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(int mAllMoney) {
        this.allMoney = mAllMoney;
    }

    public String getPushDetail() {
        return pushDetail;
    }

    public void setPushDetail(String mPushDetail) {
        this.pushDetail = mPushDetail;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String mCancelReason) {
        this.cancelReason = mCancelReason;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int mStatusType) {
        this.statusType = mStatusType;
    }

    public String getServeTimeStr() {
        return serveTimeStr;
    }

    public void setServeTimeStr(String mServeTimeStr) {
        this.serveTimeStr = mServeTimeStr;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int mPrice) {
        this.price = mPrice;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String mOrderSn) {
        this.orderSn = mOrderSn;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long mCompleteTime) {
        this.completeTime = mCompleteTime;
    }

    public String getAllMoneyStr() {
        return allMoneyStr;
    }

    public void setAllMoneyStr(String mAllMoneyStr) {
        this.allMoneyStr = mAllMoneyStr;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String mOrderRemark) {
        this.orderRemark = mOrderRemark;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String mStartTimeStr) {
        this.startTimeStr = mStartTimeStr;
    }

    public String getDicountStr() {
        return dicountStr;
    }

    public void setDicountStr(String mDicountStr) {
        this.dicountStr = mDicountStr;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long mCreateTime) {
        this.createTime = mCreateTime;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String mSkillId) {
        this.skillId = mSkillId;
    }

    public String getServiceChargeStr() {
        return serviceChargeStr;
    }

    public void setServiceChargeStr(String mServiceChargeStr) {
        this.serviceChargeStr = mServiceChargeStr;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String mPriceUnit) {
        this.priceUnit = mPriceUnit;
    }

    public int getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(int mRefundMoney) {
        this.refundMoney = mRefundMoney;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String mCreateTimeStr) {
        this.createTimeStr = mCreateTimeStr;
    }

    public BossInfoBean getBossInfo() {
        return bossInfo;
    }

    public void setBossInfo(BossInfoBean mBossInfoBean) {
        this.bossInfo = mBossInfoBean;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int mRefundType) {
        this.refundType = mRefundType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getRefundMoneyStr() {
        return refundMoneyStr;
    }

    public void setRefundMoneyStr(String mRefundMoneyStr) {
        this.refundMoneyStr = mRefundMoneyStr;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int mDiscount) {
        this.discount = mDiscount;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float mRate) {
        this.rate = mRate;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String mPushTitle) {
        this.pushTitle = mPushTitle;
    }

    public String getCurrentSystemTimeStr() {
        return currentSystemTimeStr;
    }

    public void setCurrentSystemTimeStr(String mCurrentSystemTimeStr) {
        this.currentSystemTimeStr = mCurrentSystemTimeStr;
    }

    public long getCurrentSystemTime() {
        return currentSystemTime;
    }

    public void setCurrentSystemTime(long mCurrentSystemTime) {
        this.currentSystemTime = mCurrentSystemTime;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(titleInfo, flags);
        // writeString and writeParcelable both accept null, so an order with unset text or nested
        // fields still parcels and reads back with the same nulls.
        dest.writeString(titleStatus);
        dest.writeInt(orderState);
        dest.writeInt(orderType);
        dest.writeLong(startTime);
        dest.writeString(orderStateDesc);
        dest.writeInt(orderNum);
        dest.writeInt(state);
        dest.writeString(priceStr);
        dest.writeLong(serveTime);
        dest.writeParcelable(imageModel, flags);
        dest.writeString(bottomStr);
        dest.writeLong(limitTime);
        dest.writeParcelable(godInfo, flags);
        dest.writeInt(income);
        dest.writeInt(allMoney);
        dest.writeString(pushDetail);
        dest.writeString(cancelReason);
        dest.writeInt(statusType);
        dest.writeString(serveTimeStr);
        dest.writeInt(price);
        dest.writeString(orderSn);
        dest.writeLong(completeTime);
        dest.writeString(allMoneyStr);
        dest.writeString(orderRemark);
        dest.writeString(startTimeStr);
        dest.writeString(dicountStr);
        dest.writeLong(createTime);
        dest.writeString(skillId);
        dest.writeString(serviceChargeStr);
        dest.writeString(priceUnit);
        dest.writeInt(refundMoney);
        dest.writeString(createTimeStr);
        dest.writeParcelable(bossInfo, flags);
        dest.writeInt(refundType);
        dest.writeString(title);
        dest.writeString(refundMoneyStr);
        dest.writeInt(discount);
        // rate is written as a float; the constructor's readFloat at the same position depends on
        // it, so changing its type means changing both calls together.
        dest.writeFloat(rate);
        dest.writeString(pushTitle);
        dest.writeString(currentSystemTimeStr);
        // Last entry of the layout; the reader ends with readLong at the same point, so anything
        // added after this write must also be read after currentSystemTime.
        dest.writeLong(currentSystemTime);
    }
}
