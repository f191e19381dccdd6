/*
 * Receives vivo push callbacks and forwards a non-empty registration id to MessageDataService
 * under the VIVO channel key; a null context or empty token is ignored.
 */
package com.dratenia.mixpusher.vivo

import android.content.Context
import com.dratenia.ipush.PushChannelKey
import com.dratenia.mixpusher.MessageDataService
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoPushMessageReceiver : OpenClientPushMessageReceiver() {
    override fun onReceiveRegId(context: Context?, token: String?) {
        if (!token.isNullOrEmpty() && context != null) {
            MessageDataService.onRegisterSucceed(context, token, PushChannelKey.VIVO)
        }
    }
}
