/*
 * Holds the route path of a debug web-test screen.
 */
package com.dratenia.hljcommonlibrary.modules.route

object DebugRouter {
    const val GROUP = "/debug"

    object WebTestActivity {
        const val PATH = "$GROUP/webTestActivity"
    }
}
