/*
 * Saves images into the device's shared media collection, either from an in-memory bitmap or by
 * downloading a remote resource. For a bitmap, one suspend function derives the file name and
 * type, creates a media URI, writes the compressed bitmap, finishes the entry and resolves a file
 * path. The async variant runs that on the IO dispatcher and reports to ISaveResult on the main
 * thread. Remote saves look up an existing entry on IO. Then, on the main thread, they either
 * create a new URI and hand it to remoteResWriter, or report RemoteResAlreadyDownload.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.dratenia.hljcommonlibrary.utils.CommonUtil
import com.dratenia.hljcommonlibrary.utils.filesaver.IRemoteSaveResult
import com.dratenia.hljcommonlibrary.utils.filesaver.ISaveResult
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir
import com.dratenia.hljcommonlibrary.utils.filesaver.getScope
import com.dratenia.hljcommonlibrary.utils.filesaver.saveSubscription
import com.dratenia.hljcommonlibrary.utils.filesaver.standardFileName
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.getImageResult
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.remoteResWriter
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.writeBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.Subscription

/**
 * 系统文件保存接口
 */
suspend fun Context.saveImageMedia(
    bitmap: Bitmap,
    name: String? = null,
    imageDir: MediaDir = MediaDir.PICTURE,
): String {
    // getImageResult derives the final file name and image type from name, which may be null. The
    // type supplies both the MIME string for the entry and the bitmap compress format, so the two
    // match.
    val imageResult = getImageResult(name)
    val fileName = imageResult.fileName
    val fileType = imageResult.imgMimeType
    val mimeType = fileType.mimeType
    // A null uri ends the save with an exception before anything is written.
    val uri = createMediaUri(fileName, mimeType, imageDir)
    if (uri != null) {
        writeBitmap(bitmap, uri, fileType.compressFormat)
    } else {
        throw Exception("result uri is empty")
    }
    // This runs only after writeBitmap returns, so the entry is finished with its full content.
    // The directory's isTemp flag is passed along.
    writeMediaFileFinish(uri, imageDir.isTemp())
    // A null or empty path counts as a failure, so callers get either a non-empty path or an
    // exception.
    return CommonUtil.getImagePathForUri(uri, this)
        .run {
            if (!isNullOrEmpty()) this
            else throw Exception("result path is empty")
        }

}

/***
 * 保存一张bitmap到图片目录,异步方式
 */
fun Context.saveImageMediaAsync(
    bitmap: Bitmap,
    name: String? = null,
    imageDir: MediaDir = MediaDir.PICTURE,
    saveResult: ISaveResult<String>,
) {
    // Any Exception from saveImageMedia is caught here. Both outcomes switch to Main, so
    // saveResult is called on the main thread.
    getScope(this).launch(Dispatchers.IO) {
        try {
            val path = saveImageMedia(bitmap, name, imageDir)
            withContext(Dispatchers.Main) {
                saveResult.onSuccess(path)
            }
        } catch (e: Exception) {
            Log.e("saveImage", "saveImage error:" + e.message, e)
            withContext(Dispatchers.Main) {
                saveResult.onError(e)
            }
        }
    }
}

/**
 *  用于网络下载
 * */
fun Context.saveRemoteImageMedia(
    url: String,
    mediaDir: MediaDir,
    overWrite: Boolean = false,
    saveResult: IRemoteSaveResult<String>,
): Subscription? {
    // The URL itself serves as the name, so the file name and type come from it.
    val imageResult = getImageResult(url)
    return saveRemoteResMedia(url,
            imageResult.fileName,
            mediaDir,
            imageResult.imgMimeType.mimeType,
            overWrite,
            saveResult)
}

/**
 *  用于网络下载
 * */
fun Context.saveRemoteImageMedia(
    url: String,
    fileName: String,
    mediaDir: MediaDir,
    overWrite: Boolean = false,
    saveResult: IRemoteSaveResult<String>,
): Subscription? {
    // Here the file name and type come from fileName, while url is used only for the download.
    val imageResult = getImageResult(fileName)
    return saveRemoteResMedia(url,
            imageResult.fileName,
            mediaDir,
            imageResult.imgMimeType.mimeType,
            overWrite,
            saveResult)
}

/**
 *   用于网络下载
 *   @param url 网络地址
 *   @param name 名字
 *   @param mediaDir Media目录
 *   @param mimeType type
 *   @param overWrite 是否覆盖
 * */
fun Context.saveRemoteResMedia(
    url: String,
    name: String = url,
    mediaDir: MediaDir,
    mimeType: String,
    overWrite: Boolean = false,
    saveResult: IRemoteSaveResult<String>,
): Subscription? {
    // This is assigned later on the main thread by the writer. The lambda passed to
    // saveSubscription reads it, so the returned Subscription can reach it once it is set.
    var subscription: Subscription? = null
    val job = getScope(this).launch(Dispatchers.IO) {
        val fileName = standardFileName(name)
        val existingUri = try {
            // If the lookup fails, onError is reported on Main and the job ends without creating
            // an entry.
            getMediaExistingUriResult(mediaDir, fileName, mimeType)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                saveResult.onError(e)
            }
            return@launch
        }
        withContext(Dispatchers.Main) {
            // A new entry is written when overWrite is set or no effective entry exists. For
            // example, with overWrite=false and an effective existing uri, the else branch reports
            // the existing path.
            if (overWrite || existingUri?.effective != true) {
                // Checked before the uri is created, so an unset writer leaves no entry behind.
                if (remoteResWriter == null) {
                    saveResult.onError(NullPointerException("remoteResWriter should be set first"))
                    return@withContext
                }
                val uri = try {
                    createMediaUri(fileName, mimeType, mediaDir)
                } catch (e: Exception) {
                    saveResult.onError(e)
                    return@withContext
                }
                if (uri == null) {
                    saveResult.onError(NullPointerException("create uri result is null"))
                    return@withContext
                }
                // The writer receives the url and the target uri. Its callbacks are wrapped so the
                // entry is finished or removed before the caller is told.
                subscription = remoteResWriter!!.invoke(url, uri, object : IRemoteSaveResult<String> {
                    override fun onProgress(bytesRead: Long, contentLength: Long) {
                        saveResult.onProgress(bytesRead, contentLength)
                    }

                    override fun onSuccess(path: String) {
                        writeMediaFileFinish(uri, mediaDir.isTemp())
                        // The reported path is resolved from uri, not taken from the path the
                        // writer passes in.
                        saveResult.onSuccess(CommonUtil.getImagePathForUri(uri, this@saveRemoteResMedia))
                    }

                    override fun onError(throwable: Throwable) {
                        // A failed download removes the entry it created; an entry that was there
                        // before is finished, so it does not stay pending.
                        if (existingUri?.effective == true) writeMediaFileFinish(uri, mediaDir.isTemp())
                        else contentResolver.delete(uri, null, null)
                        saveResult.onError(throwable)
                    }
                })
            } else {
                // The already-downloaded case arrives through onError, so callers tell it apart by
                // its exception type.
                saveResult.onError(
                    RemoteResAlreadyDownload(
                        CommonUtil.getImagePathForUri(
                            existingUri.uri,
                            this@saveRemoteResMedia
                        )
                    )
                )
            }
        }
    }
    // Cancels both the lookup and the writer's download.
    return saveSubscription(job) { subscription }
}
