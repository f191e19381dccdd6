package com.dratenia.hljhttplibrary.entities

/**
 * The server's answer to an upload: the file's url, and the id of its processing job (video
 * transcoding) when there is one.
 */
data class HljUploadResult(
    var url: String? = null,
    var persistentId: String? = null
)
