/*
 * Holds the base data for a refund: price and unit, icon, title and a list of RefundReasonBean
 * entries. Its Parcelable side moves only priceUnit, price, icon and title, in that order. An
 * instance rebuilt by CREATOR therefore has a null refundReason list. The nested reason class is
 * filled by Gson through its numeric @SerializedName keys.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundBaseBean implements Parcelable{

    private String priceUnit;
    private int price;
    private ImageBean icon;
    private String title;
    private List<RefundReasonBean> refundReason;


    /**
     * The public Parcel constructor reads in writeToParcel order: priceUnit, price, icon, title.
     * Any field added to writeToParcel needs a read at the same position here, or every later
     * value shifts.
     */
    public RefundBaseBean(Parcel in) {
        priceUnit = in.readString();
        price = in.readInt();
        icon = in.readParcelable(ImageBean.class.getClassLoader());
        title = in.readString();
    }

    /**
     * Leaves every field at its default: null references and a price of 0.
     */
    public RefundBaseBean() {
    }

    public static final Creator<RefundBaseBean> CREATOR = new Creator<RefundBaseBean>() {
        @Override
        public RefundBaseBean createFromParcel(Parcel in) {
            return new RefundBaseBean(in);
        }

        @Override
        public RefundBaseBean[] newArray(int size) {
            return new RefundBaseBean[size];
        }
    };

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RefundReasonBean> getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(List<RefundReasonBean> refundReason) {
        this.refundReason = refundReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // icon goes through writeParcelable, which stores its class name so that readParcelable
        // with ImageBean's class loader can rebuild it. A null icon round-trips as null.
        dest.writeString(priceUnit);
        dest.writeInt(price);
        dest.writeParcelable(icon, flags);
        dest.writeString(title);
    }

    /**
     * Refund reasons keyed "1" to "7" in the server response.
     */
    public static class RefundReasonBean {
        @SerializedName("1")
        private String reason1;
        @SerializedName("2")
        private String reason2;
        @SerializedName("3")
        private String reason3;
        @SerializedName("4")
        private String reason4;
        @SerializedName("5")
        private String reason5;
        @SerializedName("6")
        private String reason6;
        @SerializedName("7")
        private String reason7;

        /**
         * Each get_$N and set_$N pair reads and writes reasonN. For example, get_$3 returns the
         * value that came under key "3".
         */
        public String get_$1() {
            return reason1;
        }

        public void set_$1(String reason1) {
            this.reason1 = reason1;
        }

        public String get_$2() {
            return reason2;
        }

        public void set_$2(String reason2) {
            this.reason2 = reason2;
        }

        public String get_$3() {
            return reason3;
        }

        public void set_$3(String reason3) {
            this.reason3 = reason3;
        }

        public String get_$4() {
            return reason4;
        }

        public void set_$4(String reason4) {
            this.reason4 = reason4;
        }

        public String get_$5() {
            return reason5;
        }

        public void set_$5(String reason5) {
            this.reason5 = reason5;
        }

        public String get_$6() {
            return reason6;
        }

        public void set_$6(String reason6) {
            this.reason6 = reason6;
        }

        public String get_$7() {
            return reason7;
        }

        public void set_$7(String reason7) {
            this.reason7 = reason7;
        }
    }

}
