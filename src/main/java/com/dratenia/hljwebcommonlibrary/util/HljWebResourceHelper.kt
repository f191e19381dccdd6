/*
 * Serves files for one web host to a WebView from local storage. requestResource turns an
 * intercepted URL's path into a file through HljWebCommon and answers with a WebResourceResponse
 * whose MIME type comes from getMime. When the file is missing but lies under the default file
 * path, it blocks while an asset folder is unpacked and then tries the file again.
 * getPathSegmentsName and getPathFragmentName pull the directory part and the fragment out of such
 * URLs. getResourceDataByFile reads a named file as text through readFileToBytes, and paths with a
 * '..' segment are refused before any file is looked up.
 */
package com.dratenia.hljwebcommonlibrary.util

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceResponse
import com.dratenia.hljcommonlibrary.utils.CommonUtil
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds no state; every method works only from its arguments and HljWebCommon.
 */
object HljWebResourceHelper {

    /**
     * Returns null when the URL is empty, has no path, names another host, holds a '..' segment,
     * or when no file can be opened or unpacked.
     */
    fun requestResource(app: Application, url: String?): WebResourceResponse? {
        try {
            if (TextUtils.isEmpty(url)) return null
            val uri: Uri = Uri.parse(url)
            val pathSegment: List<String> = uri.pathSegments
            if (CommonUtil.isCollectionEmpty(pathSegment)) return null
            if (uri.host != "web_common.example") return null


            val realPath: String = pathSegment.joinToString("/")
            // Rejects paths such as app/../secret before they reach the file lookup.
            if (hasParentReference(realPath)) return null
            val currentFile = HljWebCommon.getCurrentFile(realPath)
            // The MIME type comes from the URL path's ending, not from the file's content.
            val webMime = getMime(url)


            if (currentFile.exists()) {
                sendCustomerLoggerTracker("WebResource: requestResource: $url filePath: ${currentFile.path}")
                try {
                    // The charset is the platform default for every response, binary types
                    // included.
                    return WebResourceResponse(
                        webMime,
                        Charset.defaultCharset().name(),
                        FileInputStream(currentFile)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    "WebResource: Not found Error -> $url \n ${e.message}".apply {
                        sendCustomerLoggerTracker(this)
                    }
                    return null
                }
            }

            // Only missing files under the default path can be recovered by unpacking; anything
            // else is logged as not found.
            if (currentFile.absolutePath.startsWith(HljWebCommon.getDefaultFilePath())) {
                // The first path part names the bundled asset folder, which is unpacked before retrying the file
                val assetPath = realPath.split("/").first {
                    it.isNotEmpty()
                }
                // runBlocking holds the calling thread until the unpack reports back or times out,
                // so the response is still returned synchronously.
                return runBlocking {
                    try {
                        // Gives up after 5 seconds (5000 ms), which leaves success as null.
                        val success = withTimeoutOrNull(
                            TimeUnit.SECONDS.toMillis(5)
                        ) {
                            suspendCancellableCoroutine<Boolean> { continuation ->
                                HljWebCommon.unzipAssetFolder(
                                    app, assetPath
                                ) { result ->
                                    continuation.resume(result)
                                }
                            }
                        }
                        // Both the callback's result and the file's presence are checked, since a
                        // successful unpack alone does not prove this file now exists.
                        if (success == true && currentFile.exists()) {
                            WebResourceResponse(
                                webMime,
                                Charset.defaultCharset().name(),
                                BufferedInputStream(currentFile.inputStream())
                            )
                        } else null
                    } catch (e: Exception) {
                        "Unzip error: -> $assetPath \n ${e.message}".apply {
                            sendCustomerLoggerTracker(this)
                        }
                        null
                    }
                }
            } else {
                sendCustomerLoggerTracker("WebResource: Not found -> $url")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendCustomerLoggerTracker("WebResource: Not found Error -> $url \n ${e.message}")
        }
        return null
    }

    /**
     * Drops the last segment, usually the file name: /app/js/main.js gives app/js. Returns null
     * for another host, an empty path or a parse error.
     */
    fun getPathSegmentsName(url: String?): String? {
        try {
            val uri: Uri = Uri.parse(url)
            val pathSegment: List<String> = uri.pathSegments
            if (CommonUtil.isCollectionEmpty(pathSegment)) return null
            if (uri.host != "web_common.example") return null
            val size = pathSegment.size
            return pathSegment.filterIndexed { index, _ ->
                index != size - 1
            }.joinToString("/")
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * For a fragment like /home?id=3 this returns /home. It returns null when there is no fragment
     * or the host differs.
     */
    fun getPathFragmentName(url: String?): String? {
        try {
            val uri: Uri = Uri.parse(url)
            val fragment: String? = uri.fragment
            if (uri.host != "web_common.example") return null
            return fragment?.substringBefore("?")
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * Reads filePath/fileName as text in the default charset. Returns null when filePath is empty,
     * the path holds '..', or the file is missing.
     */
    fun getResourceDataByFile(filePath: String?, fileName: String): String? {
        if (TextUtils.isEmpty(filePath)) return null

        val realPath = filePath + File.separator + fileName
        if (hasParentReference(realPath)) return null
        val currentFile = HljWebCommon.getCurrentFile(realPath)
        if (currentFile.exists()) {
            Log.d("WebResource", "getResourceDataByFile: ${currentFile.path}")
            val fileData = currentFile.readFileToBytes()
            return fileData?.run { String(this, Charset.defaultCharset()) }
        }
        return null
    }

    /**
     * Files over 12 KB (12288 bytes) are streamed in 4 KB chunks; smaller ones go into an array
     * sized by length(). Errors are caught, so the result is whatever array was set before a
     * failure, and the stream is closed in finally.
     */
    fun File?.readFileToBytes(): ByteArray? {
        return if (this == null || !exists() || !canRead()) null
        else {
            var bis: BufferedInputStream? = null
            var array: ByteArray? = null
            try {
                bis = BufferedInputStream(inputStream())
                val length = length().toInt()
                if (length > 12 * 1024) {
                    val bytes = ByteArrayOutputStream()
                    val buffer = ByteArray(1024 * 4)
                    var len: Int = 0
                    while (true) {
                        len = bis.read(buffer)
                        if (len == -1) {
                            break
                        }
                        bytes.write(buffer, 0, len)
                    }
                    array = bytes.toByteArray()
                } else {
                    array = ByteArray(length)
                    bis.read(array)
                }
            } catch (e: Throwable) {
            } finally {
                try {
                    bis?.close()
                } catch (e: Exception) {
                }
            }
            array
        }
    }

    fun getMime(url: String?): String {
        return Uri.parse(url).path!!.run {
            when {
                endsWith(".css") -> "text/css"
                endsWith(".js") -> "application/x-javascript"
                endsWith(".jpg") || endsWith(".gif") || endsWith(".png") || endsWith(".jpeg") || endsWith(
                    ".webp"
                ) || endsWith(".bmp")
                -> "image/*"
                endsWith(".ttf") -> "font/ttf"
                // Checking .woff before .woff2 is harmless, since a name ending in .woff2 does not
                // end in .woff.
                endsWith(".woff") -> "font/woff"
                endsWith(".woff2") -> "font/woff2"
                else -> "text/html"
            }
        }
    }

    private fun sendCustomerLoggerTracker(msg: String) {
        Log.d("WebResource", msg)
    }

    private fun hasParentReference(path: String): Boolean {
        // Splits on both slash kinds so backslash-separated segments are caught too. Names like
        // file..js still pass, because only a whole segment equal to '..' counts.
        return path.split('/', '\\').any { it == ".." }
    }
}
