package com.dratenia.hljcommonlibrary.utils

import android.content.Context
import android.graphics.Point
import rx.Subscription

object CommonUtils {

    /** The app's versionName, or "" when the package can't be read. */
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The screen size in pixels. */
    fun getDeviceSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /** dp to px, truncated. */
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    fun isCollectionEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    /** True for an http:// or https:// url. */
    fun isHttpUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    /** Unsubscribes each live subscription; nulls are skipped. */
    fun unSubscribeSubs(vararg subs: Subscription?) {
        subs.forEach { if (it != null && !it.isUnsubscribed) it.unsubscribe() }
    }
}
