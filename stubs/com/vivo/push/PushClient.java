// Stand-in for the vivo push SDK in this JVM build, which cannot reach the push servers: written
// from the app's callers, not from the real library.
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

/** Turning push on makes up a registration id and reports state 0 (done) to the listener. */
public class PushClient {
    /** Told the state of a call: 0 is done. */
    public interface StateListener {
        void onStateChanged(int state);
    }

    private static PushClient instance;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void checkManifest() {
    }

    /**
     * Always true here, while the real SDK answers per device.
     */
    public boolean isSupport() {
        return true;
    }

    public void turnOnPush(StateListener listener) {
        if (regId == null) {
            regId = "vivo-" + UUID.randomUUID();
        }
        listener.onStateChanged(0);
    }

    public void turnOffPush(StateListener listener) {
        listener.onStateChanged(0);
    }

    /** The registration id; null until push is first turned on. */
    public String getRegId() {
        return regId;
    }

    public void setTopic(String topic, StateListener listener) {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }
}
