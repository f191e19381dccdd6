/*
 * Generic response envelope read by Gson; isSuccess is true only when status.retCode is 0, and the
 * time field accepts three JSON names.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.model

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    val status: Status,
    val data: T,
    @SerializedName(value = "current_time", alternate = ["currentTime", "time"])
    val currentTime: Long
) {
    val isSuccess: Boolean
        get() = status.retCode == 0
}
