package com.dratenia.hljcommonlibrary.views.widgets.systemui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Status bar and navigation bar settings that take any Context and act on the Activity behind it,
 * plus the multi-window state the pages share.
 */
public class SystemUiCompat {
    /**
     * Process-wide flags shared by all pages. They change only through their setters here.
     */
    private static boolean inMultiWindowMode;
    private static boolean ignoreStatusBar;

    public static boolean isInMultiWindowMode() {
        return inMultiWindowMode;
    }

    public static void setInMultiWindowMode(boolean inMultiWindowMode) {
        SystemUiCompat.inMultiWindowMode = inMultiWindowMode;
    }

    /**
     * While true, the status bar counts as absent: its height reads as 0.
     */
    public static boolean isIgnoreStatusBar() {
        return ignoreStatusBar;
    }

    public static void setIgnoreStatusBar(boolean ignoreStatusBar) {
        SystemUiCompat.ignoreStatusBar = ignoreStatusBar;
    }

    /**
     * A free-form window is a multi-window one smaller than the display both ways; a split screen
     * still spans one of them.
     */
    public static boolean isInFreeFormWindowMode(Activity activity) {
        // Activity.isInMultiWindowMode exists from API 24 (N). Below that the answer is always
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode()) {
            return false;
        }
        Configuration config = activity.getResources().getConfiguration();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        float density = display.density;
        // screenWidthDp and screenHeightDp are the window size in dp, and multiplying by density
        // gives px. At density 3, a 300x400dp window is 900x1200px; on a 1080x2340 display that is
        // free-form. A split screen 360dp wide fills 1080px, so it is not.
        return config.screenWidthDp * density < display.widthPixels
                && config.screenHeightDp * density < display.heightPixels;
    }

    /**
     * Compares Build.MANUFACTURER without regard to case.
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Light status bar means dark icons on it (API 23+).
     */
    public static void setLightStatusBar(Context context, boolean light) {
        Activity activity = findActivity(context);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. Before that, and with no Activity
        // behind the context, nothing changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so the other system UI bits are kept.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setNavigationBarColor(Context context, int color) {
        Activity activity = findActivity(context);
        // With no Activity behind the context, nothing is set.
        if (activity != null) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until an Activity turns up. An Application or any non-wrapper
        // context ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
