/*
 * Helpers that queue code on the main thread's Looper, either immediately or after a delay in
 * milliseconds, creating a new Handler on every call.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import android.os.Handler
import android.os.Looper

fun postDelay(time: Long, method: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({
        method()
    }, time)
}

fun postDelayRunnable(time: Long, delay: Runnable) {
    Handler(Looper.getMainLooper()).postDelayed(delay, time)
}

fun removePost(delay: Runnable) {
    Handler(Looper.getMainLooper()).removeCallbacks(delay)
}

fun post(method: () -> Unit){
    Handler(Looper.getMainLooper()).post {
        method()
    }
}
