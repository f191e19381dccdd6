/*
 * Builds notifications for SDKs below O with the channel-less builder, so priority is set directly
 * on the builder. Notifications other than the running-state one get public visibility and an
 * alert level rate-limited through SystemNotificationCompat.lastNoticeTime. They also get an
 * optional raw-resource sound from setNotificationSound.
 */
package com.dratenia.hljcommonlibrary.utils.notification

import android.app.Notification
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dratenia.ext_master.notEmptyString
import com.dratenia.ext_master.parseRaw
import com.dratenia.ext_master.toBitmap
import com.dratenia.hljcommonlibrary.HljCommon
import com.dratenia.hljcommonlibrary.models.SystemNotificationData
import java.util.Locale

internal class SystemNotificationCompatImpl : SystemNotificationCompatInterface {

    override fun createNotification(context: Context, data: SystemNotificationData): Notification {
        val builder = NotificationCompat.Builder(context)
            .setContentIntent(data.getPendingIntent(context))
            .setPriority(data.priority)
            .setAutoCancel(data.isAutoCancel)
            .setOngoing(data.isOngoing)
            .setNumber(data.groupCount)
            .setTicker(data.content)
            .setContentTitle(data.showTitle)
            .setContentText(data.content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(data.content))
        // From M onward the small and large icons are set separately; below M the large icon
        // resource serves as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(data.smallIconRes)
            builder.setLargeIcon(data.largeIconRes.toBitmap())
        } else {
            builder.setSmallIcon(data.largeIconRes)
        }
        if(data.channelId!=HljCommon.NotificationChannel.ChannelId.APP_RUNNING){
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            val now = System.currentTimeMillis()
            // Full defaults play at most once per 5000 ms, and the time is recorded only then.
            // Posts at t, t+3000 and t+6000 ms get full, lights only, then full, because t+6000 is
            // compared with t.
            if ( now - SystemNotificationCompat.lastNoticeTime> 5000) {
                SystemNotificationCompat.lastNoticeTime = now
                builder.setDefaults(Notification.DEFAULT_ALL)
            } else{
                builder.setDefaults(Notification.DEFAULT_LIGHTS)
            }
            setNotificationSound(context,builder, data.ring)
        }
        return builder.build()
    }

    private fun setNotificationSound(context: Context,builder: NotificationCompat.Builder, customRing: String?) {
        customRing.notEmptyString()?.apply {
            try {
                var resourceName = lowercase(Locale.CHINA)
                // Cuts at the first dot after lowercasing, so "Alert.MP3" becomes "alert".
                val pos = resourceName.indexOf(".")
                if (pos >= 0) {
                    resourceName = resourceName.substring(0, pos)
                }
                val resourceId = context.resources.getIdentifier(
                    resourceName, "raw",
                    context.packageName
                )
                // An id of 0 means no raw resource matched, and the builder's sound is left
                // unchanged.
                if (resourceId > 0) {
                    builder.setSound(resourceId.parseRaw())
                }
            } catch (e: Exception) {
                // Any lookup exception clears the sound instead of propagating.
                builder.setSound(null)
                e.printStackTrace()
            }
        }
    }


}
