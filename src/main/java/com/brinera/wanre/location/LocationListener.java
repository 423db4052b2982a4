package com.brinera.wanre.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.brinera.wanre.config.UserModel;

public class LocationListener implements AMapLocationListener {
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix carries an error code and is not kept.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        UserModel.getInstance().setLocation(aMapLocation);
    }
}
