/*
 * An IM message with an empty body; unlike the destroy notice it has a public no-argument
 * constructor, so app code can create and send one.
 */
package com.brinera.wanre.party.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 校验房间是否存活的消息
 */
@MessageTag(value = "SM:RMACTMsg", flag = 0)
public class RoomIsActiveMessage extends MessageContent {

    public RoomIsActiveMessage() {
    }

    /**
     * Used when decoding received bytes; since encode writes nothing, there is nothing here to
     * read.
     */
    public RoomIsActiveMessage(byte[] bytes) {
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public RoomIsActiveMessage(Parcel in) {
    }

    /**
     * writeToParcel writes nothing and the Parcel constructor reads nothing, so if fields are
     * added, both must change together.
     */
    public static final Parcelable.Creator<RoomIsActiveMessage> CREATOR = new Parcelable.Creator<RoomIsActiveMessage>() {
        @Override
        public RoomIsActiveMessage createFromParcel(Parcel in) {
            return new RoomIsActiveMessage(in);
        }

        @Override
        public RoomIsActiveMessage[] newArray(int size) {
            return new RoomIsActiveMessage[size];
        }
    };
}
