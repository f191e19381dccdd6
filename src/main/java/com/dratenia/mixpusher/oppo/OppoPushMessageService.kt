/*
 * Receives Heytap data messages through CompatibleDataMessageCallbackService and forwards each
 * one, with the callback's context, to the top-level onReceiveMessageData. That function copies
 * messageID, taskID and content into a PushMsg and passes it to MessageDataService.
 * OppoAppPushMessageService in the same package also uses it. Exceptions are logged at debug
 * level.
 */
package com.dratenia.mixpusher.oppo

import android.content.Context
import android.util.Log
import com.dratenia.ipush.PushMsg
import com.dratenia.mixpusher.MessageDataService
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OppoPushMessageService : CompatibleDataMessageCallbackService() {
    override fun processMessage(context: Context, message: DataMessage) {
        try {
            Log.d(TAG, "processMessage receive app meaasge:$message")
            onReceiveMessageData(context, message)
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    companion object {
        const val TAG = "OppoPushMessageService"
    }
}

fun onReceiveMessageData(context: Context, message: DataMessage) {
    val msg = PushMsg()
    msg.msgId = message.messageID
    msg.taskId = message.taskID
    msg.payload = message.content
    MessageDataService.onReceiveMessageData(context, msg)
}
