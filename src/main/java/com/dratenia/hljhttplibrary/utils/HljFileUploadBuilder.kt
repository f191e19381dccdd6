/*
 * Builds an Observable that, when subscribed, uploads one file in a blocking OkHttp call and
 * parses the reply. The setters only store options. build wraps upload in fromCallable, so nothing
 * is sent until subscription, and each subscription uploads again. upload may swap in a
 * scaled-down JPEG from compressed, and wraps the file in ProgressBody when a listener is set. A
 * failed status, an empty body or a reply without url becomes an IOException, which reaches the
 * subscriber as onError.
 */
package com.dratenia.hljhttplibrary.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljhttplibrary.entities.HljUploadListener
import com.dratenia.hljhttplibrary.entities.HljUploadResult
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.BufferedSink
import okio.source
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Uploads one file as multipart "file" (with "from", the kind of media, when set) to the upload
 * path on HljHttp's host and emits the server's answer ({"url": …, "persistentId": …}).
 */
class HljFileUploadBuilder(private val file: File) {
    companion object {
        const val UPLOAD_PATH = "p/upload/file"
        private const val MAX_IMAGE_SIDE = 1920
        private val OCTET_STREAM = "application/octet-stream".toMediaType()
    }

    private var from: String? = null
    private var context: Context? = null
    private var threadPool = false
    private var listener: HljUploadListener? = null

    fun from(from: String?) = apply { this.from = from }

    /** Images larger than 1920 px a side are scaled down (JPEG, in the cache folder) first. */
    fun compress(context: Context) = apply { this.context = context }

    /** Uploads on an io thread instead of the subscriber's. */
    fun threadPool(threadPool: Boolean) = apply { this.threadPool = threadPool }

    fun progressListener(listener: HljUploadListener?) = apply { this.listener = listener }

    fun build(): Observable<HljUploadResult> {
        val observable = Observable.fromCallable { upload() }
        // Without threadPool, the blocking call runs on whatever thread subscribes.
        return if (threadPool) observable.subscribeOn(Schedulers.io()) else observable
    }

    private fun upload(): HljUploadResult {
        if (!file.isFile) throw IOException("no file ${file.path}")
        // compressed returns null when no scaling is needed or the image can't be decoded, and
        // then the original file is sent. The form part's filename stays file.name either way.
        val source = context?.let { compressed(it) } ?: file
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            from?.takeIf { it.isNotEmpty() }?.let { addFormDataPart("from", it) }
            addFormDataPart("file", file.name, listener?.let { ProgressBody(source, it) } ?: source.asRequestBody(OCTET_STREAM))
        }.build()
        val request = Request.Builder().url(HljHttp.getHOST() + UPLOAD_PATH).post(body).build()
        // use closes the response even when an exception is thrown inside the block.
        HljHttp.getOkHttpClient().newCall(request).execute().use { response ->
            val text = response.body?.string()
            if (!response.isSuccessful || text.isNullOrEmpty()) {
                throw IOException("upload failed: ${response.code}")
            }
            // A JSON reply without url, or one Gson reads as null, fails like an HTTP error, with
            // the reply text in the message.
            return GsonUtil.getGsonInstance().fromJson(text, HljUploadResult::class.java)
                ?.takeIf { !it.url.isNullOrEmpty() } ?: throw IOException("upload failed: $text")
        }
    }

    private fun compressed(context: Context): File? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, options)
        val side = maxOf(options.outWidth, options.outHeight)
        if (side <= MAX_IMAGE_SIDE) return null
        options.inJustDecodeBounds = false
        // The largest power of two not above side / 1920. For example, a 5000 px side gives 5000 /
        // 1920 = 2, so decoding yields 2500 px, and an 8000 px side gives 4, which yields 2000 px.
        options.inSampleSize = Integer.highestOneBit(side / MAX_IMAGE_SIDE)
        val bitmap = BitmapFactory.decodeFile(file.path, options) ?: return null
        val out = File(context.cacheDir, "upload_${file.nameWithoutExtension}.jpg")
        // JPEG at quality 85. The cache file is named after the source file, so a later upload of
        // a same-named file overwrites it.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        bitmap.recycle()
        return out
    }

    private class ProgressBody(private val file: File, private val listener: HljUploadListener) : RequestBody() {
        override fun contentType(): MediaType = OCTET_STREAM

        override fun contentLength() = file.length()

        override fun writeTo(sink: BufferedSink) {
            // Each writeTo call reports the length first and then counts sent bytes from zero.
            listener.setContentLength(contentLength())
            var sent = 0L
            file.source().use { source ->
                while (true) {
                    // Reads up to 8 KB straight into the sink's buffer and flushes it before
                    // reporting. transferred gets the running total, such as 8192, then 16384, and
                    // so on up to file.length().
                    val read = source.read(sink.buffer, 8192)
                    if (read == -1L) break
                    sink.flush()
                    sent += read
                    listener.transferred(sent)
                }
            }
        }
    }
}
