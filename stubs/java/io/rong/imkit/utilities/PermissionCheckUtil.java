// Stand-in for RongCloud IM: runtime permission helpers over ContextCompat/ActivityCompat.
package io.rong.imkit.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionCheckUtil {

    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Names the permissions that were refused. */
    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        PackageManager pm = context.getPackageManager();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            String label;
            try {
                label = pm.getPermissionInfo(permissions[i], 0).loadLabel(pm).toString();
            } catch (Exception e) {
                label = permissions[i].substring(permissions[i].lastIndexOf('.') + 1);
            }
            if (names.indexOf(label) < 0) names.append(names.length() == 0 ? "" : "、").append(label);
        }
        return "需要以下权限才能继续：" + names;
    }

    /** Tells the user which permissions are missing and offers the app's settings page. */
    public static void showRequestPermissionFailedAlter(final Context context, String content) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("去设置", (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton("取消", null)
                .show();
    }
}
