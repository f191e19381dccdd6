package com.dratenia.hljcommonlibrary.utils

import android.app.NotificationManager
import android.content.Context

/** Posts and clears the app's system notifications, by notification id. */
object SystemNotificationUtil {

    /** Clears the notification the user opened; 0 is no notification. */
    fun readNotification(context: Context, notifyId: Int) {
        if (notifyId == 0) return
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notifyId)
    }
}
