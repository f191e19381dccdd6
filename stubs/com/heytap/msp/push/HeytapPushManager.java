// Stand-in for the OPPO (HeyTap) push SDK in this JVM build, which cannot reach the push servers:
// written from the app's callers, not from the real library.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/** Registers at once with a token it makes up, and reports it to the register callback. */
public class HeytapPushManager {
    private static String registerId;
    private static ICallBackResultService callback;

    /** Supported on an OPPO-branded device. */
    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        HeytapPushManager.callback = callback;
        registerId = "oppo-" + UUID.randomUUID();
        callback.onRegister(0, registerId);
    }

    public static void unRegister() {
        registerId = null;
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }

    /**
     * Empty here, unlike the HeyTap SDK, where pausePush stops push delivery until resumePush.
     */
    public static void pausePush() {
    }

    public static void resumePush() {
    }

    /** The token of the last register; null before it and after unRegister. */
    public static String getRegisterID() {
        return registerId;
    }
}
