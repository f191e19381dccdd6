/*
 * Checks a BaseResponse and throws an ErrorException built from its status retCode, msg and Status
 * whenever isSuccess is false.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.exception

import com.dratenia.hljcommonlibrary.utils.HljTimeUtil
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.Errors.EmptyException
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.Errors.ErrorException
import com.dratenia.hljcorewraplibrary.mvvm.net.model.BaseResponse

/**
 * On success it returns the same response, so calls can be chained.
 */
@Throws(ErrorException::class)
fun <T> BaseResponse<T>.checkStatus() =
    takeIf { isSuccess } ?: throw ErrorException(status.retCode, status.msg, status)

fun <T> BaseResponse<T>.check(): T {
    if (!isSuccess) {
        throw ErrorException(status.retCode, status.msg, status)
    }
    // Server time is updated only after the success check passes; null data then throws
    // EmptyException instead of returning null.
    HljTimeUtil.updateSeverTime(currentTime)
    return data ?: throw EmptyException
}
