/*
 * Process-wide entry point for push: it resolves one IPushService through ARouter on initialize,
 * then routes turn on/off, tokens, tags and feedback to it, doing nothing while none is resolved.
 * Incoming message data and client ids are fanned out to every registered IPushListener. A
 * successful token registration is cached, then passed to the service, then announced with
 * onRegister, and autoRegisterPushInfo replays the cached pair later. initialize must run before
 * the other calls for them to have any effect.
 */
package com.dratenia.ipush

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hlj_cache.Cache

/**
 * @description:推送管理类
 **/
object PushManager {

    const val PUSH_TOKEN = "pushToken"
    const val PUSH_CHANNEL = "pushChannel"

    /**
     * If navigation returns null, the next initialize call tries again.
     */
    private var pushService: IPushService? = null

    /**
     * This is a set, so adding the same listener twice notifies it only once.
     */
    private val pushListenerList: MutableSet<IPushListener> = mutableSetOf()

    fun initialize(context: Context) {
        if (pushService == null) {
            pushService = ARouter.getInstance().navigation(IPushService::class.java)
            pushService?.initialize(context)
        }
    }

    fun addPushListener(listener: IPushListener) {
        pushListenerList.add(listener)
    }

    fun removePushListener(listener: IPushListener) {
        pushListenerList.remove(listener)
    }

    fun turnOnPush(context: Context) {
        pushService?.turnOnPush(context)
    }

    fun turnOffPush(context: Context) {
        pushService?.turnOffPush(context)
    }

    fun getPushSwitch(context: Context, result: (Boolean) -> Unit) {
        pushService?.getPushSwitch(context, result)
    }

    fun onReceiveMessageData(context: Context, message: PushMsg) {
        pushListenerList.forEach {
            it.onReceiveMessageData(context, message)
        }
    }

    fun onReceiveClientId(context: Context, clientId: String?) {
        pushListenerList.forEach {
            it.onReceiveClientId(context, clientId)
        }
    }

    fun onRegisterTokenSucceed(
            context: Context,
            token: String,
            pushChannel: String
    ) {
        // Token and channel are cached before registering so that autoRegisterPushInfo can replay
        // them.
        Cache.put(
                PUSH_TOKEN,
                token
        )
        Cache.put(PUSH_CHANNEL, pushChannel)
        registerPushInfo(context, token, pushChannel)
    }

    fun getToken(): String? {
        return pushService?.getToken()
    }

    fun getPushChannel(): String? {
        return pushService?.getPushChannel()
    }

    fun logout(context: Context, token: String?, roleToken: String?) {
        pushService?.logout(context, token, roleToken)
        // Listeners get onUnRegister even when no service is resolved.
        pushListenerList.forEach {
            it.onUnRegister()
        }
    }

    fun setTag(context: Context, tags: List<String>, sn: String) {
        pushService?.setTag(context, tags, sn)
    }

    fun reportMsgStatistics(
            serialNum: String?,
            appIdentity: String?,
            clientId: String?,
            type: Int
    ) {
    }

    fun sendFeedbackMessage(
            context: Context,
            taskId: String?,
            msgId: String?,
            code: Int
    ) {
        pushService?.sendFeedbackMessage(
                context,
                taskId,
                msgId,
                code
        )
    }

    //用缓存的推送信息重新注册
    fun autoRegisterPushInfo(context: Context?) {
        // A null context skips registration; cached values may be null and are passed through as
        // they are.
        context?.let {
            val pushToken = Cache.getString(PUSH_TOKEN)
            val pushChannel = Cache.getString(PUSH_CHANNEL)
            registerPushInfo(
                    context,
                    pushToken,
                    pushChannel
            )
        }
    }

    private fun registerPushInfo(
            context: Context,
            token: String?,
            pushChannel: String?
    ) {
        pushService?.registerPushInfo(
                context,
                token,
                pushChannel
        )
        // onRegister fires after the call is handed off to the service, even when no service is
        // resolved.
        pushListenerList.forEach {
            it.onRegister()
        }
    }
}
