/*
 * Holds route path strings and argument keys for app screens and services; each path is a group
 * prefix plus a fixed suffix.
 */
package com.dratenia.hljcommonlibrary.modules.route

object AppRouter {
    const val GROUP = "/app"
    /**
     * Services use their own prefix rather than GROUP, so service paths sit under a different
     * first path segment from screen paths.
     */
    const val SERVICE = "/app_service"

    object ServicePath {
        const val HTTP = "$SERVICE/http"
        const val ActivityLife = "$SERVICE/activity_life"
        const val KEFU = "$SERVICE/kefu"
        const val DEBUG = "$SERVICE/debug"
        const val PUSH = "$SERVICE/push"
        const val SERIALIZATION = "$SERVICE/serialization"
    }

    object SplashActivity {
        const val PATH = "$GROUP/splash_activity"
    }

    object WebViewActivity {
        const val PATH = "$GROUP/web_view"
        const val ARG_TITLE = "title"
        const val ARG_URL = "url"
    }

    /**
     * Uses the same argument key strings as WebViewActivity, so callers can fill either route the
     * same way.
     */
    object PayWebViewActivity {
        const val PATH = "$GROUP/pay_web_view"
        const val ARG_TITLE = "title"
        const val ARG_URL = "url"
    }

    @Deprecated("移除")
    object EMChatActivity {
        const val PATH = "$GROUP/customerService"
        const val ARG_SUPPORT: String = "support"
        const val ARG_AUTO_TEXT: String = "autoText"
        const val ARG_TRACK_STR: String = "trackInfo"
        const val ARG_SUPPORT_KIND = "kind"
        const val ARG_SUPPORT_STR = "support_str"
    }
}
