/*
 * Wraps the Xiaomi push SDK behind IChannelManager. The app id and key are read through
 * getMetaData when the object is built, and register calls MiPushClient.registerPush only when
 * both are non-empty and isSupport returns true. isSupport requires SystemUiCompat.isXiaomi() to
 * be true and an installed com.xiaomi.xmsf package with versionCode 105 or higher. The other
 * operations pass the held context straight to MiPushClient. register returns nothing itself, and
 * the register result is handled in MiPushMessageReceiver.onReceiveRegisterResult.
 */
package com.dratenia.mixpusher.mi

import android.content.Context
import android.util.Log
import com.dratenia.hljcommonlibrary.views.widgets.systemui.SystemUiCompat
import com.dratenia.ipush.PushChannelKey
import com.dratenia.ipush.getMetaData
import com.dratenia.mixpusher.IChannelManager
import com.xiaomi.mipush.sdk.MiPushClient

class MiChannelManager(var context: Context) : IChannelManager {
    /**
     * Both values are read once at construction and may be null, so register checks them before
     * use.
     */
    private val appId: String? = getMetaData(context, "MIPUSH_APPID")
    private val appKey: String? = getMetaData(context, "MIPUSH_APPKEY")
    private val TAG = "MiChannelManager"

    override fun register() {
        try {
            if (appId.isNullOrEmpty() || appKey.isNullOrEmpty()) {
                Log.e(TAG, "Register mipush appId or appKey is empty, or context null.")
                return
            }

            if (isSupport()) MiPushClient.registerPush(context, appId, appKey)
            else Log.e(TAG, "mipush not support.")
        } catch (e: Throwable) {
            // Any Throwable from the SDK is logged by its message and swallowed, so callers never
            // see a failure. A throwable with a null message leaves no log at all.
            e.message?.let { Log.e(TAG, it) }
        }
    }

    override fun unregister() {
        try {
            MiPushClient.unregisterPush(context)
        } catch (e: Throwable) {
            e.message?.let { Log.e(TAG, it) }
        }
    }

    override fun turnOnPush() {
        // Unlike register and unregister, turnOnPush and turnOffPush have no try/catch, so SDK
        // exceptions reach the caller. The callbacks only log the result code.
        MiPushClient.turnOnPush(context) { result ->
            Log.i(TAG, "turnOnPush -> code:${result.resultCode}")
        }
    }

    override fun turnOffPush() {
        MiPushClient.turnOffPush(context) { result ->
            Log.i(TAG, "turnOffPush -> code:${result.resultCode}")
        }
    }

    override fun getToken(): String? {
        // The nullable return means callers must handle a missing regId.
        return MiPushClient.getRegId(context)
    }

    override fun setTag(topics: List<String>, sn: String) {
        try {
            // Each topic is subscribed with a null category. A throw on one topic ends the loop,
            // so later topics stay unsubscribed.
            topics.forEach { topic ->
                MiPushClient.subscribe(context, topic, null)
            }
        } catch (e: Throwable) {
            e.message?.let { Log.e(TAG, it) }
        }
    }

    override fun isSupport(): Boolean {
        try {
            if (!SystemUiCompat.isXiaomi()) return false
            // getPackageInfo throws when the package is absent, and the catch below turns that
            // into false.
            val packageInfo = context.packageManager.getPackageInfo("com.xiaomi.xmsf", 0)
            // For example, versionCode 104 gives false and 105 gives true.
            return packageInfo != null && packageInfo.versionCode >= 105
        } catch (e: Throwable) {
            Log.e(TAG, "support error is : $e")
        }
        return false
    }

    override fun getPushChannel(): String {
        return PushChannelKey.MI
    }
}
