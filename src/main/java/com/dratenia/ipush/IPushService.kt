/*
 * Push backend contract: PushManager looks up one implementation through ARouter as an IProvider
 * and forwards its calls here.
 */
package com.dratenia.ipush

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IPushService : IProvider {

    fun initialize(context: Context)

    fun turnOnPush(context: Context)

    fun turnOffPush(context: Context)

    /**
     * The switch state comes back through the result callback rather than a return value.
     */
    fun getPushSwitch(context: Context, result: (Boolean) -> Unit)

    fun getPushChannel(): String?

    fun getToken(): String?

    fun logout(context: Context, token: String?, roleToken: String?)

    fun setTag(context: Context, tags: List<String>, sn: String)

    fun registerPushInfo(context: Context, token: String?, pushChannel: String?)

    fun sendFeedbackMessage(
        context: Context,
        taskId: String?,
        msgId: String?, code: Int
    )

}
