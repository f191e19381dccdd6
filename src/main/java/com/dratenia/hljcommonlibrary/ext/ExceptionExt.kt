/*
 * Runs a block, printing any Throwable and returning null in its place.
 */
package com.dratenia.hljcommonlibrary.ext

inline fun <T> tryOrNull(block: () -> T?): T? {
    return kotlin.runCatching {
        block()
    }.onFailure { it.printStackTrace() }.getOrNull()
}
