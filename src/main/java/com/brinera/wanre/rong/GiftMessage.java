/*
 * Carries gift data as an IM message content. The payload is a GiftMessageBean, JSON-encoded with
 * Gson in UTF-8 for the wire and passed as a Parcelable between components.
 */
package com.brinera.wanre.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

@MessageTag(value = "SM:WRPresentStatus",flag = 3)
public class GiftMessage extends MessageContent {
    private static final String TAG = GiftMessage.class.getSimpleName();
    public GiftMessageBean giftMessageBean;

    public static GiftMessage obtain() {
        return new GiftMessage();
    }

    public GiftMessage() {
    }

    /**
     * On malformed JSON, bad encoding or any Gson failure the exception is swallowed and
     * giftMessageBean stays null.
     */
    public GiftMessage(byte[] data) {
        try {
            String jsonSt = new String(data, "UTF-8");
            // JSONObject throws on text that is not a JSON object, which stops decoding before
            // Gson runs.
            new JSONObject(jsonSt); // 用于检查当前字符串是否符合 json 规则
            giftMessageBean = new Gson().fromJson(jsonSt,GiftMessageBean.class);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the message through the Parcel constructor, reading the same single parcelable that
     * writeToParcel writes.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    protected GiftMessage(Parcel in) {
        giftMessageBean = in.readParcelable(GiftMessageBean.class.getClassLoader());
    }

    @Override
    public byte[] encode() {
        try {
            return new Gson().toJson(giftMessageBean).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }
        // Reached only if UTF-8 encoding is unsupported.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.giftMessageBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
