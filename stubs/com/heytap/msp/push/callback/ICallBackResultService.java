// Stand-in for the OPPO (HeyTap) push SDK in this JVM build, which cannot reach the push servers:
// written from the app's callers, not from the real library.
package com.heytap.msp.push.callback;

/** The results of HeytapPushManager's calls; code 0 is success. */
public interface ICallBackResultService {
    void onRegister(int code, String token);

    void onUnRegister(int code);

    void onSetPushTime(int code, String msg);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String msg);
}
