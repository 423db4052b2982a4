/*
 * Wraps an OrderMessageBean as custom message content for the io.rong messaging library,
 * converting it to UTF-8 JSON with Gson for sending and back on receipt, and passing it through
 * Android Parcels by delegating to the bean's own parcel code.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

/**
 * The tag value is the type name the library matches to pick this class for incoming content.
 */
@MessageTag(value = "SM:RMChangeOrderStatus", flag = 3)
public class OrderMessage extends MessageContent {

    private static final String TAG = OrderMessage.class.getSimpleName();


    private OrderMessageBean order;

    public OrderMessage(byte[] data) {

        String stExtra = null;


        try {

            stExtra = new String(data, "UTF-8");

            Gson gson = new Gson();
            // For example the bytes of {"order":{"orderSn":"A1","price":5}} give
            // getOrder().getOrder().getOrderSn() equal to A1; null bytes or bad JSON are only
            // logged, leaving order null.
            order = gson.fromJson(stExtra, OrderMessageBean.class);
        } catch (Exception e) {
            Logger.e(e, "OrderMessage");
        }
    }

    public OrderMessage() {
    }

    @Override
    public byte[] encode() {

        byte[] data = null;

        try {

            final Gson gson = new Gson();

            // A null order is written as the text null, which the byte constructor reads back as a
            // null order.
            data = gson.toJson(order).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        return data;
    }

    public static final Creator<OrderMessage> CREATOR = new Creator<OrderMessage>() {
        @Override
        public OrderMessage createFromParcel(Parcel in) {
            return new OrderMessage(in);
        }

        @Override
        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };

    protected OrderMessage(Parcel in) {
        order=in.readParcelable(OrderMessageBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order,flags);
    }


    public OrderMessageBean getOrder() {
        return order;
    }

    public void setOrder(OrderMessageBean mOrderMessage) {
        this.order = mOrderMessage;
    }
}
