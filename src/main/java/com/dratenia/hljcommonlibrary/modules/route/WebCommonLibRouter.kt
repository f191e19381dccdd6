/*
 * Route paths, argument keys and fixed web paths for the shared web-view screens, plus a table
 * that maps one web path prefix to another.
 */
package com.dratenia.hljcommonlibrary.modules.route

object WebCommonLibRouter {

    object ServicePath {
        /**
         * GROUP is declared further down, but a const in a nested object can still use it, since
         * the outer object's members are in scope regardless of order.
         */
        const val WEB_COMMON_SERVICE = "$GROUP/web_common_service"
    }

    object PathReplace {
        /**
         * One entry: the Strategy page prefix under the app bundle maps to the same page under the
         * strategy bundle.
         */
        val map: Map<String, String> = mutableMapOf(
                "/hlj-unity-app/index.html#/pages/Strategy/" to
                        "/hlj-unity-strategy/index.html#/pages/Strategy/",
        )
    }

    object WebViewBar {
        const val NORMAL = 0  //需在顶部增加一条和系统状态条一样的空间
        const val TRANS = 1 //和state bar一样的空间设置成透明，页面可以延伸到顶部，颜色选取取决于底色
        const val HIDE = 2
    }

    object WebPaths {
        const val INTELLIGENT_CUSTOMER_SERVICE: String = "/hlj-unity-app/index.html#/pages/IntelligentCustomerService/index"
    }

    const val GROUP = "/web_common_lib"

    object HljWebViewCommonFragment {
        const val PATH = "$GROUP/web_view_common_fragment"
    }

    object HljWebViewCommonActivity {
        const val PATH = "$GROUP/web_view_common_activity"

        const val ARG_TITLE = "title"

        const val ARG_PATH = "path"

        const val ARG_NAVIGATION_BAR_STYLE = "navigationBarStyle"
    }

    object HljWebTabCommonActivity {
        const val PATH = "$GROUP/web_tab_common_activity"
        const val ARG_ID = "id"
        const val ARG_CONFIG_PATH = "configPath"
    }

}
