/*
 * Connects the app to the vivo push SDK: register initializes the client, checks the device, then
 * turns push on, and the turn-on callback reports the registration id to MessageDataService under
 * this channel's key. Every SDK call sits in its own try/catch for Throwable that only logs the
 * message, so failures never reach the caller, and a throw with a null message leaves no log at
 * all.
 */
package com.dratenia.mixpusher.vivo

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.dratenia.ipush.PushChannelKey
import com.dratenia.mixpusher.IChannelManager
import com.dratenia.mixpusher.MessageDataService
import com.vivo.push.PushClient
import java.io.File
import java.util.Locale

class VivoChannelManager(val context: Context) : IChannelManager {
    private val VIVO = "vivo"
    private val TAG = "VivoChannelManager"
    private var mSdkSwitchPath: String? = context.filesDir.path + "/init.pid"
    override fun register() {
        try {
            PushClient.getInstance(context).initialize()
            PushClient.getInstance(context).checkManifest()
            // isSupport returns false on any non-vivo brand, so turnOnPush is only attempted on
            // vivo devices where the SDK reports system push support.
            if (isSupport()) {
                turnOnPush()
            } else {
                Log.d(TAG, "vivopush not support.")
            }
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun unregister() {
        try {
            turnOffPush()
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun turnOnPush() {
        try {
            PushClient.getInstance(context).turnOnPush { state ->
                Log.d(TAG, "turnOnPush finish, state = $state")
                // Only state 0 reads the reg id, and a null or empty id is not forwarded; state
                // 101 and any other value are just logged.
                if (state == 0) {
                    val regId = PushClient.getInstance(context).regId
                    Log.d(TAG, "turnOnPush token = $regId")
                    if (!TextUtils.isEmpty(regId)) {
                        MessageDataService.onRegisterSucceed(context, regId, pushChannel)
                    }
                } else if (state == 101) {
                    Log.d(TAG, "the vivo rom not support system push")
                }
            }
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun turnOffPush() {
        try {
            PushClient.getInstance(context).turnOffPush { state ->
                Log.d(TAG, "turnOffPush finish, state = $state")
            }
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun getToken(): String? {
        return PushClient.getInstance(context).regId
    }

    override fun setTag(topics: List<String>, sn: String) {
        try {
            // Topics are set one at a time on a new thread, with a 2500 ms pause after each, so
            // three topics keep the thread busy for about 7.5 seconds.
            Thread{
                for (topic in topics) {
                    PushClient.getInstance(context).setTopic(topic, null)
                    Thread.sleep(2500)
                }

            }.start()
        } catch (e: Exception) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun isSupport(): Boolean {
        try {
            // The brand is lowercased with Locale.ROOT, so "VIVO" or "Vivo" match; a null brand
            // fails the comparison and falls through to false.
            if (VIVO == Build.BRAND?.lowercase(Locale.ROOT)) {
                val supportSystemPush: Boolean =
                        PushClient.getInstance(context).isSupport()
                Log.d(TAG, "the vivo system push support = $supportSystemPush")
                return supportSystemPush
            }
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
        return false
    }

    private fun isSdkInit(): Boolean {
        return mSdkSwitchPath != null && File(mSdkSwitchPath).exists()
    }

    override fun getPushChannel(): String {
        return PushChannelKey.VIVO
    }
}
