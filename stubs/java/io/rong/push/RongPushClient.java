// Stand-in for RongCloud push: vendor push is a device service, so recording a vendor notification event does nothing.
package io.rong.push;

import android.content.Intent;

public class RongPushClient {
    public static void recordHWNotificationEvent(Intent intent) {
    }
}
