/*
 * Context and Activity helpers for the current process name, the status bar height, dp conversion
 * and a transparent status bar that content is laid out under. The status bar height is looked up
 * once and then cached in ContextExt.statusBarHeight.
 */
package com.dratenia.hljcommonlibrary.ext

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import com.dratenia.hljcommonlibrary.views.widgets.systemui.SystemUiCompat

object ContextExt {

    /**
     * Zero means not yet computed; it stays zero if the resource lookup fails, so the lookup
     * repeats on the next call.
     */
    var statusBarHeight = 0

}

/**
 * App是否正在运行
 */
fun Context.appIsRunning(): Boolean {
    val processName = getProcessName()
    // True only in the process named exactly like the package; a secondary process such as
    // "pkg:remote" gives false, as does the "" failure value.
    return processName == this.packageName
}

/**
 * 获取进程名字
 */
fun Context.getProcessName(): String {
    return kotlin.runCatching {
        //android 9.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return@runCatching Application.getProcessName()
        }
        //android 9.0以下
        val pid = android.os.Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If no process matches our pid, or anything throws, the result falls back to "".
        manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }.onFailure { it.printStackTrace() }.getOrNull() ?: ""
}

/**
 * 获取状态栏高度
 */
fun Context.getStatusBarHeight(): Int {
    // When SystemUiCompat.isIgnoreStatusBar() is true, 0 is returned without touching the cache.
    if (SystemUiCompat.isIgnoreStatusBar()) {
        return 0
    }
    //缓存结果，不需要每次计算
    if (ContextExt.statusBarHeight == 0) {
        try {
            //获取status_bar_height资源的ID
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                ContextExt.statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return ContextExt.statusBarHeight
}

fun Context.dp2px(dp: Int): Int {
    // toInt truncates, so 3 dp at density 2.75 gives 8.25, which is returned as 8.
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}

fun Context.dp2px(dp: Float): Int {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
}

/**
 * 状态栏沉浸处理
 */
@Suppress("DEPRECATION")
fun Activity.inStatusBar(light: Boolean = true) {
    window?.let { window ->
        //侵入式状态栏
        window.statusBarColor = Color.TRANSPARENT
        // statusBarColor only takes effect with this flag set and FLAG_TRANSLUCENT_STATUS cleared;
        // the systemUiVisibility assignment below then replaces every earlier visibility flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        //字体颜色
        window.decorView.systemUiVisibility = if (light) {
            //    状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            //状态栏字体保持浅色
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}
