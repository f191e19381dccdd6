/*
 * Chooses a notification builder for the running SDK once, at object initialisation, and exposes
 * one static entry point. lastNoticeTime is shared state that the pre-O builder reads and updates
 * to throttle alerts.
 */
package com.dratenia.hljcommonlibrary.utils.notification

import android.app.Notification
import android.content.Context
import android.os.Build
import com.dratenia.hljcommonlibrary.models.SystemNotificationData

object SystemNotificationCompat {
    private val IMPL: SystemNotificationCompatInterface =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) SystemNotificationCompatApi26Impl() else SystemNotificationCompatImpl()
    var lastNoticeTime: Long = 0

    @JvmStatic
    fun createNotification(context: Context,data: SystemNotificationData): Notification {
        return IMPL.createNotification(context, data)
    }
}
