/*
 * Looks up a channel's id string in the app's manifest meta-data, keyed by a PushChannelKey
 * constant.
 */
package com.dratenia.ipush

import android.content.Context
import android.content.pm.PackageManager

internal fun getPushId(context: Context, @PushChannelKey pushChannel: String): String? {
    return try {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        metaData.getString(pushChannel)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        null
    }
}
