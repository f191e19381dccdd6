package com.dratenia.hljcorewraplibrary.mvvm.coroutines

import com.dratenia.hljhttplibrary.HljHttp
import kotlin.LazyThreadSafetyMode
import kotlin.Lazy

/**
 * NONE skips locking, so use it from one thread only, or create may run more than once.
 */
inline fun <reified T : Any> lazyRetrofit(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    HljHttp.getRetrofit().create(T::class.java)
}
