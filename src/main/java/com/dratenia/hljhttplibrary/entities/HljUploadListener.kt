package com.dratenia.hljhttplibrary.entities

/**
 * Told the size of an upload before it starts, then the bytes sent so far as they go.
 */
interface HljUploadListener {
    /**
     * Gets the running total of bytes sent, not the size of each chunk.
     */
    fun transferred(transBytes: Long)

    fun setContentLength(contentLength: Long)
}
