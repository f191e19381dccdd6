/*
 * Position and data map, settable only inside this class.
 */
package com.dratenia.hljcommonlibrary.view_tracker.models

open class TrackNode {
    var position = 0
        private set
    var data: MutableMap<String, Any>? = null
        private set
}
