/*
 * Carries a wallet summary between Android components as a Parcelable. The fields are four long
 * balances or totals, two success flags and a message. The Parcel constructor and writeToParcel
 * must handle the fields in the same order and with the same types, because the Parcel keeps no
 * field names. CREATOR is the hook Android uses to rebuild an instance, or an array of them, from
 * a Parcel.
 */
package com.brinera.wanre.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyWalletBean implements Parcelable {

    private long currentMonthFanTuan;
    /**
     * 累计收获饭团
     */
    private long allFanTuan;
    /**
     * WanRe币余额
     */
    private long wanReCoin;
    /**
     * 饭团余额
     */
    private long fanTuan;
    /**
     * 是否提现成功
     */
    private boolean withdrawalSuccess;
    /**
     * Text sent along with the success flags. It is written with writeString, so a null value
     * survives the round trip as null.
     */
    private String message;
    /**
     * 是否兑换成功
     */
    private boolean exchangeSuccess;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
     * the other shifts every later value into the wrong field.
     */
    protected MyWalletBean(Parcel in) {
        currentMonthFanTuan = in.readLong();
        allFanTuan = in.readLong();
        wanReCoin = in.readLong();
        fanTuan = in.readLong();
        // A boolean is sent as one byte. Any non-zero byte reads as true, which matches the 1 or 0
        // written in writeToParcel.
        withdrawalSuccess = in.readByte() != 0;
        message = in.readString();
        exchangeSuccess = in.readByte() != 0;
    }

    /**
     * Required by Parcelable. Unparcelling calls createFromParcel, which goes to the protected
     * Parcel constructor.
     */
    public static final Creator<MyWalletBean> CREATOR = new Creator<MyWalletBean>() {
        @Override
        public MyWalletBean createFromParcel(Parcel in) {
            return new MyWalletBean(in);
        }

        @Override
        public MyWalletBean[] newArray(int size) {
            return new MyWalletBean[size];
        }
    };

    public long getCurrentMonthFanTuan() {
        return currentMonthFanTuan;
    }

    /**
     * Like setAllFanTuan and setFanTuan, this takes an int that is widened into the long field, so
     * only int-range values can be set here.
     */
    public void setCurrentMonthFanTuan(int currentMonthFanTuan) {
        this.currentMonthFanTuan = currentMonthFanTuan;
    }

    public long getAllFanTuan() {
        return allFanTuan;
    }

    public void setAllFanTuan(int allFanTuan) {
        this.allFanTuan = allFanTuan;
    }

    public long getWanReCoin() {
        return wanReCoin;
    }

    public void setWanReCoin(long wanReCoin) {
        this.wanReCoin = wanReCoin;
    }

    public long getFanTuan() {
        return fanTuan;
    }

    public void setFanTuan(int fanTuan) {
        this.fanTuan = fanTuan;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the Parcel constructor reads back: four longs,
        // a byte, a string, then a byte.
        dest.writeLong(currentMonthFanTuan);
        dest.writeLong(allFanTuan);
        dest.writeLong(wanReCoin);
        dest.writeLong(fanTuan);
        dest.writeByte((byte) (withdrawalSuccess ? 1 : 0));
        dest.writeString(message);
        dest.writeByte((byte) (exchangeSuccess ? 1 : 0));
    }

    public boolean isWithdrawalSuccess() {
        return withdrawalSuccess;
    }

    public void setWithdrawalSuccess(boolean withdrawalSuccess) {
        this.withdrawalSuccess = withdrawalSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isExchangeSuccess() {
        return exchangeSuccess;
    }

    public void setExchangeSuccess(boolean exchangeSuccess) {
        this.exchangeSuccess = exchangeSuccess;
    }
}
