package com.dratenia.hljcommonlibrary.models.net

import com.google.gson.annotations.SerializedName

/**
 * A response's status; retCode 0 is success.
 */
data class HljHttpStatus(
    @SerializedName(value = "RetCode", alternate = ["code", "retCode"])
    val retCode: Int = 0,
    val msg: String? = null
)
