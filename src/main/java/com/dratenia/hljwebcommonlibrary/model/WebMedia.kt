/*
 * Holds one picked image or video as passed to a web page, with upload status (uploading by
 * default), size, duration, cover path and progress. setSelectPhoto fills it from a Photo and
 * returns the same object for chaining.
 */
package com.dratenia.hljwebcommonlibrary.model

import com.dratenia.hljcommonlibrary.models.Photo

data class WebMedia(
        var success: String = WebUploadStatus.UPLOADING,//成功失败状态
        var key: String? = null,
        var fileUrl: String? = null,
        var filename: String? = null,
        var type: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        var url: String? = null,
        var duration: Long = 0,
        var videoCoverPath: String? = null,
        var persistentId: String? = null,
        var progress: Int = 0
) {

    /**
     * When nothing was assigned, the label comes from type: video gives "Video", audio gives
     * "Audio", and image or any other value gives null.
     */
    var from: String? = null
        get() = field ?: if (type == WebMediaType.VIDEO) {
            "Video"
        } else if (type == WebMediaType.AUDIO) {
            "Audio"
        } else {
            null
        }

    object WebUploadStatus {
        const val SUCCESS = "success"
        const val FAIL = "fail"
        const val UPLOADING = "uploading"
    }

    object WebMediaType {
        const val VIDEO = "video"
        const val IMAGE = "image"
        const val AUDIO = "audio"
    }

    fun setSelectPhoto(selectedPhoto: Photo, time: Long): WebMedia {
        this.fileUrl = selectedPhoto.imagePath
        // The key is the given time written as decimal text.
        this.key = time.toString()
        // The filename is the text after the last slash, so "/a/b/c.jpg" gives "c.jpg". A path
        // with no slash gives the whole path, and a null path gives null.
        this.filename = this.fileUrl?.split("/")
                ?.last()
        this.width = selectedPhoto.width
        this.height = selectedPhoto.height
        this.duration = selectedPhoto.duration
        this.videoCoverPath = selectedPhoto.originalPath
        this.type = if (selectedPhoto.isVideo) {
            WebMediaType.VIDEO
        } else {
            WebMediaType.IMAGE
        }
        return this
    }
}
