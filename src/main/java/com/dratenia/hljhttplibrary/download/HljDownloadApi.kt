package com.dratenia.hljhttplibrary.download

import android.content.Context
import android.net.Uri
import com.dratenia.hljcommonlibrary.utils.filesaver.IRemoteSaveResult
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException

/**
 * Progress of a download: bytes read so far, the total (-1 when the server sends none) and whether
 * it is done.
 */
fun interface DownloadProgressListener {
    fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}

/**
 * Downloads of whole files by url (not through the API host), reporting progress to listener.
 */
class HljDownloadApi(private val url: String, private val listener: DownloadProgressListener) {

    /**
     * The Content-Type the server reports for url (a HEAD request), null when it sends none.
     */
    fun getContentType(url: String): Observable<String?> = Observable.fromCallable {
        // use closes the response. A non-2xx status becomes an IOException that reaches the
        // subscriber.
        client.newCall(Request.Builder().url(url).head().build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            it.header("Content-Type")
        }
    }

    /**
     * Writes the file at url into dest through the content resolver (a media store entry or a
     * file uri); the result comes on the main thread with dest as the path.
     */
    fun download(context: Context, dest: Uri, result: IRemoteSaveResult<String>): Subscription =
        Observable.fromCallable {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body ?: throw IOException("empty body")
                // -1 when the server sends no length. It is passed to the listener unchanged.
                val length = body.contentLength()
                // Opened only after the response succeeded, so a failed request never opens dest.
                val out = context.contentResolver.openOutputStream(dest) ?: throw IOException("cannot write $dest")
                out.use {
                    val buffer = ByteArray(8192)
                    var read = 0L
                    body.byteStream().use { input ->
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            read += n
                            // Runs on the io thread for every chunk. Only the result callbacks are
                            // moved to the main thread.
                            listener.update(read, length, false)
                        }
                    }
                    // The final update repeats the last count with done true. An empty body gives
                    // a single update(0, length, true).
                    listener.update(read, length, true)
                }
                dest.toString()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.onSuccess(it) }, { result.onError(it) })

    companion object {
        // One client for all downloads, built on first use. It has none of HljHttp's headers,
        // timeouts or host routing.
        private val client by lazy { OkHttpClient() }

        /**
         * The file saver's remoteResWriter: each remote save downloads its source into the uri the
         * saver created, with the download's progress passed on.
         */
        @JvmStatic
        fun writer(context: Context): (String, Uri, IRemoteSaveResult<String>) -> Subscription? =
            { source, destPath, saveResult ->
                HljDownloadApi(source) { read, length, _ -> saveResult.onProgress(read, length) }
                    .download(context.applicationContext, destPath, saveResult)
            }
    }
}
