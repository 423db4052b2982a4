/*
 * Wraps a single OrderBean so the JSON payload nests the order under an order key, and parcels it
 * by delegating to OrderBean's own writeToParcel and CREATOR.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderMessageBean implements Parcelable {
    private OrderBean order;

    /**
     * Leaves order null; Gson calls this constructor when decoding and then fills the field.
     */
    public OrderMessageBean() {
    }

    protected OrderMessageBean(Parcel in) {
        order = in.readParcelable(OrderBean.class.getClassLoader());
    }

    public static final Creator<OrderMessageBean> CREATOR = new Creator<OrderMessageBean>() {
        @Override
        public OrderMessageBean createFromParcel(Parcel in) {
            return new OrderMessageBean(in);
        }

        @Override
        public OrderMessageBean[] newArray(int size) {
            return new OrderMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
    }
    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean mOrderBean) {
        this.order = mOrderBean;
    }
}
