/*
 * Returns the same response when retCode is 0; otherwise it throws ErrorException with the status
 * code, message and whole Status.
 */
package com.dratenia.hljcorewraplibrary.net.exception

import com.dratenia.hljcorewraplibrary.mvvm.net.model.BaseResponse

@Throws(Errors.ErrorException::class)
fun <T> BaseResponse<T>.checkStatus(): BaseResponse<T> {
    return takeIf { it.isSuccess }
        ?: throw Errors.ErrorException(status.retCode, status.msg, status)
}
