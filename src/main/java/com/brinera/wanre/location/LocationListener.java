package com.brinera.wanre.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.brinera.wanre.config.UserModel;

/**
 * Forwards every AMap location fix to the UserModel singleton, where the current location is kept.
 */
public class LocationListener implements AMapLocationListener {
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix replaces the stored location, and no fix is filtered out.
        UserModel.getInstance().setLocation(aMapLocation);
    }
}
