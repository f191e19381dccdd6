/*
 * Sealed exceptions for network results: a singleton with an empty message for missing data, and
 * two kinds that carry a code defaulting to -100, one of which also holds the response Status.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.exception

import com.dratenia.hljcorewraplibrary.mvvm.net.model.Status

sealed class Errors(msg: String = "") : Exception(msg) {

    object EmptyException : Errors()

    class ErrorException(val code: Int = -100, msg: String = "", val status: Status? = null) :
        Errors(msg)

    class CustomerException(val code: Int = -100, msg: String = "") : Errors(msg)
}
