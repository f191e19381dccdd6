package com.dratenia.weddingitems.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.utils.SystemNotificationUtil
import com.dratenia.hljcorewraplibrary.mvvm.ext.navigationTo
import com.dratenia.hljflutterlibrary.plugins.HljRouterPlugin
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions

class PushActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        push(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        push(intent)
        finish()
    }

    private fun push(intent: Intent?) {
        if (intent == null) {
            return
        }
        // When the extra is absent, 0 is passed to readNotification.
        val notifyId = intent.getIntExtra(
            "notify_id",
            0
        )
        SystemNotificationUtil.readNotification(this, notifyId)
        var route = intent.getStringExtra("route")
        // The "route" extra takes precedence, and the intent URI is then ignored.
        if (route != null) {
            startActivity(route)
            return
        }
        var data = intent.data
        if (data != null) {
            // Only URIs with scheme weddingitems and host flutter go on. A link with another
            // scheme or host does nothing apart from marking the notification read.
            data = when {
                data.scheme == "weddingitems" && data.host == "flutter" -> {
                    data
                }
                else -> {
                    null
                }
            }
            if (data != null) {
                // Without privacy consent the splash screen is shown and the link is dropped.
                if (!Cache.getBoolean("AGREE_PRIVACY_PROTOCOL", false)) {
                    navigationTo(AppRouter.SplashActivity.PATH)
                } else {
                    if (!UserSession.isLogin()) {
                        // When the user is logged out and a Flutter page already exists, nothing
                        // is opened.
                        if (ActivityLifecycleHelper.hasFlutterPage()) return
                        FlutterBoost.instance()
                            .open(FlutterBoostRouteOptions.Builder().pageName("/flutter/login").build())
                    } else {
                        // The whole URI string, not just its path, is passed on as the route.
                        startActivity(data.toString())
                    }
                }
            }
        }
    }

    /**
     * Takes a route string rather than an Intent. When no Flutter page exists, the route travels
     * as the "router" argument of a newly opened page.
     */
    private fun startActivity(route: String) {
        if (ActivityLifecycleHelper.hasFlutterPage()) {
            HljRouterPlugin.push(route)
        } else {
            // For example, a logged-out user gets /flutter/login with router set to the route.
            val page = when {
                !UserSession.isLogin() -> {
                    "/flutter/login"
                }
                else -> {
                    "/flutter/home"
                }
            }
            FlutterBoost.instance()
                .open(
                    FlutterBoostRouteOptions.Builder().pageName(page)
                        .arguments(hashMapOf<String, Any>("router" to route)).build()
                )
        }
    }
}
