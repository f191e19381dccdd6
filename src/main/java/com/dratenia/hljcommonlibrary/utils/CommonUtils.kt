package com.dratenia.hljcommonlibrary.utils

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import rx.Subscription

object CommonUtils {

    /** The app's versionName, or "" when the package can't be read. */
    fun getAppVersion(context: Context): String = try {
        // versionName may be null, so that case falls back to "" too.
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

    /** Opens the dialer with the number of a "tel:" url (or a bare number); nothing without a dialer. */
    fun callUpPhone(context: Context, phone: String) {
        // A number already starting with "tel:" is not prefixed twice, e.g. "10086" becomes
        // "tel:10086".
        val uri = Uri.parse(if (phone.startsWith("tel:")) phone else "tel:$phone")
        try {
            // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
            context.startActivity(Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** True for an http:// or https:// url. */
    fun isHttpUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    /** Unsubscribes each live subscription; nulls are skipped. */
    fun unSubscribeSubs(vararg subs: Subscription?) {
        subs.forEach { if (it != null && !it.isUnsubscribed) it.unsubscribe() }
    }
}
