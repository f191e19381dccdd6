/*
 * Creates or reuses MediaStore entries for media files and finishes them once their content is
 * written. createImageUriAsync derives a file name and MIME type through getImageResult and hands
 * them to createMediaUriAsync, which runs createMediaUri on the IO dispatcher inside the scope
 * from getScope and reports the result on the main dispatcher. createMediaUri either updates a row
 * already stored under the standardized name or inserts a new one, and on the newer API it leaves
 * the row pending. After writing the file, callers pass the uri to writeMediaFileFinish to clear
 * the pending flag.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.getImageResult
import com.dratenia.hljcommonlibrary.utils.filesaver.getContentUri
import com.dratenia.hljcommonlibrary.utils.filesaver.getFilePath
import com.dratenia.hljcommonlibrary.utils.filesaver.getScope
import com.dratenia.hljcommonlibrary.utils.filesaver.standardFileName
import com.dratenia.hljcommonlibrary.utils.mediaStoreNewApiVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun Context.createImageUriAsync(
    name: String? = null, mediaDir: MediaDir,
    success: (Uri) -> Unit,
    error: (() -> Unit)? = null
) {
    getImageResult(name).let {
        createMediaUriAsync(it.fileName, it.imgMimeType.mimeType, mediaDir, success, error)
    }
}

fun Context.createMediaUriAsync(
    name: String, mimeType: String, mediaDir: MediaDir,
    success: (Uri) -> Unit,
    error: (() -> Unit)? = null
) {
    getScope(this).launch(Dispatchers.IO) {
        try {
            val uri = createMediaUri(name, mimeType, mediaDir)
            withContext(Dispatchers.Main) {
                // A null uri, for example from a failed insert, falls through to error; if error
                // is also null, neither callback runs.
                uri?.let(success) ?: error?.invoke()
            }
        } catch (e: Exception) {
            // Any exception from the lookup, update or insert reaches the caller only as a call to
            // error, and the exception itself is discarded.
            withContext(Dispatchers.Main) {
                error?.invoke()
            }
        }
    }
}

// 创建 uri 之前先检查是否已经存在
suspend fun Context.createMediaUri(name: String, mimeType: String, mediaDir: MediaDir): Uri? {
    val standardFileName = standardFileName(name)
    // The existing entry is looked up by the standardized name, the one a new row is stored under.
    val existingUri = getMediaExistingUri(mediaDir, standardFileName, mimeType)
    return ContentValues().run {
        val now = System.currentTimeMillis()
        // The existing row is kept, and only its modification time, in seconds, is refreshed. On
        // the newer API it is marked pending again until writeMediaFileFinish clears the flag.
        if (existingUri != null) { // 更新
            put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000)
            if (mediaStoreNewApiVersion())
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            contentResolver.update(existingUri, this, null, null)
            existingUri
        } else { // 插入
            put(MediaStore.MediaColumns.DISPLAY_NAME, standardFileName)       //文件名
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)                 //文件格式
            put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)  //添加该文件到MP的时间
            if (mediaStoreNewApiVersion()) {
                // For example, now = 10,000 ms gives (10,000 + 3,600,000) / 1000 = 3,610 seconds.
                put(MediaStore.MediaColumns.DATE_EXPIRES, (now + 60 * 60 * 1000) / 1000) //设置文件1小时过期
                put(MediaStore.MediaColumns.IS_PENDING, 1)
                put(MediaStore.MediaColumns.RELATIVE_PATH, mediaDir.getMediaStoreRelativePath())
            } else {
                // The older API has no RELATIVE_PATH, so the full file path is stored in DATA
                // instead.
                put(MediaStore.Images.Media.DATA, getFilePath(standardFileName, mediaDir))
            }
            contentResolver.insert(getContentUri(mimeType), this)
        }
    }
}

// 写文件结束后调用，更新文件状态
fun Context.writeMediaFileFinish(uri: Uri, isTemp: Boolean) { // 当向MediaLibray插入文件完成时调用
    val values = ContentValues()
    // On the older API nothing is updated, because rows are never marked pending there.
    if (mediaStoreNewApiVersion()) {
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        // A temporary file gets a fresh one-hour expiry and is marked trashed, since the expiry
        // applies only to pending or trashed entries; it is removed once it expires.
        if (isTemp) {
            val expireDate = System.currentTimeMillis() + 60 * 60 * 1000
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, expireDate / 1000) //设置文件1小时过期
            values.put(MediaStore.MediaColumns.IS_TRASHED, 1)
        }
        contentResolver.update(uri, values, null, null)
    }
}
