// Stand-in for the Tencent GDT ad SDK (com.qq.e): the ad service is not rebuilt, so every fetch
// answers "no ad" on the main thread and the splash screen goes on.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

public class SplashAD {
    private static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "没有广告")));
    }

    /** Extra data of the shown ad; there never is one. */
    public Map<String, Object> getExt() {
        return Collections.emptyMap();
    }
}
