/*
 * Holds the MIME types and suffixes the saver supports and turns file names or MIME types into
 * what a save needs: an ImgMimeType for images, a video MIME type, or the MediaStore collection
 * URI to insert into. The notify helpers hand finished paths to the media scanner so galleries can
 * list them.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore

/**
 * Each video type pairs with the matching SUFFIX_ constant below, and getVideoMimeType joins them.
 */
internal const val MIME_TYPE_MP4 = "video/mp4"
internal const val MIME_TYPE_FLV = "video/x-flv"
internal const val MIME_TYPE_3GP = "video/3gpp"
internal const val MIME_TYPE_AVI = "video/x-msvideo"
internal const val MIME_TYPE_MOV = "video/quicktime"

internal const val MIME_TYPE_PNG = "image/png"
internal const val MIME_TYPE_JPG = "image/jpeg"


internal const val SUFFIX_MP4 = ".mp4"
internal const val SUFFIX_FLV = ".flv"
internal const val SUFFIX_3GP = ".3gp"
internal const val SUFFIX_AVI = ".avi"
internal const val SUFFIX_MOV = ".mov"

internal const val SUFFIX_PNG = ".png"
internal const val SUFFIX_JPG = ".jpg"


/**
 * Shared presets returned by getImgMimeType, each tying a format to its Bitmap compressor.
 */
internal val IMG_JPEG = ImgMimeType(MIME_TYPE_JPG, Bitmap.CompressFormat.JPEG, SUFFIX_JPG)
internal val IMG_PNG = ImgMimeType(MIME_TYPE_PNG, Bitmap.CompressFormat.PNG, SUFFIX_PNG)


internal fun Context?.notifyFileAdded(path: String, mimeType: String? = null) {
    // The one-element type array may hold null, which leaves the scanner to infer the type, and no
    // completion callback is registered.
    MediaScannerConnection.scanFile(this, arrayOf(path), arrayOf(mimeType), null)
}

/**
 * 兼容多个文件扫描
 */
internal fun Context?.notifyFilesAdded(vararg path: String) {
    MediaScannerConnection.scanFile(this, path, null, null)
}

/**
 * Matches by substring, so image/png gives the Images collection, and any type outside image,
 * video and audio, such as text/plain, throws.
 */
internal fun getContentUri(mimeType: String): Uri = when {
    //图片、视频和音频加入到媒体数据库
    mimeType.contains("image/") -> {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }
    mimeType.contains("video/") -> {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
    mimeType.contains("audio/") -> {
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    }

    else -> throw TypeNotPresentException("mimeType is not support now ,please add hear", Exception())
}

/**
 * 根据图片后缀找到对应模式
 */
internal fun getImgMimeType(name: String?): ImgMimeType? = when {
    // The match ignores case, so photo.JPG maps to IMG_JPEG, while a .jpeg name or a null name
    // yields null.
    name?.endsWith(SUFFIX_JPG, true) == true -> IMG_JPEG
    name?.endsWith(SUFFIX_PNG, true) == true -> IMG_PNG
    else -> null
}

/**
 * 根据文件获取视屏的格式
 */
internal fun getVideoMimeType(name: String?): String? = when {
    name?.endsWith(SUFFIX_MP4, true) == true -> MIME_TYPE_MP4
    name?.endsWith(SUFFIX_FLV, true) == true -> MIME_TYPE_FLV
    name?.endsWith(SUFFIX_3GP, true) == true -> MIME_TYPE_3GP
    name?.endsWith(SUFFIX_AVI, true) == true -> MIME_TYPE_AVI
    name?.endsWith(SUFFIX_MOV, true) == true -> MIME_TYPE_MOV
    else -> null
}
