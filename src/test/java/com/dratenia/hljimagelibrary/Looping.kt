package com.dratenia.hljimagelibrary

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (and its frames) until done holds, for work that also runs off it. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(5)
    }
    idle()
}

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
