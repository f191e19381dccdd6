/*
 * Builds an Android Notification from a SystemNotificationData for the given Context; internal to
 * this module.
 */
package com.dratenia.hljcommonlibrary.utils.notification

import android.app.Notification
import android.content.Context
import com.dratenia.hljcommonlibrary.models.SystemNotificationData

internal interface SystemNotificationCompatInterface {
    fun createNotification(context: Context, data: SystemNotificationData): Notification
}
