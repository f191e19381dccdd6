/*
 * Status block of a response: Gson reads the code from RetCode, code or retCode, and BaseResponse
 * treats 0 as success.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.model

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName(value = "RetCode", alternate = ["code", "retCode"])
    val retCode: Int,
    val msg: String,
    @SerializedName(value = "current_time", alternate = ["currentTime"])
    val currentTime: Long
)
