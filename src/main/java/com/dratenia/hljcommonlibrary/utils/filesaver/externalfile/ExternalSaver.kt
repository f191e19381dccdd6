/*
 * Saves bitmaps and remote resources into an app-specific external directory chosen by a MediaDir
 * and an isCache flag. The suspend saveImageExternal writes a bitmap directly and returns its
 * absolute path. saveImageExternalAsync runs that on the IO dispatcher of getScope and reports the
 * result or exception on the main thread. saveRemoteResExternal checks for an existing non-empty
 * file on IO, then on Main either reports RemoteResAlreadyDownload or starts remoteResWriter. It
 * returns whatever saveSubscription builds from the launched job and a lambda that reads the
 * writer's subscription.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.externalfile

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.dratenia.hljcommonlibrary.utils.filesaver.IRemoteSaveResult
import com.dratenia.hljcommonlibrary.utils.filesaver.ISaveResult
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.getImageResult
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.remoteResWriter
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.writeBitmap
import com.dratenia.hljcommonlibrary.utils.filesaver.getScope
import com.dratenia.hljcommonlibrary.utils.filesaver.saveSubscription
import com.dratenia.hljcommonlibrary.utils.filesaver.mediastore.RemoteResAlreadyDownload
import com.dratenia.hljcommonlibrary.utils.filesaver.standardFileName
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Subscription

suspend fun Context.saveImageExternal(
        bitmap: Bitmap,
        name: String? = null,
        imageDir: MediaDir = MediaDir.PICTURE,
        isCache: Boolean = true
): String {
    // The file name and the mime type whose compressFormat encodes the bitmap come from the same
    // getImageResult call.
    val imageResult = getImageResult(name)
    // The returned path is this file's absolute path inside the directory imageDir gives for this
    // context and isCache.
    val file = File(imageDir.getExternalFilesDir(
            this,
            isCache
    ), imageResult.fileName)
    writeBitmap(
            bitmap,
            file,
            imageResult.imgMimeType.compressFormat
    )
    return file.absolutePath
}

fun Context.saveImageExternalAsync(
        bitmap: Bitmap,
        name: String? = null,
        imageDir: MediaDir = MediaDir.PICTURE,
        isCache: Boolean = true,
        saveResult: ISaveResult<String>
) {
    getScope(this).launch(Dispatchers.IO) {
        try {
            val absolutePath = saveImageExternal(
                    bitmap,
                    name,
                    imageDir,
                    isCache
            )
            // The write stays on IO, but onSuccess and onError are always delivered on the main
            // thread.
            withContext(Dispatchers.Main) {
                saveResult.onSuccess(absolutePath)
            }
        } catch (e: Exception) {
            // Any Exception from naming, directory lookup or writing is logged and handed to
            // onError rather than escaping the coroutine.
            Log.e(
                    "saveImage",
                    "saveImage error:${e.message}",
                    e
            )
            withContext(Dispatchers.Main) {
                saveResult.onError(e)
            }
        }
    }
}

fun Context.saveRemoteImageExternal(
        url: String,
        fileName: String?,
        imageDir: MediaDir,
        overWrite: Boolean = false,
        isCache: Boolean = true,
        saveResult: IRemoteSaveResult<String>
): Subscription? {
    // The name is first resolved through getImageResult, and saveRemoteResExternal then passes it
    // through standardFileName. isCache and overWrite are passed positionally in the callee's
    // order, which differs from this function's parameter order.
    return saveRemoteResExternal(
            url,
            getImageResult(fileName).fileName,
            imageDir,
            isCache,
            overWrite,
            saveResult
    )
}

fun Context.saveRemoteResExternal(
        url: String,
        name: String = url,
        imageDir: MediaDir,
        isCache: Boolean = true,
        overWrite: Boolean = false,
        saveResult: IRemoteSaveResult<String>
): Subscription? {
    // Assigned asynchronously, once the writer has been started
    var writerSubscription: Subscription? = null
    val job = getScope(this).launch(Dispatchers.IO) {
        // Because name defaults to url, calling without a name makes standardFileName derive the
        // file name from the url itself.
        val fileName = standardFileName(name)
        val file = File(
                imageDir.getExternalFilesDir(
                        this@saveRemoteResExternal,
                        isCache
                ),
                fileName
        )
        // A file that exists with zero length counts as absent, so an empty leftover is downloaded
        // again even when overWrite is false.
        val existFile = file.exists() && file.length() > 0
        // Only the existence check runs on IO, so the error callback and the remoteResWriter call
        // both happen on the main thread.
        withContext(Dispatchers.Main) {
            if (!overWrite && existFile) {
                saveResult.onError(RemoteResAlreadyDownload(file.absolutePath))
            } else {
                // The writer's subscription is stored in the captured var so the lambda given to
                // saveSubscription can read it later.
                writerSubscription = remoteResWriter!!(
                        url,
                        Uri.fromFile(file),
                        object:IRemoteSaveResult<String>{
                            override fun onSuccess(path: String) {
                               // The path the writer reports is ignored; the caller always gets
                               // the absolute path of the target file computed above.
                               saveResult.onSuccess(file.absolutePath)
                            }

                            override fun onError(throwable: Throwable) {
                                saveResult.onError(throwable)
                            }

                            override fun onProgress(
                                    bytesRead: Long,
                                    contentLength: Long
                            ) {
                                // Progress values are forwarded unchanged to the caller's
                                // callback.
                                saveResult.onProgress(
                                        bytesRead,
                                        contentLength
                                )
                            }
                        }
                )
            }
        }
    }

    // The launch above has not run yet at this point in normal scheduling, so the writer's
    // subscription is reached through the returned value.
    return saveSubscription(job) { writerSubscription }
}
