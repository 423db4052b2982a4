/*
 * An IM message type that carries no data: encode writes an empty array, and both the byte and
 * Parcel constructors ignore their input, so receiving the message is the whole signal.
 */
package com.brinera.wanre.party.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The tag string is how the SDK matches incoming messages to this class, so the sender and the
 * receiver must use the same value.
 */
@MessageTag(value = "SM:RDNtfyMsg", flag = 0)
public class RoomDestroyNotifyMessage extends MessageContent {

    public RoomDestroyNotifyMessage(byte[] bytes) {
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

    public RoomDestroyNotifyMessage(Parcel in) {
    }

    public static final Parcelable.Creator<RoomDestroyNotifyMessage> CREATOR = new Parcelable.Creator<RoomDestroyNotifyMessage>() {
        @Override
        public RoomDestroyNotifyMessage createFromParcel(Parcel in) {
            return new RoomDestroyNotifyMessage(in);
        }

        @Override
        public RoomDestroyNotifyMessage[] newArray(int size) {
            return new RoomDestroyNotifyMessage[size];
        }
    };
}
