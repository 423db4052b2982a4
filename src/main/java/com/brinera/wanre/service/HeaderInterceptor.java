/*
 * Intercepts every outgoing OkHttp request and rebuilds it with X-Re-* headers carrying the user's
 * token and id, device and app details, and the last known location. The token and location are
 * read from UserModel on each call, so changes there take effect on the next request. The device
 * values are looked up once and then cached in fields.
 */
package com.brinera.wanre.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.brinera.wanre.base.BaseApplication;
import com.brinera.wanre.config.UserModel;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor{
    /**
     * These fields are filled lazily by the getters below; null means the value has not been
     * looked up yet.
     */
    private String osVersion;
    private String appVersionName;
    private String uuid;
    private String deviceBrand;
    private String deviceVersion;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String token = UserModel.getInstance().getToken();

        Request.Builder requestBuilder = original.newBuilder();

        // The user headers are added only when a token exists and the call does not name its
        // user itself; getUser() is expected to be non-null whenever the token is set.
        if(!TextUtils.isEmpty(token) && original.header("X-Re-Auth") == null){
            requestBuilder.addHeader("X-Re-Auth",token);
            requestBuilder.addHeader("X-Re-User", UserModel.getInstance().getUser().getUserId());
        }
        // addHeader appends rather than replaces, so these headers are added on top of any
        // same-named header already on the request.
        requestBuilder.addHeader("X-Re-GUID", getUuid());
        requestBuilder.addHeader("X-Re-Version", getAppVersionName());
        requestBuilder.addHeader("X-Re-Os", getPlatform());
        requestBuilder.addHeader("X-Re-OsVersion", getOsVersion());
        requestBuilder.addHeader("X-Re-Manufacturer", getDeviceBrand());
        requestBuilder.addHeader("X-Re-Model", getDeviceVersion());

        AMapLocation lastLocation= UserModel.getInstance().getLocation();
        if(lastLocation!=null){
            // The header is joined as latitude,longitude using Java's double-to-string form, so
            // 31.23 and 121.47 give 31.23,121.47. It is absent until UserModel holds a location.
            requestBuilder.addHeader("X-Re-Location", lastLocation.getLatitude()+","+lastLocation.getLongitude());
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    public String getPlatform() {
        return "Android";
    }

    public String getUuid() {
        if (uuid != null){
            return uuid;
        }

        // If ANDROID_ID comes back null, uuid stays null and the lookup runs again on the next
        // request.
        uuid = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return uuid;
    }

    @SuppressWarnings("deprecation")
    public String getAppVersionName() {
        if (appVersionName != null){
            return appVersionName;
        }
        try {
            Context context = BaseApplication.getInstance();
            appVersionName = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // The empty fallback is cached as well, so a failed lookup is not retried.
            appVersionName = "";
        }

        return appVersionName;
    }

    public String getOsVersion(){
        if (osVersion != null){
            return osVersion;
        }

        osVersion = String.valueOf(Build.VERSION.RELEASE);
        return osVersion;
    }

    public String getDeviceBrand() {
        if (deviceBrand == null) {
            deviceBrand = Build.BRAND;
        }
        return deviceBrand;
    }

    public String getDeviceVersion(){
        if (deviceVersion != null){
            return deviceVersion;
        }

        deviceVersion = android.os.Build.MODEL;

        // Removes every whitespace run, so "Pixel 4 XL" becomes "Pixel4XL". A null MODEL is cached
        // as an empty string.
        deviceVersion = (deviceVersion!=null)?deviceVersion.trim().replaceAll("\\s*",""):"";

        return deviceVersion;
    }

}
