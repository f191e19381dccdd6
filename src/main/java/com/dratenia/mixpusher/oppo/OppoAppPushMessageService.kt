/*
 * Receives Heytap data messages through DataMessageCallbackService and passes each one, with the
 * service itself as Context, to the package's onReceiveMessageData, which builds a PushMsg for
 * MessageDataService. Failures are logged at debug level.
 */
package com.dratenia.mixpusher.oppo

import android.content.Context
import android.util.Log
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoAppPushMessageService : DataMessageCallbackService() {
    private val TAG = "OppoPushMessageService"

    override fun processMessage(context: Context, message: DataMessage) {
        try {
            Log.d(TAG, "processMessage receive app meaasge:$message")
            onReceiveMessageData(this, message)
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }
}
