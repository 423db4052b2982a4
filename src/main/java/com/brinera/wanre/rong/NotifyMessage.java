/*
 * An IM message content that carries a single route string. It is decoded from a UTF-8 JSON object
 * with a "route" key and travels between components as a Parcel holding that one string.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.orhanobut.logger.Logger;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "WR:NotifyMsg", flag = 0)
public class NotifyMessage extends MessageContent {
    private static final String TAG = NotifyMessage.class.getSimpleName();
    private String route;


    /**
     * getString throws if "route" is missing or the bytes are not valid JSON; the error is logged
     * and route stays null.
     */
    public NotifyMessage(byte[] data) {

        try {
            String jsonSt = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonSt);
            setRoute(jsonObject.getString("route"));
        } catch (Exception e) {
            Logger.e(e, "RoomBgChangeMessage");
        }
    }

    /**
     * Reads the one string that writeToParcel writes.
     */
    protected NotifyMessage(Parcel in) {
        this.route = in.readString();
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public static final Parcelable.Creator<NotifyMessage> CREATOR = new Parcelable.Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel source) {
            return new NotifyMessage(source);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.route);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
