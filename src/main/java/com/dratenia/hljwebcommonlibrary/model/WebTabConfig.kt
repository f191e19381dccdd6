/*
 * Tab bar layout: height defaults to 63 and every padding to 0, with an optional background color
 * and tab list.
 */
package com.dratenia.hljwebcommonlibrary.model

data class WebTabConfig(
        var height: Int = 63,
        var backgroundColor: String? = null,
        var paddingTop: Int = 0,
        var paddingBottom: Int = 0,
        var paddingLeft: Int = 0,
        var paddingRight: Int = 0,
        var tabs: List<WebTab>? = null
)
