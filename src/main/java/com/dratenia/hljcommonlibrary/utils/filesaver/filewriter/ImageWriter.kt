/*
 * Writes a bitmap at quality 100 to a content Uri or a File. It also derives a file name and MIME
 * type for an image, falling back to JPEG.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.filewriter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.dratenia.hljcommonlibrary.utils.filesaver.IMG_JPEG
import com.dratenia.hljcommonlibrary.utils.filesaver.getImgMimeType
import com.dratenia.hljcommonlibrary.utils.filesaver.standardFileName
import java.io.File
import java.io.FileOutputStream

suspend fun Context.writeBitmap(
        bitmap: Bitmap,
        uri: Uri,
        compressFormat: Bitmap.CompressFormat
) {
    // If openOutputStream returns null, the write is skipped silently with no error; use closes
    // the stream once compress returns.
    contentResolver.openOutputStream(uri)?.use {
        bitmap.compress(compressFormat, 100, it)
    }
}

suspend fun writeBitmap(
        bitmap: Bitmap,
        file: File,
        compressFormat: Bitmap.CompressFormat
) {
    FileOutputStream(file).use {
        bitmap.compress(compressFormat, 100, it)
    }
}

fun getImageResult(name: String? = null): ImageResult {
    var filename: String
    val mimeType = when {
        // A null or empty name becomes the current time in milliseconds plus the JPEG suffix.
        name.isNullOrEmpty() -> {
            IMG_JPEG.let {
                filename = "${System.currentTimeMillis()}${it.suffix}"
                it
            }
        }
        else -> {
            filename = name
            // When getImgMimeType returns null, the JPEG suffix is appended, so "photo" becomes
            // "photo" plus that suffix.
            getImgMimeType(name) ?: IMG_JPEG.also {
                filename += it.suffix
            }
        }
    }
    val standardFileName = standardFileName(filename)
    return ImageResult(standardFileName, mimeType)
}
