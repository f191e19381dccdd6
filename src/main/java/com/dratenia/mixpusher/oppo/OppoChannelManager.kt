/*
 * Wraps HeytapPushManager behind IChannelManager. The appKey and appSecret are read through
 * getMetaData at construction. When both are present and isSupportPush approves, register
 * initialises the manager and then registers with a callback object. That callback's onRegister
 * forwards a usable token to MessageDataService.onRegisterSucceed under the OPPO channel key.
 * Pause, resume, unregister and getToken go straight to the SDK, and most methods catch, log and
 * swallow any Throwable.
 */
package com.dratenia.mixpusher.oppo

import android.content.Context
import android.util.Log
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.dratenia.ipush.PushChannelKey
import com.dratenia.ipush.getMetaData
import com.dratenia.mixpusher.IChannelManager
import com.dratenia.mixpusher.MessageDataService

class OppoChannelManager(val context: Context) : IChannelManager {
    private var appKey: String? = getMetaData(context, "OPPOPUSH_APPKEY")
    private var appSecret: String? = getMetaData(context, "OPPOPUSH_APPSECRET")
    private val TAG = "OppoChannelManager"

    override fun register() {
        try {
            if (appKey.isNullOrEmpty() || appSecret.isNullOrEmpty()) {
                Log.d(TAG, "Register oppo push appKey or appSecret is null or empty")
                return
            }
            Log.d(TAG, "Register oppo push, pkg = ${context.packageName}, appKey = $appKey")
            if (isSupport()) {
                // init runs on every register before doRegister, so registration never starts on
                // an uninitialised manager.
                HeytapPushManager.init(context, true)
                // 注册 appKey，appSecret
                doRegister()
            } else {
                Log.d(TAG, "oppo push not support")
            }
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    /**
     * Registration is asynchronous: the result arrives in onRegister of the anonymous callback,
     * which captures context and takes the channel key from getPushChannel.
     */
    private fun doRegister() {
        HeytapPushManager.register(
                context,
                appKey,
                appSecret,
                object : ICallBackResultService {
                    override fun onRegister(code: Int, token: String?) {
                        try {
                            Log.d(TAG, "onToken :$token, code = $code")
                            if (code == 0) {
                                // With code 0, a null or empty token, or the text InvalidAppKey in
                                // any letter case, is dropped before it reaches
                                // MessageDataService.
                                if (token.isNullOrEmpty() || token.equals("InvalidAppKey", true)) return
                                MessageDataService.onRegisterSucceed(context, token, getPushChannel())
                            }
                            // Non-zero codes only log, with the token argument printed as the
                            // message.
                            if (code != 0) {
                                Log.d(TAG, "注册失败 code = $code;msg = $token")
                            }
                        } catch (e: Throwable) {
                            e.message?.let { Log.d(TAG, it) }
                        }
                    }

                    override fun onUnRegister(code: Int) {
                        Log.d(TAG, "onUnRegister code = $code")
                    }

                    override fun onSetPushTime(code: Int, msg: String) {
                    }

                    override fun onGetPushStatus(code: Int, status: Int) {
                        // Both status callbacks treat only code 0 together with status 0 as
                        // normal. Every result, normal or not, is logged at error level.
                        if (code == 0 && status == 0) {
                            Log.e(TAG, "Push状态正常:code=$code,status=$status")
                        } else {
                            Log.e(TAG, "Push状态错误:code=$code,status=$status")
                        }
                    }

                    override fun onGetNotificationStatus(code: Int, status: Int) {
                        if (code == 0 && status == 0) {
                            Log.e(TAG, "通知状态正常:code=$code,status=$status")
                        } else {
                            Log.e(TAG, "通知状态错误:code=$code,status=$status")
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        Log.e(TAG, "onError:code = $code;msg = $msg")
                    }
                })
    }

    override fun unregister() {
        try {
            HeytapPushManager.unRegister()
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun turnOnPush() {
        try {
            HeytapPushManager.resumePush()
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun turnOffPush() {
        try {
            HeytapPushManager.pausePush()
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun getToken(): String? {
        // There is no try/catch here, so SDK exceptions reach the caller.
        return HeytapPushManager.getRegisterID()
    }

    override fun setTag(topics: List<String>, sn: String) {

    }

    override fun isSupport(): Boolean {
        return try {
            // Any Throwable from the SDK check yields false, after its message is logged.
            HeytapPushManager.isSupportPush(context)
        } catch (e: Throwable) {
            e.message?.let { Log.e(TAG, it) }
            false
        }
    }

    override fun getPushChannel(): String {
        return PushChannelKey.OPPO
    }

}
