/*
 * Handles Xiaomi push SDK callbacks as a PushMessageReceiver subclass. After a successful register
 * command, the first command argument is passed as the token to
 * MessageDataService.onRegisterSucceed with the MI channel key. Pass-through messages are turned
 * into a PushMsg by the top-level onReceiveMessageData and handed to MessageDataService.
 * Notification clicks, arrivals and other command results are only logged.
 */
package com.dratenia.mixpusher.mi

import android.content.Context
import android.util.Log
import com.dratenia.ipush.PushChannelKey
import com.dratenia.ipush.PushMsg
import com.dratenia.mixpusher.MessageDataService
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiPushMessageReceiver : PushMessageReceiver() {
    private var TAG: String = "MiPushMessageReceiver"
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        Log.i(TAG, "onReceiveRegisterResult receive meaasge :$message")
        // Both parameters are nullable in this override, and a null in either ends the handler
        // with nothing but the entry log.
        if (context == null || message == null) return
        try {
            if ("register" == message.command) {
                // Only result code 0 counts as success. Other codes and other commands are
                // ignored.
                if (message.resultCode == 0L) {
                    // The first argument is taken when the list is non-null and non-empty,
                    // otherwise null. A null token makes the !! below throw, the catch logs it,
                    // and onRegisterSucceed is not called.
                    val token = message.commandArguments.let {
                        if (it != null && it.isNotEmpty()) it[0] else null
                    }
                    MessageDataService.onRegisterSucceed(context, token!!, PushChannelKey.MI)
                }
            }
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        try {
            Log.d(TAG, "onReceivePassThroughMessage receive meaasge ...")
            Log.d(TAG, "onReceivePassThroughMessage receive meaasge:$message")
            onReceiveMessageData(context, message)
        } catch (e: Throwable) {
            e.message?.let { Log.d(TAG, it) }
        }
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        Log.d(TAG, "onNotificationMessageClicked receive message:$message")
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        Log.d(TAG, "onNotificationArrived receive message:$message")
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        Log.d(TAG, "onCommandResult receive command:$message")
    }
}

/**
 * Maps SDK fields onto PushMsg: messageId goes to msgId, notifyId is converted to a string for
 * taskId, and content becomes payload.
 */
fun onReceiveMessageData(context: Context, message: MiPushMessage) {
    val msg = PushMsg()
    msg.msgId = message.messageId
    msg.taskId = message.notifyId.toString()
    msg.payload = message.content
    MessageDataService.onReceiveMessageData(context, msg)
}
