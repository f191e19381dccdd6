package com.dratenia.hljcommonlibrary.utils

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.dratenia.hljcommonlibrary.models.SystemNotificationData
import com.dratenia.hljcommonlibrary.utils.notification.SystemNotificationCompat

/** Posts and clears the app's system notifications, by notification id. */
object SystemNotificationUtil {

    /** Clears the notification the user opened; 0 is no notification. */
    fun readNotification(context: Context, notifyId: Int) {
        // The system is never asked to cancel id 0.
        if (notifyId == 0) return
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notifyId)
    }

    /** Posts the notification under its id; a null context posts nothing. */
    fun addNotification(context: Context?, data: SystemNotificationData) {
        context ?: return
        // Posting under an id that is already shown replaces that notification instead of adding a
        // second.
        NotificationManagerCompat.from(context).notify(data.id, SystemNotificationCompat.createNotification(context, data))
    }
}
