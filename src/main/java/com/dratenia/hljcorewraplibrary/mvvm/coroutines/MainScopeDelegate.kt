/*
 * Runs a suspend block on a background dispatcher and hands its result or exception to the
 * callbacks set on a RequestBuilder, back in the launching scope's context. The Lifecycle variant
 * launches in that lifecycle's scope and always uses Dispatchers.IO. The other variants launch in
 * a new MainScope with a chosen dispatcher. Cancellation ends a request silently; any other
 * exception may show a toast and then reaches the error callback.
 */
package com.dratenia.hljcorewraplibrary.mvvm.coroutines

import androidx.lifecycle.Lifecycle
import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcorewraplibrary.mvvm.ext.lifecycleScope
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.Errors
import com.dratenia.hljcorewraplibrary.mvvm.net.model.RequestBuilder
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljhttplibrary.models.HljApiException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface MainScopeDelegate {

    fun <T : Any> Lifecycle.requestMix(
            block: suspend CoroutineScope.() -> T?,
            build: RequestBuilder<T>.() -> Unit = {}
    ): Job =
            lifecycleScope.launch {
                // The builder is configured inside the coroutine, so its callbacks and isHideToast
                // are read only when the job starts.
                val requestBuilder = RequestBuilder<T>().apply { build() }
                try {
                    val data = withContext(Dispatchers.IO) {
                        block()
                    }
                    requestBuilder.success?.invoke(data as T)
                } catch (e: Exception) {
                    // A cancelled job returns before any toast or error callback.
                    if (e is CancellationException) return@launch
                    // Only Errors.ErrorException messages are toasted here, whereas the other
                    // variant also toasts HljApiException.
                    val message = if (e is Errors.ErrorException) e.message else null
                    if (!message.isNullOrEmpty() && !requestBuilder.isHideToast) {
                        toast(message)
                    }
                    requestBuilder.error?.invoke(e)
                }
            }

    fun <T : Any> requestMix(
            block: suspend CoroutineScope.() -> T?,
            dispatcher: CoroutineContext = Dispatchers.IO,
            build: RequestBuilder<T>.() -> Unit = {}
    ): Job =
            MainScope().launch {
                val requestBuilder = RequestBuilder<T>().apply { build() }
                try {
                    val data = withContext(dispatcher) {
                        block()
                    }
                    requestBuilder.success?.invoke(data as T)
                } catch (e: Exception) {
                    if (e is CancellationException) return@launch
                    val message = if (e is HljApiException || e is Errors.ErrorException) e.message else null
                    if (!message.isNullOrEmpty() && !requestBuilder.isHideToast) {
                        toast(message)
                    }
                    requestBuilder.error?.invoke(e)
                }
            }

    /**
     * Fixes the dispatcher to IO so callers can pass just a block and a trailing build lambda.
     */
    fun <T : Any> requestMix(
            block: suspend CoroutineScope.() -> T?,
            build: RequestBuilder<T>.() -> Unit = {}
    ): Job = requestMix(block, Dispatchers.IO, build)
}

/**
 * With LazyThreadSafetyMode.NONE, first access from several threads at once may create the service
 * more than once.
 */
inline fun <reified T : Any> lazyRetrofit(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    HljHttp.getRetrofit().create(T::class.java)
}
