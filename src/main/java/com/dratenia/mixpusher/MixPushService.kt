package com.dratenia.mixpusher

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.ipush.IPushService
import com.dratenia.mixpusher.mi.MiChannelManager
import com.dratenia.mixpusher.oppo.OppoChannelManager
import com.dratenia.mixpusher.vivo.VivoChannelManager

/**
 * The push backend that PushManager finds through ARouter: it registers through the first vendor
 * channel this device supports, and every later call goes to that channel (none when no channel
 * is supported). Tokens come back through MessageDataService.
 */
@Route(path = AppRouter.ServicePath.PUSH)
class MixPushService : IPushService {
    private var channel: IChannelManager? = null

    /**
     * Before initialize no channel is chosen, so every call finds none.
     */
    override fun init(context: Context?) {
    }

    override fun initialize(context: Context) {
        val app = context.applicationContext
        // Order matters: a device supporting several channels gets the first, so Mi before OPPO
        // before vivo. Channels get the application context, never an activity.
        channel = listOf(MiChannelManager(app), OppoChannelManager(app), VivoChannelManager(app))
            .firstOrNull { it.isSupport() }
        channel?.register()
    }

    override fun turnOnPush(context: Context) {
        channel?.turnOnPush()
        // The switch is cached even without a channel. getPushSwitch still reports false until a
        // channel registers.
        Cache.put(PUSH_SWITCH, true)
    }

    override fun turnOffPush(context: Context) {
        channel?.turnOffPush()
        Cache.put(PUSH_SWITCH, false)
    }

    /** On while a channel is registered and push has not been turned off. */
    override fun getPushSwitch(context: Context, result: (Boolean) -> Unit) {
        // The switch counts as on when it was never set.
        result(channel != null && Cache.getBoolean(PUSH_SWITCH, true))
    }

    override fun getPushChannel(): String? = channel?.getPushChannel()

    override fun getToken(): String? = channel?.getToken()

    override fun logout(context: Context, token: String?, roleToken: String?) {
        // token and roleToken are not used; logout only unregisters.
        channel?.unregister()
    }

    override fun setTag(context: Context, tags: List<String>, sn: String) {
        channel?.setTag(tags, sn)
    }

    /** No server endpoint for push tokens is in the tree: PushManager has cached the token. */
    override fun registerPushInfo(context: Context, token: String?, pushChannel: String?) {
    }

    override fun sendFeedbackMessage(context: Context, taskId: String?, msgId: String?, code: Int) {
    }

    private companion object {
        const val PUSH_SWITCH = "pushSwitch"
    }
}
