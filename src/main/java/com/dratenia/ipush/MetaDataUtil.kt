/*
 * Reads a string from the app's manifest meta-data and strips a prefix from it.
 */
package com.dratenia.ipush

import android.content.Context
import android.content.pm.PackageManager

internal fun getMetaData(
    context: Context,
    key: String,
    removePrefix: String? = "PUSH_"
): String? {
    val metaData = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    val value = metaData.getString(key)
    return if (!value.isNullOrEmpty()) {
        if (!removePrefix.isNullOrEmpty()) {
            // Every occurrence is removed, so with the default prefix "PUSH_abc" becomes "abc".
            value.replace(removePrefix, "")
        } else value
    } else value
}
