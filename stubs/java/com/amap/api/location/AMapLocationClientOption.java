// Stand-in for the AMap location SDK (com.amap.api.location): see AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;

    /** Milliseconds between two fixes while the client is started. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
