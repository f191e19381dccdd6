@file:JvmName("OppoPushMessageServiceKt")

package com.dratenia.mixpusher.oppo

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.dratenia.ipush.PushMsg
import com.dratenia.mixpusher.MessageDataService

fun onReceiveMessageData(context: Context, message: DataMessage) {
    val msg = PushMsg()
    msg.msgId = message.messageID
    // Unlike the Mi mapping, taskID is taken as-is without conversion.
    msg.taskId = message.taskID
    msg.payload = message.content
    MessageDataService.onReceiveMessageData(context, msg)
}
