/*
 * Bundles a prefetch request, its timing log and an optional response.
 */
package com.dratenia.hljwebcommonlibrary.model

import com.google.gson.JsonObject

data class PreFetchCacheData(
    var request: JsonObject?,
    var logInfo: PreFetchLogInfo,
    var response: Any? = null
)
