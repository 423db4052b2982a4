/*
 * Shows a short toast through the application context, so no activity is held.
 */
package com.brinera.wanre.party.utils;

import android.widget.Toast;

import com.brinera.wanre.base.BaseApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
