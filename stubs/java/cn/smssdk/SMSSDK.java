// Stand-in for SMSSDK (cn.smssdk): no SMS is sent and no code is checked (the app's backend
// decides the login); a code request is reported as sent to every registered handler on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : HANDLERS) {
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
            }
        });
    }
}
