/*
 * Keeps prefetch data for each path until a single pop removes and returns it.
 */
package com.dratenia.hljwebcommonlibrary.util

object HljWebPrefetchHelper {
    private val prefetchMap: MutableMap<String, Map<String, Any>> = hashMapOf()

    fun addPrefetchInfo(path: String, info: Map<String, Any>) {
        prefetchMap[path] = info
    }

    fun popPrefetchInfo(path: String): Map<String, Any> {
        // An unknown path gives an empty map, never null.
        return prefetchMap.remove(path) ?: mapOf()
    }
}
