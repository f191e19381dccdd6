package com.dratenia.hljflutterlibrary.core

import android.os.Bundle
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import com.idlefish.flutterboost.containers.FlutterBoostActivity

/**
 * The container of Flutter pages. While it is stopped (in the background), routes are opened as
 * new pages through FlutterBoost instead of being sent to its Dart side.
 */
open class HljFlutterActivity : FlutterBoostActivity() {
    private var stopped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first Flutter page is the app's first screen after the splash: the web packages
        // start updating (server list, downloads, hourly refresh) with it.
        if (this !is HljFlutterSecondActivity) {
            HljWebCommon.initUpdate(this)
        }
    }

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
