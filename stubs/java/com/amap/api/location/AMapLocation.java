// Stand-in for the AMap location SDK (com.amap.api.location): a fix from Android's LocationManager
// with the city code of the nearest entry of the local POI file (empty when none is near).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String cityCode;

    AMapLocation(Location fix, String cityCode) {
        super(fix);
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** 0: this stand-in calls back only with a fix that Android gave. */
    public int getErrorCode() {
        return 0;
    }
}
