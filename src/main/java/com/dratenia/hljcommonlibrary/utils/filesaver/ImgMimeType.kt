/*
 * Bundles a MIME type, its Bitmap compression format and its file suffix to describe one image
 * format.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver

import android.graphics.Bitmap

data class ImgMimeType(
    /**
     *  MediaStore.MediaColumns.MIME_TYPE
     *  在保存的时候 应该调用 MediaStore.Images.Media.XXX 插入系统媒体多媒体表
     */
    val mimeType: String,
    val compressFormat: Bitmap.CompressFormat,
    /**
     * 文件后缀
     */
    val suffix: String,
)
