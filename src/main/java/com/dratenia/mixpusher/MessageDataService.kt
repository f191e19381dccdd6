package com.dratenia.mixpusher

import android.content.Context
import com.dratenia.ipush.PushManager
import com.dratenia.ipush.PushMsg

/** Where the channels' receivers hand tokens and messages: straight on to PushManager. */
object MessageDataService {
    /**
     * pushChannel is the sending channel's getPushChannel name, the name its tokens are registered
     * under.
     */
    fun onRegisterSucceed(context: Context, token: String, pushChannel: String) =
        PushManager.onRegisterTokenSucceed(context, token, pushChannel)

    fun onReceiveMessageData(context: Context, message: PushMsg) =
        PushManager.onReceiveMessageData(context, message)
}
