/*
 * Produces destination locations for captured and cropped photos: createPhotoUri builds a
 * timestamped .jpg File in the given MediaDir, and createCropUri returns either a new media store
 * content Uri or a file Uri built from that File, depending on mediaStoreNewApiVersion.
 */
package com.dratenia.hljcommonlibrary.utils.takephoto

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir
import com.dratenia.hljcommonlibrary.utils.filesaver.getExternalFileDir
import com.dratenia.hljcommonlibrary.utils.mediaStoreNewApiVersion
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Context.createCropUri(): Uri {
    return if (mediaStoreNewApiVersion()) {
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())!!
    } else {
        Uri.fromFile(createPhotoUri(MediaDir.CROP))
    }
}

fun Context.createPhotoUri(mediaDir: MediaDir): File {
    // Second resolution: two calls within one second give the same path.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val imageFileName = "$timeStamp.jpg"
    val storageDir = getExternalFileDir(mediaDir, true)
    return File(storageDir, imageFileName)
}
