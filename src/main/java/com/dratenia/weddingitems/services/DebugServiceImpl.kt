package com.dratenia.weddingitems.services

import android.content.Context
import com.dratenia.hljcommonlibrary.services.IDebugService

/**
 * Debug service that reports a release build.
 */
class DebugServiceImpl : IDebugService {
    override fun init(context: Context?) {
    }

    override fun isAppDebug(): Boolean {
        // Always false, so debug-only paths gated on this never run.
        return false
    }
}
