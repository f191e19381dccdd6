/*
 * Holds a nullable, mutable list of update modules; null means no list was set.
 */
package com.dratenia.hljwebcommonlibrary.model

data class WebUpdateInfo(var modules: MutableList<WebUpdateModule>? = null)
