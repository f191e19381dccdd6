/*
 * Intercepts a route before native navigation. A page path of /app/customerService, with any
 * scheme or host, opens the intelligent customer screen and returns true. Every other path returns
 * false.
 */
package com.dratenia.hljflutterlibrary

import android.net.Uri
import com.dratenia.hljcorewraplibrary.mvvm.ext.utils.navigation2IntelligentCustomer
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions

object FlutterBoostInterrupt {
    fun interrupt(options: FlutterBoostRouteOptions): Boolean {
        val uri = Uri.parse(options.pageName())
        val activity = FlutterBoost.instance().currentActivity()
        when (uri.path) {
            "/app/customerService" -> {
                activity.navigation2IntelligentCustomer("HYT_SX")
                return true
            }
        }

        return false
    }
}
