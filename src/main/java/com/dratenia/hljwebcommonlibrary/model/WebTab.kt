/*
 * One tab of a web tab bar: idle and active icons, path, id, element tag, title and bar style.
 */
package com.dratenia.hljwebcommonlibrary.model

data class WebTab(
        var defaultImg: String? = null,
        var activeImg: String? = null,
        var path: String? = null,
        var id: String? = null,//标识
        var elementTag: String? = null,
        var title: String? = null,//名称
        var navigationBarStyle: Int? = null,
)
