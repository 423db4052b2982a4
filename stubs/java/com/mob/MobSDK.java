// Stand-in for MobSDK (com.mob): the sign-in SMS service is not rebuilt. Its privacy policy is a
// short page given as a data: URL; answers come on the main thread.
package com.mob;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        String page = "<meta charset=\"utf-8\"><p>短信验证服务说明：本版本不发送短信，不向第三方提供任何信息。</p>";
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new PrivacyPolicy("data:text/html;charset=utf-8," + Uri.encode(page))));
    }

    /**
     * The grant is not submitted anywhere, unlike MobSDK, and onFailure is never called.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
    }
}
