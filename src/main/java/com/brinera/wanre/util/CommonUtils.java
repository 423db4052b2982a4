/*
 * Reads the app's own version code and version name from the PackageManager. If the package lookup
 * throws NameNotFoundException, the result falls back to 0 or an empty string.
 */
package com.brinera.wanre.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.orhanobut.logger.Logger;

public class CommonUtils {

    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read, which also carries the major part; older
            // releases only expose the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The error is only logged, so a failed lookup returns the initial 0.
            Logger.e("", e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // This stays empty only when the lookup fails; otherwise the package's versionName is
        // returned as reported.
        String versionName = "";
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }
}
