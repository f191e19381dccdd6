package com.dratenia.ext_master

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * True when this is the app's own main process (its name is the package name), false in the other
 * processes that SDK services start.
 */
fun appIsRunning(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    val name = manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    // An unknown name (no service, no process list or no matching pid) counts as the main process.
    return name == null || name == context.packageName
}
