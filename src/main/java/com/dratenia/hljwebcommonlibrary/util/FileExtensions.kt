/*
 * Reads a file's text. If the file is missing under the default path, it first unzips the matching
 * asset folder and waits at most five seconds for the unzip callback. An empty path, a failed or
 * timed-out unzip, or a file that is still missing throws Errors.EmptyException.
 */
package com.dratenia.hljwebcommonlibrary.util

import android.app.Application

import com.dratenia.hljcorewraplibrary.mvvm.net.exception.Errors
import com.dratenia.hljwebcommonlibrary.HljWebCommon

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.io.readText

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

suspend fun readFileWithUnzip(filePath: String?, application: Application): String {
    if (filePath.isNullOrEmpty()) throw Errors.EmptyException
    var file = HljWebCommon.getCurrentFile(filePath)
    if (!file.exists() && file.absolutePath.startsWith(HljWebCommon.getDefaultFilePath())) {
        // The first non-empty path segment names the asset folder, so "/app/index.html" gives
        // "app".
        val key = filePath.split("/")
            .firstOrNull { it.isNotEmpty() } ?: throw Errors.EmptyException
        val status = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5)) {
            suspendCancellableCoroutine { cont ->
                HljWebCommon.unzipAssetFolder(application, key) { success ->
                    cont.resume(success)
                }
            }
        }
        // A timeout gives null, so only an explicit true re-reads the file.
        if (status == true) {
            //重新读取本地文件
            file = HljWebCommon.getCurrentFile(filePath)
        } else throw Errors.EmptyException
    }
    if (file.exists()) {
        return file.readText()
    }
    throw Errors.EmptyException
}
