// Stand-in for the Xiaomi push SDK in this JVM build, which cannot reach the push servers: written
// from the app's callers, not from the real library.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

/**
 * Registering makes up a registration id and delivers it to the app's PushMessageReceiver as a
 * "register" command; deliver() hands a message to that receiver as the push service would.
 */
public class MiPushClient {
    /** The broadcast action the app's PushMessageReceiver is declared for. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public interface TurnCallback {
        void onResult(CodeResult result);
    }

    public static class CodeResult {
        private final long resultCode;

        public CodeResult(long resultCode) {
            this.resultCode = resultCode;
        }

        public long getResultCode() {
            return resultCode;
        }
    }

    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        // appId and appKey are ignored here, and each call makes a new id.
        regId = "mi-" + UUID.randomUUID();
        deliver(context, new MiPushCommandMessage("register", 0, Collections.singletonList(regId)));
    }

    public static void unregisterPush(Context context) {
        regId = null;
    }

    public static void turnOnPush(Context context, TurnCallback callback) {
        callback.onResult(new CodeResult(0));
    }

    public static void turnOffPush(Context context, TurnCallback callback) {
        callback.onResult(new CodeResult(0));
    }

    /** The registration id; null before registerPush and after unregisterPush. */
    public static String getRegId(Context context) {
        return regId;
    }

    /**
     * Does nothing here; no topic is subscribed.
     */
    public static void subscribe(Context context, String topic, String category) {
    }

    /** Broadcasts a MiPushMessage or MiPushCommandMessage to the app's PushMessageReceiver. */
    public static void deliver(Context context, Serializable message) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
    }
}
