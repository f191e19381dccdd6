/*
 * Per-request options filled in through a builder-style block: the callbacks are set only through
 * success() and error(), whose default is an empty lambda, while the flags and loadingType are
 * plain public fields.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.model

import com.dratenia.hljcorewraplibrary.mvvm.net.exception.LoadingType

/**
 *
 *  请求回调与加载方式的配置封装
 */
class RequestBuilder<T> {

    var success: ((T) -> Unit)? = null
        private set

    var error: ((Throwable) -> Unit)? = null
        private set

    var normal = true

    var isHideToast = false

    var refresh = true

    var loadingType: Int = LoadingType.STATUS

    fun success(method: (T) -> Unit = {}) {
        this.success = method
    }

    fun error(method: (Throwable) -> Unit = {}) {
        this.error = method
    }
}
