package com.dratenia.hljcommonlibrary.utils

import android.net.Uri

object Router {
    /**
     * The path with the params as its query, in the map's order and URL-encoded, e.g.
     * "/app/customerService?support_str=%7B%7D".
     */
    @JvmStatic
    fun contactPath(path: String, params: Map<String, String?>): String {
        val builder = Uri.parse(path).buildUpon()
        // appendQueryParameter adds, so a key already in path's query appears twice rather than
        // being replaced.
        params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}
