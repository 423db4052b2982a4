/*
 * Parcelable holder for a named point with longitude and latitude doubles. writeToParcel and the
 * Parcel constructor move the fields in the order lng, name, lat, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.brinera.wanre.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiInfoBean implements Parcelable {

    private double poiLng;
    private String poiName;
    private double poiLat;

    /**
     * Must read in the same order as writeToParcel. Both coordinates are plain doubles in the
     * Parcel, so swapping the two reads would silently exchange longitude and latitude.
     */
    protected PoiInfoBean(Parcel in) {
        poiLng = in.readDouble();
        poiName = in.readString();
        poiLat = in.readDouble();
    }

    public static final Creator<PoiInfoBean> CREATOR = new Creator<PoiInfoBean>() {
        @Override
        public PoiInfoBean createFromParcel(Parcel in) {
            return new PoiInfoBean(in);
        }

        @Override
        public PoiInfoBean[] newArray(int size) {
            return new PoiInfoBean[size];
        }
    };

    public double getPoiLng() {
        return poiLng;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(poiLng);
        dest.writeString(poiName);
        dest.writeDouble(poiLat);
    }
}
