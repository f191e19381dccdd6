/*
 * Wraps a media list. check() keeps from only if some item is a video, so a null or empty list
 * clears it.
 */
package com.dratenia.hljwebcommonlibrary.model

data class  WebMediaData(val images: List<WebMedia>? = null) {
    var from: String? = null
    fun check() {
        var isVideo: Boolean? = images?.any {
            it.type == WebMedia.WebMediaType.VIDEO
        }
        if (isVideo != true) {
            this.from = null
        }
    }
}
