/*
 * One shared Gson, built on first use, that keeps null fields in output.
 */
package com.dratenia.hljcommonlibrary.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtil {
    private val gson: Gson by lazy { GsonBuilder().serializeNulls().create() }

    @JvmStatic
    fun getGsonInstance(): Gson = gson
}
