package com.dratenia.hljcommonlibrary.models

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.dratenia.hljcommonlibrary.HljCommon

/**
 * One system notification: its id (a new one with the same id replaces it), texts, icons and the
 * intent its tap opens. It goes to the "system" channel unless channelId/channelName are changed.
 */
class SystemNotificationData(
    val id: Int,
    val showTitle: String?,
    val content: String?,
    val groupCount: Int,
    val smallIconRes: Int,
    val largeIconRes: Int,
    private val intent: Intent?
) {
    var channelId: String = HljCommon.NotificationChannel.ChannelId.System
    var channelName: String? = HljCommon.NotificationChannel.ChannelName.System
    /**
     * Ranks the notification's urgency.
     */
    var priority: Int = NotificationManagerCompat.IMPORTANCE_HIGH
    var isAutoCancel: Boolean = true
    var isOngoing: Boolean = false
    /** File name of a raw sound, e.g. "alert.mp3"; null for the default sound. */
    var ring: String? = null

    /** The intent as an activity PendingIntent with the notification's id as request code. */
    fun getPendingIntent(context: Context): PendingIntent? = intent?.let {
        // Using the id as request code keeps each notification's PendingIntent separate.
        // FLAG_UPDATE_CURRENT lets a repost under the same id replace the extras. FLAG_IMMUTABLE
        // is required when targeting Android 12 or newer.
        PendingIntent.getActivity(context, id, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
