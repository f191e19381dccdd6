package com.dratenia.hljflutterlibrary.core

import com.idlefish.flutterboost.containers.FlutterBoostActivity

/**
 * The container of Flutter pages. While it is stopped (in the background), routes are opened as
 * new pages through FlutterBoost instead of being sent to its Dart side.
 */
open class HljFlutterActivity : FlutterBoostActivity() {
    private var stopped = false

    override fun onStart() {
        super.onStart()
        stopped = false
    }

    override fun onStop() {
        stopped = true
        super.onStop()
    }

    fun isStop(): Boolean = stopped
}
