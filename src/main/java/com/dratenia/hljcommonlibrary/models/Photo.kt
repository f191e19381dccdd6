package com.dratenia.hljcommonlibrary.models

/**
 * A picture or video picked on the device: its local path, size in pixels and, for a video, its
 * length in milliseconds and the path of the original file.
 */
data class Photo(
    var imagePath: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var duration: Long = 0,
    var originalPath: String? = null,
    var isVideo: Boolean = false
)
