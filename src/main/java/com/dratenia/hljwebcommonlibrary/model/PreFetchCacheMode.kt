/*
 * Pairs cached prefetch data with its coroutine job and optional success and error callbacks.
 */
package com.dratenia.hljwebcommonlibrary.model

import kotlinx.coroutines.Job

class PreFetchCacheMode(
    var cacheData: PreFetchCacheData,
    var job: Job? = null,
    var success: ((Any?) -> Unit)? = null,
    var error: ((Throwable) -> Unit)? = null
)
