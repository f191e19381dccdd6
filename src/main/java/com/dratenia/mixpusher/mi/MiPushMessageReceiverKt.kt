@file:JvmName("MiPushMessageReceiverKt")

package com.dratenia.mixpusher.mi

import android.content.Context
import com.dratenia.ipush.PushMsg
import com.dratenia.mixpusher.MessageDataService
import com.xiaomi.mipush.sdk.MiPushMessage

fun onReceiveMessageData(context: Context, message: MiPushMessage) {
    val msg = PushMsg()
    msg.msgId = message.messageId
    // notifyId is numeric, so it is turned into a string to fit the taskId field.
    msg.taskId = message.notifyId.toString()
    msg.payload = message.content
    MessageDataService.onReceiveMessageData(context, msg)
}
