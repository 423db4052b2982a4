// Stand-in for the AMap search SDK (com.amap.api.services): one place of the local POI file
// (assets/amap_poi.json). Parcelable, as the app passes it between screens.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only title, district, city, city code and position exist here; the library's PoiItem also has an
 * id, a snippet and other fields that this one neither holds nor parcels.
 */
public class PoiItem implements Parcelable {
    private final String title;
    private final String adName;
    private final String cityName;
    final String cityCode;
    private final LatLonPoint point;

    PoiItem(String title, String adName, String cityName, String cityCode, LatLonPoint point) {
        this.title = title;
        this.adName = adName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(adName);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeDouble(point.getLatitude());
        dest.writeDouble(point.getLongitude());
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            return new PoiItem(in.readString(), in.readString(), in.readString(), in.readString(),
                    new LatLonPoint(in.readDouble(), in.readDouble()));
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
