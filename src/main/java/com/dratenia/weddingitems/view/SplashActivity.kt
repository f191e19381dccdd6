/*
 * Launch screen that forwards any notification route and then opens the first Flutter page.
 * onCreate handles the intent through push first, and closes immediately if another start page is
 * already running. Otherwise UserPrivacyProtocolUtil.checkAgreement runs. Its first callback waits
 * for the Flutter engine, opens login or home with the intent's route, and finishes. Its second
 * callback only finishes.
 */
package com.dratenia.weddingitems.view

import android.content.Intent
import android.os.Bundle
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.utils.SystemNotificationUtil
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.hljcommonlibrary.views.BaseActivity
import com.dratenia.hljflutterlibrary.FlutterBoostHelper
import com.dratenia.hljflutterlibrary.plugins.HljRouterPlugin
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = AppRouter.SplashActivity.PATH)
class SplashActivity : BaseActivity() {

    override fun pageNameCN() = "启动页"

    override fun pageTrackData(): VTMetaData {
        return VTMetaData().setTrackVersion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        push(intent)
        if (ActivityLifecycleHelper.hasStartPage()) {
            finish()
            return
        }
        UserPrivacyProtocolUtil.checkAgreement(this, {
            // observe(this) is tied to this activity's lifecycle. The engine value itself is not
            // used, so the callback only delays opening the page until an engine is emitted.
            FlutterBoostHelper.engineReadyData.observe(this) { engine ->
                val page = when {
                    // This branch checks for a null token rather than calling UserSession.isLogin.
                    UserSession.getToken() == null -> {
                        "/flutter/login"
                    }
                    else -> {
                        "/flutter/home"
                    }
                }
                // When there is no route, router is an empty string, because the arguments map
                // holds non-null values.
                FlutterBoost.instance()
                    .open(
                        FlutterBoostRouteOptions.Builder().pageName(page)
                            .arguments(hashMapOf<String, Any>("router" to (getRoute(intent) ?: ""))).build()
                    )
                finish()
            }
        }, {
            finish()
        })
    }

    /**
     * A new intent only marks the notification read and may push its route; the page-opening flow
     * in onCreate does not run again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        push(intent)
    }

    /**
     * An empty "route" extra counts as missing. For example, route "" with android_route "/x"
     * returns "/x", and the result is null when neither extra is set.
     */
    fun getRoute(intent: Intent?): String? {
        if (intent == null) {
            return null
        }
        val route: String? = intent.getStringExtra("route")
        return when {
            !route.isNullOrEmpty() -> {
                route
            }
            else -> {
                intent.getStringExtra("android_route")
            }
        }
    }

    private fun push(intent: Intent?) {
        if (intent == null) {
            return
        }
        // When the extra is absent, 0 is passed to readNotification.
        val notifyId: Int = intent.getIntExtra(
            "notify_id",
            0
        )
        SystemNotificationUtil.readNotification(this, notifyId)
        val route: String? = getRoute(intent)
        // The route is pushed only when another start page runs (this splash then closes);
        // otherwise the onCreate flow forwards it as the "router" argument.
        if (!route.isNullOrEmpty() && ActivityLifecycleHelper.hasStartPage()) {
            HljRouterPlugin.push(route)
        }
    }
}
