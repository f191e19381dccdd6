/*
 * Two context helpers for video views: one walks ContextWrapper base contexts to find the hosting
 * Activity, the other reports whether the active network uses Wi-Fi transport.
 */
package com.dratenia.hljimagelibrary.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class VideoUtil {

    /**
     * The activity a view's context wraps, or null.
     */
    public static Activity scanForActivity(Context context) {
        // The loop ends at the first context that is not a ContextWrapper, such as null or a bare
        // Context, and then null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null capabilities, so the method returns false.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(
                manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
