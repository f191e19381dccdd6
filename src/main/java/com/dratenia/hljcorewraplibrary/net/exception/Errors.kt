/*
 * Closed set of failure types: ErrorException carries a code and an optional Status,
 * CustomerException carries only a code and a message, and EmptyException is one shared instance
 * with an empty message.
 */
package com.dratenia.hljcorewraplibrary.net.exception

import com.dratenia.hljcorewraplibrary.mvvm.net.model.Status

sealed class Errors(msg: String = "") : Exception(msg) {

    /**
     * 服务器返回的错误
     */
    class ErrorException(
        val code: Int = -100,
        msg: String = "",
        val status: Status? = null
    ) : Errors(msg)

    class CustomerException(
        val code: Int = -100,
        msg: String = ""
    ) : Errors(msg)

    /**
     * 数据为null错误
     */
    object EmptyException : Errors()
}
