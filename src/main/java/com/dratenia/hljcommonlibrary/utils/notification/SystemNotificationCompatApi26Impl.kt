/*
 * Builds notifications for Android O and later, where every notification must be posted to a
 * registered channel. createNotification first builds and registers a channel through
 * createNotificationChannel. That call may rewrite data.channelId and data.channelName when a
 * matching raw ring resource exists. The notification is then built against the possibly new id.
 * getCustomRingId resolves the ring name to a raw resource id and returns 0 on no match or on
 * error.
 */
package com.dratenia.hljcommonlibrary.utils.notification

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dratenia.ext_master.parseRaw
import com.dratenia.ext_master.toBitmap
import com.dratenia.hljcommonlibrary.HljCommon
import com.dratenia.hljcommonlibrary.models.SystemNotificationData
import java.util.Locale

@RequiresApi(Build.VERSION_CODES.O)
internal class SystemNotificationCompatApi26Impl : SystemNotificationCompatInterface {

    override fun createNotification(context: Context, data: SystemNotificationData): Notification {
        val notificationManager = NotificationManagerCompat.from(context)
        val channel = createNotificationChannel(context, data)
        notificationManager.createNotificationChannel(channel)
        // Reads data.channelId only after the channel call, so the notification lands on the
        // ring-specific channel when one was made.
        return NotificationCompat.Builder(context, data.channelId)
                .setContentIntent(data.getPendingIntent(context))
                .setAutoCancel(data.isAutoCancel)
                .setOngoing(data.isOngoing)
                .setNumber(data.groupCount)
                .setTicker(data.content)
                .setContentTitle(data.showTitle)
                .setContentText(data.content)
                .setSmallIcon(data.smallIconRes)
                .setLargeIcon(data.largeIconRes.toBitmap())
                .setStyle(NotificationCompat.BigTextStyle().bigText(data.content))
                .build()
    }

    private fun createNotificationChannel(context: Context, data: SystemNotificationData): NotificationChannel {
        Log.d(TAG, "createNotificationChannel: id=${data.channelId}, name=${data.channelName}")
        var customRingUri: Uri? = null
        // Keeps the text before the first dot: "alert.mp3" gives "alert", and a null ring gives
        // null.
        val ringname = data.ring?.split(".")?.getOrNull(0)
        Log.d(
                TAG,
                "createNotificationChannel: 铃声文件名=$ringname"
        )
        // The "app_running" channel never gets a custom ring, so its id is kept.
        if (!ringname.isNullOrEmpty() && data.channelId != HljCommon.NotificationChannel.ChannelId.APP_RUNNING) {
            val id = getCustomRingId(context, ringname)
            // getIdentifier returns 0 when no resource matches, so only positive ids count as
            // found.
            if (id > 0) {
                Log.d(
                        TAG,
                        "createNotificationChannel: 找到本地铃声, id=${id}"
                )
                customRingUri = id.parseRaw()
            }
        }

        if (customRingUri != null) {
            Log.d(
                    TAG,
                    "createNotificationChannel: 找到本地铃声, 替换 channelId/channelName"
            )
            // A channel's sound is fixed once the system has created it, so each custom ring gets
            // its own channel id; ring "alert.mp3" yields id "ring_alert" and name "alert".
            data.channelId = "ring_$ringname"
            data.channelName = ringname
        }

        Log.d(TAG, "createNotificationChannel: finalId=${data.channelId}, finalName=${data.channelName}")

        val channel = NotificationChannel(
                data.channelId,
                data.channelName,
                data.priority
        )

        // The running-state channel shows no badge and plays no sound.
        if (data.channelId == HljCommon.NotificationChannel.ChannelId.APP_RUNNING) {
            channel.setShowBadge(false)
            channel.setSound(null, null)
        } else {
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // 设置通知出现时的闪光灯（如果 android 设备支持的话）
            channel.enableLights(true)
            channel.enableVibration(true)
            // Without a custom ring, the channel keeps the system default sound.
            if (customRingUri != null) {
                Log.d(
                        TAG,
                        "createNotificationChannel: 成功设置自定义铃声($customRingUri)"
                )
                channel.setSound(customRingUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            }
        }
        Log.d(TAG, "createNotificationChannel: NotificationChannel 设置完成")

        return channel
    }


    private fun getCustomRingId(context: Context, name: String): Int {
        try {
            // Raw resource names are lowercase, so "Alert" is looked up as "alert".
            val resourceName = name.lowercase(Locale.CHINA)
            Log.d(
                    TAG,
                    "createNotificationChannel: resourceName=$resourceName"
            )
            return context.resources.getIdentifier(
                    resourceName, "raw",
                    context.packageName
            )
        } catch (e: Exception) {
            Log.d(
                    TAG,
                    "createNotificationChannel: 铃声资源获取失败"
            )
            e.printStackTrace()
        }
        // Failure returns 0, which the caller treats the same as no match.
        return 0
    }

    companion object {
        private const val TAG = "SysNoti26Impl"
    }
}
