/*
 * Holds a voice clip's id, URL and length as three strings that can be set after the no-argument
 * constructor. writeToParcel writes audioId, url and length in that order, and the Parcel
 * constructor reads them back in the same order.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice clip: length is its duration in milliseconds, as text.
 */
public class AudioBean implements Parcelable {

    private String audioId;
    private String url;
    /**
     * Kept as a String, so callers must parse it; nothing here checks that it is numeric or
     * non-null.
     */
    private String length;

    public AudioBean() {
    }

    /**
     * Must read fields in the same order writeToParcel writes them, or the values shift into the
     * wrong fields.
     */
    protected AudioBean(Parcel in) {
        audioId = in.readString();
        url = in.readString();
        length = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioId);
        dest.writeString(url);
        dest.writeString(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel in) {
            return new AudioBean(in);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
